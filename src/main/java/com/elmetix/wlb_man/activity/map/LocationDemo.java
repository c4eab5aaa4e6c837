/*
 * Lets the user pick an address on the map. A one-shot location request with address lookup
 * centres the map on the fix, drops a marker and prefills the address field with province, city
 * and district. Confirm is only enabled once a fix has arrived and the field is not blank, so the
 * result always carries real coordinates. The map view is driven through the activity's resume,
 * pause and destroy callbacks.
 */
package com.elmetix.wlb_man.activity.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.elmetix.wlb_man.R;

/**
 * Picks an address on the map: the map centres on the located position with a marker, the
 * address field starts with its province, city and district and the user completes it. Confirm
 * returns the extras "jingdu" (longitude), "weidu" (latitude) and "address" with RESULT_OK.
 */
public class LocationDemo extends Activity {
    private MapView mapView;
    private BaiduMap baiduMap;
    private EditText address;
    private Button sub;
    private LocationClient locationClient;
    private BDLocation location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_demo);
        mapView = (MapView) findViewById(R.id.location_map);
        baiduMap = mapView.getMap();
        address = (EditText) findViewById(R.id.location_address);
        sub = (Button) findViewById(R.id.location_sub);
        // Starts disabled because no fix exists yet; the text watcher below turns it on.
        sub.setEnabled(false);
        address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Needs both a fix and non-blank text. For example, if the user clears the
                // prefilled "广东省深圳市南山区" the button goes off again; whitespace alone does not
                // count.
                sub.setEnabled(location != null && !TextUtils.isEmpty(s.toString().trim()));
            }
        });
        findViewById(R.id.location_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both coordinates are sent as strings made with String.valueOf, not as doubles,
                // so the caller must read them with getStringExtra.
                Intent data = new Intent();
                data.putExtra("jingdu", String.valueOf(location.getLongitude()));
                data.putExtra("weidu", String.valueOf(location.getLatitude()));
                data.putExtra("address", address.getText().toString().trim());
                setResult(RESULT_OK, data);
                finish();
            }
        });

        locationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        // Receives the location result on the listener registered before start() below.
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Stops the client on the first callback, so only one fix is used and later
                // updates cannot move the marker or overwrite the user's edits.
                locationClient.stop();
                // A latitude of Double.MIN_VALUE is treated as a failed fix: location stays null,
                // so confirm can never be enabled, and the hint asks for location permission.
                if (bdLocation.getLatitude() == Double.MIN_VALUE) {
                    address.setHint("无法定位，请开启定位权限");
                    return;
                }
                // Set before setText below, because setText fires afterTextChanged, which then
                // sees a non-null location and enables confirm.
                location = bdLocation;
                LatLng point = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                // Removes any earlier overlay so only one marker is shown.
                baiduMap.clear();
                baiduMap.addOverlay(new MarkerOptions().position(point)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker)));
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(
                        new MapStatus.Builder().target(point).zoom(16).build()));
                // Only the region part of the address is prefilled; the user is expected to type
                // the street. The cursor is then moved to the end so typing continues after it.
                address.setText(bdLocation.getProvince() + bdLocation.getCity() + bdLocation.getDistrict());
                address.setSelection(address.length());
            }
        });
        locationClient.start();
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
        // Stopped again here in case the activity closes before any fix has arrived.
        locationClient.stop();
        mapView.onDestroy();
    }
}
