/*
 * An Activity that lists the logged-in company's freight lines, fetched page by page from a
 * server, and shows a count of new cargo offers beside each line. The counts come from a map saved
 * in shared preferences under "huoyuan"/"newhuoyuanlist", keyed by "start,end" strings. onCreate
 * builds the views in initView, reads the customer and starts BaojiaTask, whose onPostExecute
 * turns the returned records into OftenLine rows through ReslveData and getCountList.
 * Pull-to-refresh, a HuoyuanAction broadcast and Notifity each reload or recount the shared Data
 * list. Tapping a row clears its saved count and opens PeihuoActivity; a row's swipe menu can
 * delete the line through Delxianlu.
 */
package com.elmetix.wlb_man.activity.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.elmetix.wlb_man.LocationApplication;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.activity.xianlu.FabuZhuanxianActivity;
import com.elmetix.wlb_man.activity.xianlu.PeihuoActivity;
import com.elmetix.wlb_man.adapter.BaseSwipeAdapter;
import com.elmetix.wlb_man.adapter.SimpleSwipeListener;
import com.elmetix.wlb_man.adapter.SwipeLayout;
import com.elmetix.wlb_man.model.AccountInfo;
import com.elmetix.wlb_man.model.Line;
import com.elmetix.wlb_man.model.LogCus;
import com.elmetix.wlb_man.model.OftenLine;
import com.elmetix.wlb_man.utils.BPUtil;
import com.elmetix.wlb_man.utils.CommonConstant;
import com.elmetix.wlb_man.utils.RequestVo;
import com.elmetix.wlb_man.utils.ResponseVo;
import com.elmetix.wlb_man.utils.SharedPrefsUtil;
import com.elmetix.wlb_man.utils.ShowTips;
import com.elmetix.wlb_man.utils.URl;
import com.elmetix.wlb_man.view.customdialog.CustomDialog;
import com.elmetix.wlb_man.view.xlistview.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 只抢货源界面
 */
public class Main_justhuoyuan_Fragment extends Activity implements View.OnClickListener, XListView.IXListViewListener {

    private WeakReference<View> mRootView;
    /**
     * The list has a header at position 0, so list positions are one ahead of indexes into Data,
     * which is why onItemClick reads Data.get(position - 1).
     */
    private XListView listView;
    //适配器
    private ListViewAdapter adapter;
    //数据源
    private List<OftenLine> Data = new ArrayList<>();
    /**
     * Exactly one of emptyview and noemptyview is visible. Both are switched together after every
     * load and every deletion, depending on whether Data is empty.
     */
    private RelativeLayout emptyview;
    //发货按钮
    private ImageView fahuo;
    //添加线路按钮
    private LinearLayout addxianlu;
    /**
     * Holds the delete-confirmation dialog so that its confirm button can cancel it. It is
     * assigned before show(), so the field is set before the button can be pressed.
     */
    private CustomDialog dialogs;
    private CustomDialog.Builder ibuilder;
    /**
     * Page sent by BaojiaTask. Refresh and the broadcast reset it to 1, and onPostExecute clears
     * Data before adding records only when it is 1.
     */
    int pageNo = 1;

    /**
     * Created in initView on the main thread and used to delay refresh and load-more requests by
     * 1000 ms.
     */
    private Handler mHandler;
    //暂停/开始接收货源按钮
    private ImageView stop;
    private LinearLayout noemptyview;
    private LocationApplication application;
    /**
     * Saved offer counts keyed by "start,end". They are reloaded from preferences in initView,
     * removeReciver and Notifity, so each of those works on the latest saved copy.
     */
    private Map<String, Integer> huoyuanlist;

    /**
     * initView runs first so that the adapter, list and empty views, and wlsuri all exist before
     * BaojiaTask's onPostExecute uses them. The first request is always page 1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置layout
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_justhuoyuan);
        initView();
        // The customer is parsed from the "login"/"logCus" preference, and its uuid is sent as
        // companyId in every list request.
        cus = JSON.parseObject(SharedPrefsUtil.getValue(this, "login", "logCus", ""), LogCus.class);
        new BaojiaTask().execute(wlsuri, cus.getUuid(), 1);
    }

    private AccountInfo accountInfo;
    private String wlsuri;
    private LogCus cus;
    /**
     * Mirrors the "login"/"isreceiver" preference, which defaults to true when nothing is saved.
     * Only the stop button changes it.
     */
    private boolean isreceiver;

