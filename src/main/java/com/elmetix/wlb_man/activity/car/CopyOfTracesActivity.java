/*
 * Shows a waybill's recorded route on a Baidu map, or only the driver's position when the "iscar"
 * intent flag is set. onCreate reads the flag and the WaybillInfo, converts its optional start and
 * end times to epoch seconds, builds the trace client and its listener, then asks for the history
 * track. The listener passes the returned JSON to showHistoryTrack, which parses it.
 * drawHistoryTrack then turns the points into marker, polyline and camera options held in fields,
 * and addMarker puts them on the map.
 */
package com.elmetix.wlb_man.activity.car;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.LocationMode;
import com.baidu.trace.OnTrackListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.elmetix.wlb_man.R;
import com.elmetix.wlb_man.model.WaybillInfo;
import com.elmetix.wlb_man.utils.MyToast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The marker, icon and polyline fields are static, so they are shared by every instance of this
 * activity and keep their values after it is destroyed.
 */
public class CopyOfTracesActivity extends Activity {

	// 轨迹服务
	private LBSTraceClient client;
	// 地图
	private BaiduMap mBaiduMap;
	// 终点图标
	private static BitmapDescriptor bmEnd;
	// 起点图标
	private static BitmapDescriptor bmStart;
	// 起点图标覆盖物
	private static MarkerOptions startMarker = null;
	// 终点图标覆盖物
	private static MarkerOptions endMarker = null;
	// 路线覆盖物
	public static PolylineOptions polyline = null;
	// 轨迹点
	private static MarkerOptions markerOptions = null;
	// 地图状态更新
	private MapStatusUpdate msUpdate = null;

	// 轨迹监听器
	private OnTrackListener trackListener;
	/**
	 * 开始时间
	 */
	private int startTime = 0;
	/**
	 * 结束时间
	 */
	private int endTime = 0;
	/**
	 * Filled by ViewUtils.inject in onCreate, so it is null until then.
	 */
	@ViewInject(R.id.bmapView)
	MapView mapView;
	private String name;
	private BitmapDescriptor dinwei;
	@ViewInject(R.id.trace_title)
	TextView title;

