package com.elmetix.wlb_man.utils;

import android.content.Context;

import com.elmetix.wlb_man.model.Address;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provinces, cities and districts of China for the address pickers, read from the assets
 * area/province.txt ("id,name"), area/city.txt ("id,provinceId,name") and area/region.txt
 * ("id,cityId,name"); ids are the national division codes, lines starting with # are comments.
 * Every call returns fresh lists, since the pickers mark rows selected in them.
 */
public class GetAddress {

    /**
     * All provinces; the located province (when named) comes first. Type 1 (the search filters)
     * puts a "全国" row before them.
     */
    public static List<Address> getProvice(Context context, String locatedProvince, int type) {
        List<Address> list = new ArrayList<Address>();
        for (String[] row : read(context, "area/province.txt")) {
            Address address = new Address(row[0], row[1]);
            if (row[1].equals(locatedProvince)) {
                list.add(0, address);
            } else {
                list.add(address);
            }
        }
        if (type == 1) {
            list.add(0, new Address("100000", "全国"));
        }
        return list;
    }

    /** Cities keyed by province id. */
    public static Map<String, List<Address>> readCityTxt(Context context) {
        return byParent(read(context, "area/city.txt"));
    }

    /** Districts keyed by city id; a city without districts has an empty list. */
    public static Map<String, List<Address>> readRegionTxt(Context context) {
        Map<String, List<Address>> map = new HashMap<String, List<Address>>();
        for (String[] city : read(context, "area/city.txt")) {
            map.put(city[0], new ArrayList<Address>());
        }
        map.putAll(byParent(read(context, "area/region.txt")));
        return map;
    }

    private static Map<String, List<Address>> byParent(List<String[]> rows) {
        Map<String, List<Address>> map = new HashMap<String, List<Address>>();
        for (String[] row : rows) {
            List<Address> list = map.get(row[1]);
            if (list == null) {
                list = new ArrayList<Address>();
                map.put(row[1], list);
            }
            list.add(new Address(row[0], row[2]));
        }
        return map;
    }

    private static List<String[]> read(Context context, String asset) {
        List<String[]> rows = new ArrayList<String[]>();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(asset), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    rows.add(line.split(","));
                }
            }
            in.close();
        } catch (IOException e) {
            throw new RuntimeException("cannot read asset " + asset, e);
        }
        return rows;
    }
}
