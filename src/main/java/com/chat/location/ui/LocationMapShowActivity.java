/*
 * Shows one received location on an AMap 2D map and lets the user hand it to an installed
 * navigation app. onCreate reads lat, lng, title and address from the launching Intent, fills the
 * header text, then builds the map. The map gets a marker and a camera move only when both
 * coordinates are nonzero. The navigate button lists the apps MapNavigator reports as available in
 * a bottom sheet, then passes the chosen app the same coordinates and text. Activity lifecycle
 * callbacks are forwarded to the MapView, as the AMap MapView expects.
 */
package com.chat.location.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import toast.ToastHelper;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.chat.base.ui.components.BottomSheet;

import res.LayoutIds;
import res.StringRes;
import res.ViewIds;

import navigation.MapNavigator;

import java.util.List;

public class LocationMapShowActivity extends AppCompatActivity {

    private MapView mapView;
    private AMap map;

    private double latitude;
    private double longitude;
    private String title;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.MAP_SHOW);
        // Missing extras default to 0, which initMap treats as no location to show.
        latitude = getIntent().getDoubleExtra("lat", 0);
        longitude = getIntent().getDoubleExtra("lng", 0);
        title = getIntent().getStringExtra("title");
        address = getIntent().getStringExtra("address");
        initView();
        initMap(savedInstanceState);
    }

    private void initView() {
        findViewById(ViewIds.BACK).setOnClickListener(this::onBackClick);
        TextView titleTv = findViewById(ViewIds.TITLE);
        TextView addressTv = findViewById(ViewIds.ADDRESS);

        // A null or empty title falls back to the localized placeholder, while an empty address
        // leaves the field blank.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        } else {
            titleTv.setText(getString(StringRes.NO_TITLE));
        }
        if (!TextUtils.isEmpty(address)) {
            addressTv.setText(address);
        } else {
            addressTv.setText("");
        }

        findViewById(ViewIds.NAVIGATE).setOnClickListener(this::onNavigateClick);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onNavigateClick(View v) {
        showNavigationChooser();
    }

    private void initMap(Bundle savedInstanceState) {
        mapView = findViewById(ViewIds.MAP);
        // MapView.onCreate runs before getMap is used, and it receives the Bundle that
        // onSaveInstanceState filled before the Activity was recreated.
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();

        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setMyLocationButtonEnabled(false);

        // A zero in either coordinate skips the marker and the camera move, leaving the map at its
        // default view. A null title or address becomes empty marker text.
        if (latitude != 0 && longitude != 0) {
            LatLng latLng = new LatLng(latitude, longitude);
            String markerTitle = title != null ? title : "";
            String markerSnippet = address != null ? address : "";
            map.addMarker(new MarkerOptions()
                    .position(latLng)
                    .title(markerTitle)
                    .snippet(markerSnippet))
                    .showInfoWindow();
            // The camera centers on the point at zoom level 16, with no tilt and no bearing.
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 16f, 0, 0)));
        }
    }

    /**
     * 显示地图导航选择对话框
     */
    private void showNavigationChooser() {
        Log.d("LocationMapShowActivity", "显示地图导航选择对话框");
        // 获取可用的地图应用列表
        List<MapNavigator.NavigationApp> apps =
            MapNavigator.INSTANCE.getAvailableApps(this, latitude, longitude, 
                title != null ? title : "", address != null ? address : "");
        Log.d("LocationMapShowActivity", "可用地图应用数量: " + apps.size());
        
        // When no map app is available, the user gets a toast and no sheet opens.
        if (apps.isEmpty()) {
            ToastHelper.getInstance().show(getString(StringRes.NO_MAP_APP));
            return;
        }
        
        // 构建应用名称列表
        String[] appNames = new String[apps.size()];
        // appNames is built in list order, so the index which passed to the click listener maps
        // straight back to apps.get(which).
        for (int i = 0; i < apps.size(); i++) {
            appNames[i] = apps.get(i).getName();
            Log.d("LocationMapShowActivity", "添加地图选项: " + appNames[i]);
        }
        
        // 使用 Builder 模式创建 BottomSheet
        BottomSheet.Builder builder = new BottomSheet.Builder(this, false);
        builder.setTitle(getString(StringRes.CHOOSE_MAP));
        builder.setItems(appNames, (dialog, which) -> {
            Log.d("LocationMapShowActivity", "用户点击了第 " + which + " 个选项");
            // Any exception from launching the chosen app is logged and shown as a toast with its
            // message, so it does not propagate out of the click handler.
            try {
                MapNavigator.NavigationApp selectedApp = apps.get(which);
                Log.d("LocationMapShowActivity", "准备打开: " + selectedApp.getName());
                MapNavigator.INSTANCE.navigate(LocationMapShowActivity.this, selectedApp, latitude, longitude, 
                    title != null ? title : "", address != null ? address : "");
            } catch (Exception e) {
                Log.e("LocationMapShowActivity", "打开地图导航失败", e);
                ToastHelper.getInstance().show("打开地图失败: " + e.getMessage());
            }
        });
        
        BottomSheet bottomSheet = builder.create();
        Log.d("LocationMapShowActivity", "准备显示 BottomSheet");
        bottomSheet.show();
        bottomSheet.setCanceledOnTouchOutside(true);
        Log.d("LocationMapShowActivity", "BottomSheet 已显示");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle calls are forwarded to the MapView; the null guards skip forwarding whenever
        // initMap has not assigned it.
        if (mapView != null) mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map state saved into outState here is what mapView.onCreate in initMap receives
        // after the Activity is recreated.
        if (mapView != null) mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) mapView.onDestroy();
    }
}