    /**
     * 获取界面控件
     */
    public void initView() {

        //读取已保存的货源数量
        String huoyuanStr = SharedPrefsUtil.getValue(this, "huoyuan", "newhuoyuanlist", "");
        // When nothing is saved, the preference returns an empty string and an empty map is used.
        // Otherwise the stored JSON object is parsed into the map.
        if (StringUtils.isEmpty(huoyuanStr)) {
            huoyuanlist = new HashMap<String, Integer>();
        } else {
            huoyuanlist = JSON.parseObject(huoyuanStr, new TypeReference<Map<String, Integer>>() {
            });
        }
        application = (LocationApplication) getApplication();
        // Registers this activity with the application object, and onDestroy sets it back to null,
        // so the reference lasts exactly as long as the activity.
        application.setJusthuoyuan_Fragment(this);

        isreceiver = SharedPrefsUtil.getValue(Main_justhuoyuan_Fragment.this, "login", "isreceiver", true);
        // Registered here and unregistered in onDestroy. These two calls must stay paired.
        registerReceiver(broadcastReceiver, new IntentFilter(CommonConstant.HuoyuanAction));
        accountInfo = JSON.parseObject(SharedPrefsUtil.getValue(Main_justhuoyuan_Fragment.this, "login", "account", ""), AccountInfo.class);
        mHandler = new Handler();
        wlsuri = "https://app.example/" + getResources().getString(R.string.queryLineList);
        listView = (XListView) findViewById(R.id.justhuoyuan_listview);
        // Only pull-to-refresh is switched on, so onLoadMore is not reached while load-more stays
        // disabled.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        //暂无订单界面
        emptyview = (RelativeLayout) findViewById(R.id.main_huoyuanlist_empyview);
        noemptyview = (LinearLayout) findViewById(R.id.justfahuo_noempylinear);
        //发货按钮
        fahuo = (ImageView) findViewById(R.id.main_xiaoheiban_fahuo);
        addxianlu = (LinearLayout) findViewById(R.id.addxianlu);
        stop = (ImageView) findViewById(R.id.justhuoyuan_stop);


        //适配器
        listView.setAdapter(adapter = new ListViewAdapter(Data));

        //发货按钮监听器
        fahuo.setOnClickListener(this);
        addxianlu.setOnClickListener(this);
        stop.setOnClickListener(this);
        // The icon shows the action the button will take: the stop icon while receiving is on, and
        // the start icon while it is off.
        if (isreceiver) {
            stop.setImageResource(R.drawable.stop_huo1);
        } else {
            stop.setImageResource(R.drawable.start_huo1);
        }

        //listview 点击监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    OftenLine line = Data.get(position - 1);
                    // Removes the saved entries that match this line from preferences. The count
                    // is then set to 0, so the badge shows 0 when the list redraws.
                    removeReciver(line);
                    Data.get(position - 1).setCount(0);
                    adapter.notifyDataSetChanged();
                    Intent intent = new Intent(Main_justhuoyuan_Fragment.this, PeihuoActivity.class);
                    String startCityValue = line.getStartCity();
                    String endCityValue = line.getEndCity();
                    // For names with dashes only the last segment is passed on, so "A-B-C" becomes
                    // "C". Names without a dash are passed whole.
                    if (startCityValue.contains("-")) {
                        String[] values = startCityValue.split("-");
                        intent.putExtra("startCityValue", values[values.length - 1]);
                    } else {
                        intent.putExtra("startCityValue", startCityValue);
                    }
                    if (endCityValue.contains("-")) {
                        String[] values = endCityValue.split("-");
                        intent.putExtra("endCityValue", values[values.length - 1]);
                    } else {
                        intent.putExtra("endCityValue", endCityValue);
                    }
                    Bundle bundle = new Bundle();
                    // The whole row is also passed, serialized under the key "offline".
                    bundle.putSerializable("offline", line);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * The fahuo check is a separate if, so a fahuo click still reaches the else-if chain below,
     * where it matches neither branch. Both fahuo and addxianlu open FabuZhuanxianActivity with
     * HuoyuanAction as the "action" extra.
     */
    @Override
    public void onClick(View v) {
        //判断是否点击了发货按钮
        if (v.getId() == fahuo.getId()) {
            Intent intent = new Intent(this, FabuZhuanxianActivity.class);
            intent.putExtra("action", CommonConstant.HuoyuanAction);
            startActivity(intent);
        }
        //判断是否点击了添加线路按钮
        if (v.getId() == addxianlu.getId()) {
            Intent intent = new Intent(this, FabuZhuanxianActivity.class);
            intent.putExtra("action", CommonConstant.HuoyuanAction);
            startActivity(intent);
        } else if (v.getId() == stop.getId()) {
            // The flag, the icon and the stored preference are flipped together, so initView shows
            // the same state the next time it reads "isreceiver".
            if (isreceiver) {
                isreceiver = false;

                SharedPrefsUtil.putValue(Main_justhuoyuan_Fragment.this, "login", "isreceiver", false);
                stop.setImageResource(R.drawable.start_huo1);
            } else {
                isreceiver = true;
                stop.setImageResource(R.drawable.stop_huo1);
                SharedPrefsUtil.putValue(Main_justhuoyuan_Fragment.this, "login", "isreceiver", true);
            }
        }
    }

    /**
     * After 1000 ms, empties the list on screen and requests page 1 again. onPostExecute then
     * clears Data once more before adding the new records.
     */
    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Data.clear();
                adapter.notifyDataSetChanged();
                pageNo = 1;
                new BaojiaTask().execute(wlsuri, cus.getUuid(), pageNo);
            }
        }, 1000);
    }

    /**
     * Requests the current pageNo without clearing Data, so the new records are appended to the
     * rows already shown.
     */
    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new BaojiaTask().execute(wlsuri, cus.getUuid(), pageNo);
            }
        }, 1000);
    }

    /**
     * Called at the start of every BaojiaTask result, whether it succeeded or failed, so the
     * refresh indicator always stops.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }


    //线路数据填到listView中
    class ListViewAdapter extends BaseSwipeAdapter {
        /**
         * Replaces the adapter's list reference and redraws. Callers in this file always pass the
         * activity's Data.
         */
        public void setData(List<OftenLine> data) {
            Data = data;
            notifyDataSetChanged();

        }

        public ListViewAdapter(List<OftenLine> Data) {
            this.Data = Data;
        }

        //数据源
        private List<OftenLine> Data;

        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.swipe;
        }

        @Override
        public View generateView(final int position, ViewGroup parent) {
            View v = LayoutInflater.from(Main_justhuoyuan_Fragment.this).inflate(R.layout.justhuoyuan_listview_item, parent, false);
            SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
            swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                }
            });
            swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
                @Override
                public void onDoubleClick(SwipeLayout layout, boolean surface) {
                }
            });
            return v;
        }

        //填入数据源
        @Override
        public void fillValues(final int position, View convertView) {
            TextView startcity = (TextView) convertView.findViewById(R.id.startCityText);
            TextView endcity = (TextView) convertView.findViewById(R.id.endCityText);
            TextView count = (TextView) convertView.findViewById(R.id.count);
            LinearLayout del = (LinearLayout) convertView.findViewById(R.id.ll_menu);
            startcity.setText(Data.get(position).getStartCity());
            endcity.setText(Data.get(position).getEndCity());
            // A row whose count was never set shows "0".
            if (Data.get(position).getCount() != null) {
                count.setText("" + Data.get(position).getCount());
            } else {
                count.setText("0");
            }
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a new confirmation dialog each time. Confirming shows a progress
                    // dialog and starts Delxianlu with the line's uuid and this row's position.
                    closeItem(position);
                    ibuilder = new CustomDialog.Builder(Main_justhuoyuan_Fragment.this);
                    ibuilder.setTitle(R.string.prompt);
                    ibuilder.setMessage("确认删除该线路吗？");
                    ibuilder.setPositiveButton(R.string.confirm,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialogs.cancel();
                                    BPUtil.setProgressDialog(Main_justhuoyuan_Fragment.this);
                                    String urls = "https://app.example/" + getResources().getString(R.string.delLine);
                                    // The position is captured when the row is bound. Delxianlu
                                    // removes that index from Data once the server reports
                                    // success.
                                    new Delxianlu().execute(urls, Data.get(position).getUuid(), position);
                                }
                            });
                    ibuilder.setNegativeButton(R.string.cancel, null);
                    dialogs = ibuilder.create();
                    dialogs.show();
                }
            });
        }

        @Override
        public int getCount() {
            return Data.size();
        }

        @Override
        public OftenLine getItem(int position) {
            return Data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are simply positions.
            return position;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        application.setJusthuoyuan_Fragment(null);
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * 从服务端获取线路列表
     **/

    class BaojiaTask extends AsyncTask {


        @Override
        protected Object doInBackground(Object[] params) {
            String uri = params[0].toString();
            RequestVo vo = new RequestVo();
            Map<String, Object> map = new HashMap<String, Object>();
            {
                map.put("pageNo", params[2]);
                map.put("pageSize", CommonConstant.pageSize);
                map.put("companyId", params[1]);
            }

            vo.setRequestObject(map);
            // The response is handled in onPostExecute as a String. An empty string is treated as
            // a connection timeout.
            return URl.request(uri, vo);
        }

        //后台执行完毕调用
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            onLoad();
            BPUtil.closeProgressDialog();
            String res = (String) o;
            if (StringUtils.isNotEmpty(res)) {
                ResponseVo resVo = JSON.parseObject(res, ResponseVo.class);
                if (StringUtils.isEmpty(resVo.getErrorMessage())) {
                    JSONObject object = JSON.parseObject(resVo.getResponseObject()
                            .toString(), JSONObject.class);
                    if (pageNo==1) {
                        Data.clear();
                        ReslveData(JSON.parseObject(object.getString("records"), new TypeReference<List<Line>>() {
                        }));
                    } else {
                        ReslveData(JSON.parseObject(object.getString("records"), new TypeReference<List<Line>>() {
                        }));
                    }
                } else {
                    if (pageNo>1){
                        ShowTips.showTips(R.drawable.tips_warning, "没有更多数据了", Main_justhuoyuan_Fragment.this);
                    }

                }
            } else {
                Toast.makeText(Main_justhuoyuan_Fragment.this, "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
            }
            if (Data.size()==0){
                emptyview.setVisibility(View.VISIBLE);
                noemptyview.setVisibility(View.GONE);
            }else{
                emptyview.setVisibility(View.GONE);
                noemptyview.setVisibility(View.VISIBLE);
            }
            adapter.setData(Data);
        }
    }

    /**
     * Each Line becomes an OftenLine built from its start name, end name, tuid and reciveMsg, and
     * is appended to Data. getCountList then attaches the saved counts to every row.
     */
    public void ReslveData(List<Line> line) {
        if (Data == null) {
            Data = new ArrayList<>();
        }
        for (Line item : line) {
            Data.add(new OftenLine(item.getStartName(), item.getEndName(), item.getTuid(), item.getReciveMsg()));
        }
        getCountList(Data);
    }


    /**
     * Updates the rows in place and returns the same list. Each row's start and end names are
     * split on "-", and the last segment of each is compared with every saved key by substring.
     * Example: start "P-Q-R", end "S" and key "R,S" give segments "R" and "S", and the key
     * matches, so the row gets that key's value. When several keys match, the last one visited
     * wins. Rows with no match, or with more than three segments, keep their previous count.
     */
    public List<OftenLine> getCountList(List<OftenLine> Data) {
        for (OftenLine oftenLine : Data) {
            String startcity = oftenLine.getStartCity();
            String endCity = oftenLine.getEndCity();
            Log.i("hgj", startcity + "," + endCity);
            String[] start;
            String[] end;
            if (startcity.contains("-")) {
                start = startcity.split("-");
            } else {
                start = new String[]{startcity};
            }
            if (endCity.contains("-")) {
                end = endCity.split("-");
            } else {
                end = new String[]{endCity};
            }
            for (Map.Entry<String, Integer> entry : huoyuanlist.entrySet()) {
                String key = entry.getKey();
                Integer value = entry.getValue();
                // Each key is read as "start,end". keys[0] is tested against the start segment and
                // keys[1] against the end segment.
                String[] keys = key.split(",");
                // The segment count picks the last segment: index 0 for one part, 1 for two parts,
                // 2 for three parts. The same rule applies to end.
                switch (start.length) {
                    case 1:
                        switch (end.length) {
                            case 1:
                                if (keys[0].contains(start[0])) {
                                    if (keys[1].contains(end[0])) {
                                        oftenLine.setCount(value);
                                    }
                                }
                                break;
                            case 2:
                                if (keys[0].contains(start[0])) {
                                    if (keys[1].contains(end[1])) {
                                        oftenLine.setCount(value);
                                    }
                                }
                                break;
                            case 3:
                                if (keys[0].contains(start[0])) {
                                    if (keys[1].contains(end[2])) {
                                        oftenLine.setCount(value);
                                    }
                                }
                                break;
                        }
                        break;
                    case 2:
                        switch (end.length) {
                            case 1:
                                if (keys[0].contains(start[1])) {
                                    if (keys[1].contains(end[0])) {
                                        oftenLine.setCount(value);
                                    }
                                }
                                break;
                            case 2:
                                if (keys[0].contains(start[1])) {
                                    if (keys[1].contains(end[1])) {
                                        oftenLine.setCount(value);
                                    }
                                }
                                break;
                            case 3:
                                if (keys[0].contains(start[1])) {
                                    if (keys[1].contains(end[2])) {
                                        oftenLine.setCount(value);
                                    }
                                }
                                break;
                        }
                        break;
                    case 3:
                        switch (end.length) {
                            case 1:
                                if (keys[0].contains(start[2])) {
                                    if (keys[1].contains(end[0])) {
                                        oftenLine.setCount(value);
                                    }
                                }
                                break;
                            case 2:
                                if (keys[0].contains(start[2])) {
                                    if (keys[1].contains(end[1])) {
                                        oftenLine.setCount(value);
                                    }
                                }
                                break;
                            case 3:
                                if (keys[0].contains(start[2])) {
                                    if (keys[1].contains(end[2])) {
                                        oftenLine.setCount(value);
                                    }
                                }
                                break;
                        }
                        break;
                }

            }

        }
        return Data;
    }

    /**
     * Reloads the saved map, then removes every entry that matches this line, using the same
     * last-segment and substring rule as getCountList. After each removal the map is written back.
     * Only the single-segment case for both cities also copies the removed value into the row's
     * count; onItemClick sets it to 0 right afterwards anyway.
     */
    public void removeReciver(OftenLine oftenLine) {
        String huoyuanStr = SharedPrefsUtil.getValue(this, "huoyuan", "newhuoyuanlist", "");
        if (StringUtils.isEmpty(huoyuanStr)) {
            huoyuanlist = new HashMap<String, Integer>();
        } else {
            huoyuanlist = JSON.parseObject(huoyuanStr, new TypeReference<Map<String, Integer>>() {
            });
        }
        String startcity = oftenLine.getStartCity();
        String endCity = oftenLine.getEndCity();
        String[] start;
        String[] end;
        if (startcity.contains("-")) {
            start = startcity.split("-");
        } else {
            start = new String[]{startcity};
        }
        if (endCity.contains("-")) {
            end = endCity.split("-");
        } else {
            end = new String[]{endCity};
        }
        // An explicit iterator is used because entries are removed while looping. Removing through
        // the map inside a for-each loop would throw ConcurrentModificationException.
        Iterator<Map.Entry<String, Integer>> iterator = huoyuanlist.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Integer> entry = iterator.next();
            String key = entry.getKey().toString();
            Integer value = entry.getValue();
            String[] keys = key.split(",");
            switch (start.length) {
                case 1:
                    switch (end.length) {
                        case 1:
                            if (keys[0].contains(start[0])) {
                                if (keys[1].contains(end[0])) {
                                    oftenLine.setCount(value);
                                    iterator.remove();
                                    // The whole remaining map is saved after each removal, so the
                                    // stored copy matches memory even when several keys match.
                                    SharedPrefsUtil.putValue(this, "huoyuan", "newhuoyuanlist", JSON.toJSONString(huoyuanlist));
                                }
                            }
                            break;
                        case 2:
                            if (keys[0].contains(start[0])) {
                                if (keys[1].contains(end[1])) {
                                    iterator.remove();
                                    SharedPrefsUtil.putValue(this, "huoyuan", "newhuoyuanlist", JSON.toJSONString(huoyuanlist));
                                }
                            }
                            break;
                        case 3:
                            if (keys[0].contains(start[0])) {
                                if (keys[1].contains(end[2])) {
                                    iterator.remove();
                                    SharedPrefsUtil.putValue(this, "huoyuan", "newhuoyuanlist", JSON.toJSONString(huoyuanlist));
                                }
                            }
                            break;
                    }
                    break;
                case 2:
                    switch (end.length) {
                        case 1:
                            if (keys[0].contains(start[1])) {
                                if (keys[1].contains(end[0])) {
                                    iterator.remove();
                                    SharedPrefsUtil.putValue(this, "huoyuan", "newhuoyuanlist", JSON.toJSONString(huoyuanlist));
                                }
                            }
                            break;
                        case 2:
                            if (keys[0].contains(start[1])) {
                                if (keys[1].contains(end[1])) {
                                    iterator.remove();
                                    SharedPrefsUtil.putValue(this, "huoyuan", "newhuoyuanlist", JSON.toJSONString(huoyuanlist));
                                }
                            }
                            break;
                        case 3:
                            if (keys[0].contains(start[1])) {
                                if (keys[1].contains(end[2])) {
                                    iterator.remove();
                                    SharedPrefsUtil.putValue(this, "huoyuan", "newhuoyuanlist", JSON.toJSONString(huoyuanlist));
                                }
                            }
                            break;
                    }
                    break;
                case 3:
                    switch (end.length) {
                        case 1:
                            if (keys[0].contains(start[2])) {
                                if (keys[1].contains(end[0])) {
                                    iterator.remove();
                                    SharedPrefsUtil.putValue(this, "huoyuan", "newhuoyuanlist", JSON.toJSONString(huoyuanlist));
                                }
                            }
                            break;
                        case 2:
                            if (keys[0].contains(start[2])) {
                                if (keys[1].contains(end[1])) {
                                    iterator.remove();
                                    SharedPrefsUtil.putValue(this, "huoyuan", "newhuoyuanlist", JSON.toJSONString(huoyuanlist));
                                }
                            }
                            break;
                        case 3:
                            if (keys[0].contains(start[2])) {
                                if (keys[1].contains(end[2])) {
                                    iterator.remove();
                                    SharedPrefsUtil.putValue(this, "huoyuan", "newhuoyuanlist", JSON.toJSONString(huoyuanlist));
                                }
                            }
                            break;
                    }
                    break;
            }

        }
    }

    //删除线路
    class Delxianlu extends AsyncTask {
        /**
         * Set from params[2] in doInBackground and read in onPostExecute. Params are, in order:
         * the URL, the line uuid and the row position.
         */
        private int position;

        @Override
        protected Object doInBackground(Object[] params) {
            position = (int) params[2];
            RequestVo vo = new RequestVo();
            //封装数据源map
            Map<String, Object> map = new HashMap<>();
            {
                map.put("uuid", params[1].toString());
            }
            vo.setRequestObject(map);
            return URl.request(params[0].toString(), vo);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            BPUtil.closeProgressDialog();
            String info = o.toString();

            if (StringUtils.isNotEmpty(info)) {
                com.elmetix.wlb_man.utils.ResponseVo vo = JSON.parseObject(info, com.elmetix.wlb_man.utils.ResponseVo.class);
                if (StringUtils.isEmpty(vo.getErrorMessage())) {
                    ShowTips.showTips(R.drawable.tips_success, "删除成功", Main_justhuoyuan_Fragment.this);
                    // The argument is an int, so this removes by index rather than by object.
                    Data.remove(position);
                    adapter.setData(Data);
                    if (Data.size() == 0) {
                        emptyview.setVisibility(View.VISIBLE);
                        noemptyview.setVisibility(View.GONE);
                    } else {
                        emptyview.setVisibility(View.GONE);
                        noemptyview.setVisibility(View.VISIBLE);
                    }
                } else {
                    ShowTips.showTips(R.drawable.tips_warning, vo.getErrorMessage(), Main_justhuoyuan_Fragment.this);
                }
            } else {
                Toast.makeText(Main_justhuoyuan_Fragment.this.getApplication(), "连接超时，请稍后连接", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 收到货源广播后重新加载第一页线路
     */

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Data.clear();
            adapter.notifyDataSetChanged();
            pageNo = 1;
            new BaojiaTask().execute(wlsuri, cus.getUuid(), pageNo);
        }
    };

    /**
     * Rereads the saved counts and applies them to the rows already loaded, without a network
     * request. The null check skips the redraw if the adapter has not been built yet.
     */
    public void Notifity() {
        //重新读取已保存的货源数量
        String huoyuanStr = SharedPrefsUtil.getValue(this, "huoyuan", "newhuoyuanlist", "");
        if (StringUtils.isEmpty(huoyuanStr)) {
            huoyuanlist = new HashMap<String, Integer>();
        } else {
            huoyuanlist = JSON.parseObject(huoyuanStr, new TypeReference<Map<String, Integer>>() {
            });
        }
        getCountList(Data);
        if (adapter != null) {
            adapter.setData(Data);
        }
    }
}
