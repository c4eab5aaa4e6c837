/*
 * Shows the latest reported position of the waybill's company entity on a Baidu map, with its
 * street address in a popup. onCreate sets up the map and the reverse geocoder, initView reads the
 * WaybillInfo and inflates the popup layout, and a TraceTask then fetches the entity list over
 * HTTP in the background. onPostExecute takes the first entity's location, builds a zoom-15 camera
 * update and a marker, adds them through addMarker, and starts a reverse geocode. That geocode's
 * callback fills in the address and opens the popup over the marker. When the response is empty or
 * holds no location, a dialog that cannot be dismissed closes the screen.
 */
package com.elmetix.wlb_man.activity.car;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.trace.OnTrackListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.model.Entities;
import com.elmetix.wlb_man.model.Latest;
import com.elmetix.wlb_man.model.WaybillInfo;
import com.elmetix.wlb_man.utils.HttpClientUtil;
import com.elmetix.wlb_man.view.customdialog.CustomDialog;

import java.util.List;

/**
 * Registers itself with the GeoCoder in onCreate, so the reverse geocode results come back to
 * onGetReverseGeoCodeResult.
 */
public class TraceActivity extends Activity implements OnGetGeoCoderResultListener {

    // 终点图标
    private static BitmapDescriptor bmEnd;
    // 起点图标
    private static BitmapDescriptor bmStart;
    // 起点图标覆盖物
    private static MarkerOptions startMarker = null;
    // 终点图标覆盖物
    private static MarkerOptions endMarker = null;
    /**
     * Set in TraceTask.onPostExecute and read by addMarker.
     */
    private MapStatusUpdate msUpdate = null;
    // 轨迹监听器
    private OnTrackListener trackListener;
    private BaiduMap mBaiduMap;
    private int startTime = 0;
    private int endTime = 0;
    @ViewInject(R.id.bmapView)
    MapView mapView;

    private WaybillInfo info;
    @ViewInject(R.id.trace_title)
    TextView title;
    private CustomDialog.Builder ibuilder;
    private CustomDialog dialog;

    private TextView trace_text;
    private TextView trace_time;
    /**
     * The inflated popup layout. It holds trace_text and trace_time and is reused as the
     * InfoWindow content.
     */
    private View view;
    GeoCoder mSearch = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trace);
        ViewUtils.inject(this);
        // 地图初始化
        mBaiduMap = mapView.getMap();
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);

        // info is read inside initView, so this must run before the TraceTask below uses
        // info.getCompanyId().
        initView();
        // 查询实体最新位置
        new TraceTask().execute(info.getCompanyId());
    }

    public void initView() {
        info = (WaybillInfo) this.getIntent().getSerializableExtra("info");

        // Inflated with no parent because it is shown through an InfoWindow, not added to the
        // activity's layout.
        view = LayoutInflater.from(this).inflate(R.layout.activity_trace_maker, null);
        trace_text = (TextView) view.findViewById(R.id.trace_maker_text);
        trace_time = (TextView) view.findViewById(R.id.trace_maker_time);
    }

    @OnClick(R.id.dinwei_left)
    public void Click(View view) {
        switch (view.getId()) {
            case R.id.dinwei_left:
                finish();
                break;
        }
    }

    /**
     * 添加地图覆盖物
     */
    protected void addMarker() {

        if (msUpdate != null) {
            // Unlike the history screen, this moves the camera with the default animation, passing
            // no duration.
            mBaiduMap.animateMapStatus(msUpdate);
        }
        // 添加终点图标
        if (endMarker != null) {
            mBaiduMap.addOverlay(endMarker);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the map lets a TraceTask that finishes after destroy bail out at its null check.
        mBaiduMap = null;
        mapView.onDestroy();
        mSearch.destroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On success the address is shown and the popup opens 47 pixels above the marker position.
        // On failure only the fallback text is set and no popup appears.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            trace_text.setText(result.getAddress());
            if (endMarker != null) {
                InfoWindow mInfoWindow = new InfoWindow(view, endMarker.getPosition(), -47);
                mBaiduMap.showInfoWindow(mInfoWindow);
            }
        } else {
            trace_text.setText("未获取到详细地址");
        }
    }

    /**
     * A raw AsyncTask: params[0] is the company id, and the result is the response string handed
     * to onPostExecute.
     */
    class TraceTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            String responseString = "";
            // Filters the entity list by name, using the id passed to execute.
            String url = "http://yingyan.baidu.com/api/v3/entity/list?ak=YOUR_BAIDU_AK&service_id=YOUR_SERVICE_ID&filter=entity_names:" + params[0];
            String jsonString = "";
            responseString = HttpClientUtil.getRequest(url, jsonString);
            return responseString;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Returns early when the activity has been destroyed while the request was running.
            if (mBaiduMap == null) {
                return;
            }
            String responseString = result.toString();
            if (!TextUtils.isEmpty(responseString)) {
                JSONObject jsonObject = JSON.parseObject(responseString);
                Log.i("hgj", responseString + "----");
                // Parses the "entities" array into Entities objects; only the first element is
                // used below.
                List<Entities> list = JSON.parseObject(jsonObject.getString("entities"),
                        new TypeReference<List<Entities>>() {
                        });
                if (list != null && list.size() != 0 && list.get(0).getLatest_location() != null) {
                    Latest points = list.get(0).getLatest_location();
                    bmEnd = BitmapDescriptorFactory
                            .fromResource(R.drawable.huoyuan_sign1);
                    trace_time.setText(list.get(0).getModify_time());
                    // Asynchronous; the address arrives later in onGetReverseGeoCodeResult, which
                    // reads endMarker to place the popup.
                    mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                            .location(new LatLng(points.getLatitude(), points.getLongitude())));
                    // 定义地图状态
                    MapStatus.Builder builder = new MapStatus.Builder();
                    // Centres the camera on the entity at a fixed zoom of 15, regardless of any
                    // earlier map state.
                    builder.target( new LatLng(points.getLatitude(), points.getLongitude())).zoom(15.0f);
                    msUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
                    Log.i("hgj", "纬度：" + points.getLatitude()
                            + "经度：" + points.getLongitude());
                    // 添加终点图标
                    endMarker = new MarkerOptions().position(
                            new LatLng(points.getLatitude(), points.getLongitude()))
                            .icon(bmEnd).zIndex(15).draggable(true);

                    addMarker();

                } else {
                    showDialog();
                }
            } else {
                showDialog();
            }

        }

    }

    /**
     * The dialog ignores outside touches and the back key, so the confirm button, which also
     * finishes the activity, is the only way out.
     */
    public void showDialog() {
        ibuilder = new CustomDialog.Builder(this);
        ibuilder.setTitle(R.string.prompt);
        ibuilder.setMessage("司机最近未定位");
        ibuilder.setPositiveButton(R.string.confirm, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }
        });
        dialog = ibuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
}