	private WaybillInfo info;
	private boolean iscar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trace);
		ViewUtils.inject(this);
		// In car mode the title changes and addMarker draws only the end marker, with no route or
		// start marker.
		iscar = getIntent().getBooleanExtra("iscar", false);
		if (iscar) {
			title.setText("司机定位");
		}
		info = (WaybillInfo) this.getIntent().getSerializableExtra("info");

		// 地图初始化
		mBaiduMap = mapView.getMap();
		// 不显示地图缩放控件（按钮控制栏）
		mapView.showZoomControls(false);
		// 实体名称，使用唯一标识
		name = info.getCompanyId();
		// Date values are in milliseconds and the trace query takes seconds, so 90,500 ms becomes
		// 90. A zero here later means "no value" to queryHistoryTrack.
		if (info.getStartTime() != null) {
			startTime = (int) (info.getStartTime().getTime() / 1000);

		}
		if (info.getEndTime() != null) {
			endTime = (int) (info.getEndTime().getTime() / 1000);

		}

		client = new LBSTraceClient(CopyOfTracesActivity.this);
		client.setLocationMode(LocationMode.High_Accuracy);

		// Must run before queryHistoryTrack, which passes trackListener to the client; reversing
		// the order would pass null.
		initOnTrackListener();
		// 查询历史轨迹
		queryHistoryTrack(1,
				"need_denoise=1,need_vacuate=1,need_mapmatch=1");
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
	 * 初始化OnTrackListener
	 */
	private void initOnTrackListener() {

		trackListener = new OnTrackListener() {

			@Override
			public void onRequestFailedCallback(String arg0) {

			}

			@Override
			public void onQueryDistanceCallback(String arg0) {
				try {
					JSONObject dataJson = new JSONObject(arg0);
					if (null != dataJson && dataJson.has("status")
							&& dataJson.getInt("status") == 0) {
						dataJson.getDouble("distance");
						new DecimalFormat("#.0");
					}

				} catch (JSONException e) {
				}

			}

			@Override
			public Map<String, String> onTrackAttrCallback() {
				System.out.println("onTrackAttrCallback");

				return null;
			}

			// 历史轨迹回调
			@Override
			public void onQueryHistoryTrackCallback(String arg0) {
				super.onQueryHistoryTrackCallback(arg0);
				// The raw JSON string of the history query goes straight to the parser and drawing
				// path.
				showHistoryTrack(arg0);

			}
		};
	}

	/**
	 * 绘制历史轨迹
	 *
	 * @param points
	 * @param distance
	 */
	private void drawHistoryTrack(final List<LatLng> points,
								  final double distance) {
		if (mBaiduMap == null) {
			return;
		}
		// 绘制新覆盖物前，清空之前的覆盖物
		mBaiduMap.clear();
		// A single point is duplicated so the list reaches two entries and the drawing branch
		// below (size > 1) runs, placing the start and end markers on the same spot.
		if (points.size() == 1) {
			points.add(points.get(0));
		}
		if (points == null || points.size() == 0) {
			MyToast.toastShow("当前查询无信息", this);
			resetMarker();
		} else if (points.size() > 1) {
			// The camera bounds use only the first and last points, so the view fits those two
			// ends, not every point in between.
			LatLng llC = points.get(0);
			LatLng llD = points.get(points.size() - 1);
			
			LatLngBounds bounds = new LatLngBounds.Builder().include(llC)
					.include(llD).build();
			msUpdate = MapStatusUpdateFactory.newLatLngBounds(bounds);

			bmStart = BitmapDescriptorFactory
					.fromResource(R.drawable.address_qi);
			bmEnd = BitmapDescriptorFactory
					.fromResource(R.drawable.address_zhong);
			dinwei = BitmapDescriptorFactory
					.fromResource(R.drawable.dingwei_sign3);
			// 添加起点图标
			startMarker = new MarkerOptions()
					.position(points.get(points.size() - 1)).icon(bmStart)
					.zIndex(9).draggable(true);

			// 添加终点图标
			if (iscar) {
				// The end marker sits on index 0 while the start marker uses the last index.
				endMarker = new MarkerOptions().position(points.get(0))
						.icon(dinwei).zIndex(9).draggable(true);
			} else {
				endMarker = new MarkerOptions().position(points.get(0))
						.icon(bmEnd).zIndex(9).draggable(true);
			}

			// 添加路线（轨迹）
			polyline = new PolylineOptions().width(10)
					.color(getResources().getColor(R.color.theme))
					.points(points);

			// 添加描点图标
			markerOptions = new MarkerOptions();
			// 把图片设置在图标的中心位置
			markerOptions.flat(true);
			// Centres the icon on the point rather than resting its bottom edge there.
			markerOptions.anchor(0.5f, 0.5f);
			markerOptions.icon(BitmapDescriptorFactory
					.fromResource(R.drawable.icon_gcoding));
			markerOptions.position(points.get(points.size() - 1));

			// addMarker reads the fields set just above, so it must come after them.
			addMarker();

		}
	}

	/**
	 * 添加地图覆盖物
	 */
	protected void addMarker() {

		// The camera animation takes 2000 ms in both branches; only the overlays added differ.
		if (iscar) {
			if (msUpdate != null) {
				mBaiduMap.animateMapStatus(msUpdate, 2000);
			}
			// 添加终点图标
			if (endMarker != null) {
				mBaiduMap.addOverlay(endMarker);
			}
		} else {
			if (msUpdate != null) {
				mBaiduMap.animateMapStatus(msUpdate, 2000);
			}
			// 添加起点图标
			if (startMarker != null) {
				mBaiduMap.addOverlay(startMarker);
			}
			// 添加终点图标
			if (endMarker != null) {
				mBaiduMap.addOverlay(endMarker);
			}
			// 添加路线（轨迹）
			if (polyline != null) {
				mBaiduMap.addOverlay(polyline);
			}
		}
	}

	/**
	 * 重置覆盖物
	 */
	private void resetMarker() {
		// With these null, a later addMarker call adds none of these overlays.
		startMarker = null;
		endMarker = null;
		polyline = null;

	}

	/**
	 * 显示历史轨迹
	 *
	 * @param historyTrack
	 */
	private void showHistoryTrack(String historyTrack) {
		// Nothing is drawn unless parsing succeeds and the status is 0. A null point list becomes
		// an empty list, which makes drawHistoryTrack show the "no information" toast and reset
		// the markers.
		HistoryTrackData historyTrackData = GsonService.parseJson(historyTrack,
				HistoryTrackData.class);
		List<LatLng> latLngList = new ArrayList<LatLng>();
		Log.i("hgj", latLngList.size() + "集合大小---111111111111111111");
		if (historyTrackData != null && historyTrackData.getStatus() == 0) {
			if (historyTrackData.getListPoints() != null) {
				latLngList.addAll(historyTrackData.getListPoints());
			}
			drawHistoryTrack(latLngList, historyTrackData.distance);
		}
	}

	/**
	 * 查询历史轨迹
	 */

	private void queryHistoryTrack(int processed, String processOption) {

		// Only page 1 is requested, with a page size of 1000, so a single call returns at most
		// 1000 points.
		int simpleReturn = 0;

		int pageSize = 1000;
		int pageIndex = 1;
		if (startTime == 0) {
			// With no start time, the window opens 12 × 60 × 60 = 43,200 s before now. With a now
			// of 100,000 s, for example, the start is 56,800.
			startTime = (int) (System.currentTimeMillis() / 1000 - 12 * 60 * 60);
		}
		if (endTime == 0) {
			endTime = (int) (System.currentTimeMillis() / 1000);
		}

		Log.i("hgj", startTime + "---" + endTime + "---" + 126930L + "----"
				+ name);

		// The same constant logged above is sent as the service id. name is the waybill's company
		// id, set in onCreate.
		client.queryHistoryTrack(126930L, name, simpleReturn, processed,
				processOption, startTime, endTime, pageSize, pageIndex,
				trackListener);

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
		// Clears the overlays before dropping the map reference, then releases the map view and the trace client.
		super.onDestroy();
		mBaiduMap.clear();
		mBaiduMap = null;
		mapView.onDestroy();
		client.onDestroy();
	}
}
