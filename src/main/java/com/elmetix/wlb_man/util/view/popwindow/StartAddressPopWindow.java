/*
 * A drop-down popup for picking a start address: one grid walks province, then city, then
 * district, and a second grid lists saved history entries. The constructors load the province list
 * and the city and region maps through GetAddress, then build the view. The three grid levels
 * share startselectedpro, startselectedcit, startListcity and startListregion, and each level
 * refills its list before the adapter is switched to it. Each final pick runs the history through
 * Utils.paixuList, saves it as JSON under startkey in the "login" prefs, reports it through
 * onSelectInterFace.selected with tabposition, and dismisses the popup.
 */
package com.elmetix.wlb_man.util.view.popwindow;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.elmetix.wlb.lib_poptabview.OnSelectInterFace;
import com.elmetix.wlb.lib_poptabview.SuperPopWindows;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.adapter.AddressAdapter;
import com.elmetix.wlb_man.adapter.HistoryAddressAdapter;
import com.elmetix.wlb_man.listenser.onItemViewClickListenser;
import com.elmetix.wlb_man.moudle.Address;
import com.elmetix.wlb_man.moudle.HistoryAddress;
import com.elmetix.wlb_man.util.GetAddress;
import com.elmetix.wlb_man.util.SharedPrefsUtil;
import com.elmetix.wlb_man.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StartAddressPopWindow extends SuperPopWindows {
    private List<String> Data;
    /**
     * Maps a province id to its cities, as read in the item click handler; mapRegion maps a city
     * id to its districts.
     */
    public Map<String, List<Address>> mapCity = new HashMap<>();
    public Map<String, List<Address>> mapRegion = new HashMap<>();
    /**
     * Level-1 items, loaded in initData; startListcity and startListregion are cleared and
     * refilled on each drill-down, so the adapter shows whatever they hold at that moment.
     */
    public List<Address> startlistPro = new ArrayList<>();
    public List<Address> startListcity = new ArrayList<>();
    public List<Address> startListregion = new ArrayList<>();//记录三级
    private Context context;
    private OnSelectInterFace onSelectInterFace;
    private int tabposition;
    /**
     * The province name picked at level 1. For a municipality, startselectedcit is set to the same
     * name so later value strings repeat it.
     */
    String startselectedpro;
    String startselectedcit;
    String startCityValue;
    /**
     * Several handlers replace this list rather than mutate it, so each change is followed by a
     * setData call to keep the history adapter in step.
     */
    List<HistoryAddress> startlishiList = new ArrayList<>();

    /**
     * Field initializers run before the constructor body, so the defaults for type and startkey
     * declared below are already set when initData reads them.
     */
    public StartAddressPopWindow(Context context, int tabposition, OnSelectInterFace onSelectInterFace) {
        this.context = context;
        this.tabposition = tabposition;
        this.onSelectInterFace = onSelectInterFace;
        initData();
        initCommonContentView();
    }

    private int type = 1;
    private String startkey = "lishistartcity";

    public StartAddressPopWindow(Context context, int tabposition, OnSelectInterFace onSelectInterFace, int type) {
        this.context = context;
        this.tabposition = tabposition;
        this.onSelectInterFace = onSelectInterFace;
        this.type = type;
        initData();
        initCommonContentView();
    }

    /**
     * The startkey passed in picks the prefs key for the history, so separate popups can keep
     * separate history lists.
     */
    public StartAddressPopWindow(Context context, int tabposition, OnSelectInterFace onSelectInterFace, int type, String startkey) {
        this.context = context;
        this.tabposition = tabposition;
        this.onSelectInterFace = onSelectInterFace;
        this.type = type;
        this.startkey = startkey;
        initData();
        initCommonContentView();
    }

    /**
     * Must run before initCommonContentView, because the grid adapter is built from startlistPro.
     */
    public void initData() {
        startlistPro = GetAddress.getProvice(context, "", type);
        mapCity = GetAddress.readCityTxt(context);
        mapRegion = GetAddress.readRegionTxt(context);
    }


    protected void initCommonContentView() {
        View mContentView = LayoutInflater.from(context).inflate(R.layout.drop_address, null);
        GridView lishiGrid = (GridView) mContentView.findViewById(R.id.drop_lishiaddress_grid);
        GridView addressGrid = mContentView.findViewById(R.id.drop_address_grid);
        View view = mContentView.findViewById(R.id.drop_view);
        final TextView Selectaddress = (TextView) mContentView.findViewById(R.id.drop_address);
        final TextView back = (TextView) mContentView.findViewById(R.id.drop_back_lev);
        // Starts the grid at level 1 on the province list; getLev() on the adapter then drives the
        // branches in both click handlers.
        final AddressAdapter addressAdapter = new AddressAdapter(context, startlistPro, 1);
        addressGrid.setAdapter(addressAdapter);
        String s = SharedPrefsUtil.getValue(context, "login", startkey, "");
        if (!TextUtils.isEmpty(s)) {
            // History is stored as a JSON array of strings. Entries that contain "showAdd" are
            // parsed as HistoryAddress objects; any other entry is a plain name, used as both the
            // shown text and the value.
            List<String> haslist = JSON.parseObject(s, new TypeReference<ArrayList<String>>() {
            });
            for (String a : haslist) {
                if (a.contains("showAdd")) {
                    startlishiList.add(JSON.parseObject(a, HistoryAddress.class));
                } else {
                    startlishiList.add(new HistoryAddress(a, a));
                }
            }
        } else {
            startlishiList = new ArrayList<>();
        }
        HistoryAddressAdapter lishiCityAdapter = new HistoryAddressAdapter(context, startlishiList, true);
        lishiGrid.setAdapter(lishiCityAdapter);
        // Tapping a history entry reports it as the choice at once, then moves it through
        // paixuList and saves the list before dismissing.
        lishiGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Selectaddress.setText(startlishiList.get(position).getShowAdd());
                onSelectInterFace.selected(tabposition, startlishiList.get(position).getShowAdd(), startlishiList.get(position).getValueAdd());
                startlishiList = Utils.paixuList(startlishiList, startlishiList.get(position));
                lishiCityAdapter.setData(startlishiList);
                SharedPrefsUtil.putValue(context, "login", startkey, JSON.toJSONString(startlishiList));
                dismiss();
            }
        });
        // The per-item view click removes that entry and saves the shorter list right away.
        lishiCityAdapter.setOnItemViewClickLister(new onItemViewClickListenser() {
            @Override
            public void onClick(int position, int viewId) {
                startlishiList.remove(position);
                SharedPrefsUtil.putValue(context, "login", startkey, JSON.toJSONString(startlishiList));
                lishiCityAdapter.setData(startlishiList);
            }
        });
        // Back is hidden at level 1 because there is no level above it.
        back.setVisibility(View.GONE);
        Selectaddress.setText("");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the checked cell before the list changes, so a stale position is not
                // kept. Level 2 returns to provinces; level 3 returns to the cities of
                // startselectedpro and leaves Back visible.
                addressAdapter.setCheckItemPosition(-1);
                if (addressAdapter.getLev() == 2) {
                    Selectaddress.setText("");
                    back.setVisibility(View.GONE);
                    addressAdapter.setData(startlistPro, 1);
                }

                if (addressAdapter.getLev() == 3) {
                    Selectaddress.setText(startselectedpro);
                    addressAdapter.setData(startListcity, 2);
                }
            }
        });
        addressGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // "全国" (whole country) at level 1 falls through to the last else branch, which
                // reports an empty value and does not touch the history.
                if (addressAdapter.getLev() == 1 && !startlistPro.get(position).getName().equals("全国")) {
                    startListcity.clear();
                    // For a municipality, the second level shows the districts of the first city
                    // under that province, after a leading "全市" entry.
                    if (Utils.isOther(startlistPro.get(position).getName())) {//直辖市等：第二级直接列出其下的区
                        startListcity.add(new Address("000", "全市"));
                        if (mapCity.get(startlistPro.get(position).getId()) != null) {
                            if (mapRegion.get(mapCity.get(startlistPro.get(position).getId()).get(0).getId()) != null) {
                                startListcity.addAll(mapRegion.get(mapCity.get(startlistPro.get(position).getId()).get(0).getId()));
                            }//某一个直辖市里没有区的情况
                        }//某一个直辖市里没有市的情况

                        Selectaddress.setText(startlistPro.get(position).getName());
                        startselectedpro = startlistPro.get(position).getName();
                        // Setting the city name to the province name makes municipality values
                        // look like "X-X" or "X-X-District".
                        startselectedcit = startlistPro.get(position).getName();
                        addressAdapter.setData(startListcity, 2);
                    } else { //普通省份
                        // For an ordinary province, the second level is "全省" followed by its
                        // cities; their districts are shown only at level 3.
                        startListcity.add(new Address("000", "全省"));
                        if (mapCity.get(startlistPro.get(position).getId()) != null) {
                            startListcity.addAll(mapCity.get(startlistPro.get(position).getId()));
                        }
                        Selectaddress.setText(startlistPro.get(position).getName());
                        startselectedpro = startlistPro.get(position).getName();
                        addressAdapter.setData(startListcity, 2);
                    }
                    back.setVisibility(View.VISIBLE);
                } else if (addressAdapter.getLev() == 2 && !Utils.isOther(startselectedpro)) {
                    // Position 0 is the "全省" entry, so the reported value is just the province
                    // name, for example "P".
                    if (position == 0) {
                        Selectaddress.setText(startselectedpro);
                        startCityValue = startselectedpro;
                        startlishiList = Utils.paixuList(startlishiList, new HistoryAddress(startselectedpro, startselectedpro));
                        lishiCityAdapter.setData(startlishiList);
                        SharedPrefsUtil.putValue(context, "login", startkey, JSON.toJSONString(startlishiList));
                        onSelectInterFace.selected(tabposition, startselectedpro, startCityValue);
                        dismiss();
                    } else {
                        // Opens level 3 for the tapped city. Its list starts with "全市", so
                        // district positions line up with startListregion indexes.
                        startListregion.clear();
                        startListregion.add(new Address("000", "全市"));
                        if (mapRegion.get(startListcity.get(position).getId()) != null) {
                            startListregion.addAll(mapRegion.get(startListcity.get(position).getId()));
                        }
                        startselectedcit = startListcity.get(position).getName();
                        Selectaddress.setText(startselectedcit);
                        addressAdapter.setData(startListregion, 3);
                    }
                } else if (addressAdapter.getLev() == 2 && Utils.isOther(startselectedpro)) {//直辖市 立即选择
                    if (position == 0) {//全市
                        Selectaddress.setText(startselectedcit);
                        // Picking "全市" for municipality X gives the value "X-X", with X shown.
                        startCityValue = startselectedpro + "-" + startselectedcit;
                        startlishiList = Utils.paixuList(startlishiList, new HistoryAddress(startselectedcit, startCityValue));
                        lishiCityAdapter.setData(startlishiList);
                        SharedPrefsUtil.putValue(context, "login", startkey, JSON.toJSONString(startlishiList));
                        onSelectInterFace.selected(tabposition, startselectedcit, startCityValue);
                        dismiss();
                    } else {//区
                        Selectaddress.setText(startselectedcit);
                        // A district D of municipality X gives the value "X-X-D"; the label shows
                        // X, but D is reported and stored in history.
                        startCityValue = startselectedpro + "-" + startselectedcit + "-" + startListcity.get(position).getName();
                        startlishiList = Utils.paixuList(startlishiList, new HistoryAddress(startListcity.get(position).getName(), startCityValue));
                        lishiCityAdapter.setData(startlishiList);
                        SharedPrefsUtil.putValue(context, "login", startkey, JSON.toJSONString(startlishiList));
                        onSelectInterFace.selected(tabposition, startListcity.get(position).getName(), startCityValue);
                        dismiss();
                    }
                } else if (addressAdapter.getLev() == 3) {
                    // Position 0 at level 3 is "全市", giving "Province-City" for the whole city.
                    if (position == 0) {
                        Selectaddress.setText(startselectedcit);
                        startCityValue = startselectedpro + "-" + startselectedcit;
                        startlishiList = Utils.paixuList(startlishiList, new HistoryAddress(startselectedcit, startCityValue));
                        lishiCityAdapter.setData(startlishiList);
                        SharedPrefsUtil.putValue(context, "login", startkey, JSON.toJSONString(startlishiList));
                        onSelectInterFace.selected(tabposition, startselectedcit, startCityValue);
                        dismiss();
                    } else {
                        // A district gives "Province-City-District", for example "P-C-D", with D
                        // as the shown name.
                        startCityValue = startselectedpro + "-" + startselectedcit + "-" + startListregion.get(position).getName();
                        Selectaddress.setText(startselectedcit);
                        startlishiList = Utils.paixuList(startlishiList, new HistoryAddress(startListregion.get(position).getName(), startCityValue));
                        lishiCityAdapter.setData(startlishiList);
                        SharedPrefsUtil.putValue(context, "login", startkey, JSON.toJSONString(startlishiList));
                        onSelectInterFace.selected(tabposition, startListregion.get(position).getName(), startCityValue);
                        dismiss();
                    }
                } else {//点全国
                    Selectaddress.setText("全国");
                    // An empty value stands for the whole country.
                    startCityValue = "";
                    onSelectInterFace.selected(tabposition, "全国", startCityValue);
                    dismiss();
                }
            }
        });

        this.setContentView(mContentView);
        // showAsDropDown may then shrink the height.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Neither focusable nor outside-touchable, so the popup closes only on a final pick, a
        // history tap, or a tap on drop_view.
        this.setFocusable(false);
        this.setOutsideTouchable(false);

        // drop_view is the area the user taps to close the popup without choosing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show(View v, int position) {
        // The position argument is ignored; the popup always opens under the anchor.
        showAsDropDown(v);
    }

    @Override
    public void showAsDropDown(View anchor) {
        //API 24 及以上：高度设为锚点下方剩余的屏幕高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // Height is the screen height minus the anchor's bottom edge; for example, 1920 minus
            // 400 gives 1520 pixels, filling the space below the anchor.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }


}
