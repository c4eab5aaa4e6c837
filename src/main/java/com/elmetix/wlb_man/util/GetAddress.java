/*
 * Reads region data through utils.GetAddress and rewraps each model.Address as a moudle.Address
 * carrying only its id and name. Every public method passes its arguments on unchanged and
 * converts the result.
 */
package com.elmetix.wlb_man.util;

import android.content.Context;

import com.elmetix.wlb_man.moudle.Address;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The region data of utils.GetAddress, as the newer version's Address rows. */
public class GetAddress {

    public static List<Address> getProvice(Context context, String locatedProvince, int type) {
        return convert(com.elmetix.wlb_man.utils.GetAddress.getProvice(context, locatedProvince, type));
    }

    public static Map<String, List<Address>> readCityTxt(Context context) {
        return convert(com.elmetix.wlb_man.utils.GetAddress.readCityTxt(context));
    }

    public static Map<String, List<Address>> readRegionTxt(Context context) {
        return convert(com.elmetix.wlb_man.utils.GetAddress.readRegionTxt(context));
    }

    /**
     * Keys are kept as they are, but the result is a new HashMap, so its iteration order follows
     * HashMap rather than the source map.
     */
    private static Map<String, List<Address>> convert(Map<String, List<com.elmetix.wlb_man.model.Address>> map) {
        Map<String, List<Address>> out = new HashMap<>();
        for (Map.Entry<String, List<com.elmetix.wlb_man.model.Address>> e : map.entrySet()) {
            out.put(e.getKey(), convert(e.getValue()));
        }
        return out;
    }

    /**
     * Rows keep their source order; a null list or row would throw here.
     */
    private static List<Address> convert(List<com.elmetix.wlb_man.model.Address> list) {
        List<Address> out = new ArrayList<>();
        for (com.elmetix.wlb_man.model.Address a : list) {
            out.add(new Address(a.getId(), a.getName()));
        }
        return out;
    }
}
