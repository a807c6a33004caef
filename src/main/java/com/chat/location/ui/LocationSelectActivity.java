/*
 * Lets the user choose a point on an AMap 2D map and send it as a chat location message with a
 * cropped map snapshot. On create it sets up the views and the map, then asks for location
 * permission before taking a single high-accuracy fix. A fix moves the marker and camera and
 * starts a nearby POI search. Marker drags, user pans, list taps and picks from
 * LocationSearchActivity all rewrite the shared latitude, longitude, title and address fields, and
 * most of them re-run the search. Confirm takes a screenshot, crops its centre, saves it and hands
 * a LocationContent to MessageSender before the activity finishes.
 */
package com.chat.location.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.PoiAdapter;

import common.FileHelper;
import toast.ToastHelper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chat.location.msgitem.LocationContent;

import java.util.ArrayList;
import java.util.List;

import locationkit.MessageSender;
import locationkit.R;

public class LocationSelectActivity extends AppCompatActivity implements
        AMapLocationListener,
        AMap.OnMarkerDragListener,
        PoiSearch.OnPoiSearchListener,
        AMap.OnCameraChangeListener {

    private MapView mapView;
    private AMap map;
    private AMapLocationClient locationClient;
    private PoiSearch poiSearch;

    private LinearLayout searchLayout;
    private TextView headerText;
    private RecyclerView recyclerView;
    private Button confirmButton;
    private ImageView locateButton;

    private Marker locationMarker;
    private PoiAdapter adapter;

    /**
     * A zero in either coordinate means no location is chosen yet. takeSnapshot refuses to send
     * while either one is zero, and onActivityResult ignores results that carry a zero coordinate.
     */
    private double latitude = 0;
    private double longitude = 0;
    private String address = "";
    private String title = "";
    private String city = "";

    /**
     * -1 means no row is chosen. 0 is set after a drag or pan, and it makes onPoiSearched copy the
     * first result's title and address. A list tap stores the tapped position. The value is pushed
     * to the adapter on each search result.
     */
    private int selectedIndex = -1;
    /**
     * Page of the most recent query. onPoiSearched clears the list only when this is 1, so any
     * later page is appended.
     */
    private int pageNum = 1;
    /**
     * The adapter receives this same list instance, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<PoiItem> poiList = new ArrayList<>();
    private PoiItem selectedPoi;
    // True while the code moves the camera, so that move is not taken for a pan.
    private boolean movingCamera;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_select);

        // The order matters: location callbacks call setConfirmEnabled and updateMarker, which
        // need confirmButton and map, so the permission check that may start locating runs last.
        initView();
        initMap(savedInstanceState);
        checkLocationPermission();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        confirmButton = findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this::onConfirmClick);
        // The button stays off until a location is known; takeSnapshot also returns early while it
        // is disabled.
        setConfirmEnabled(false);

        searchLayout = findViewById(R.id.location_search);
        headerText = findViewById(R.id.header_text);
        searchLayout.setOnClickListener(this::onSearchClick);

        recyclerView = findViewById(R.id.rv_select_poi_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with selectedIndex -1; later selections reach it through
        // setSelectedPosition in onPoiSearched.
        adapter = new PoiAdapter(poiList, selectedIndex, this::onPoiSelected);
        recyclerView.setAdapter(adapter);

        locateButton = findViewById(R.id.location);
        locateButton.setOnClickListener(this::onLocateClick);
    }

    private void initMap(Bundle savedInstanceState) {
        mapView = findViewById(R.id.map);
        // MapView needs its lifecycle forwarded: onCreate here with the saved state, and onResume,
        // onPause, onSaveInstanceState and onDestroy further below.
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();

        map.setOnMarkerDragListener(this);
        map.setOnCameraChangeListener(this);

        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
    }

    private void checkLocationPermission() {
        // Request code 1001 is matched in onRequestPermissionsResult, which starts locating only
        // when the first result, fine location, is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            }, 1001);
        } else {
            startLocation();
        }
    }

    private void startLocation() {
        try {
            // Any earlier client is destroyed first, so repeated taps on the locate button replace
            // the client instead of adding another one.
            if (locationClient != null) {
                locationClient.onDestroy();
            }
            locationClient = new AMapLocationClient(getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Each call yields one fix; the locate button calls startLocation again to get a fresh
            // one.
            option.setOnceLocation(true);
            option.setNeedAddress(true);
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(this);
            locationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.getInstance().show(getString(R.string.location_failed));
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            address = location.getAddress();
            title = location.getPoiName();
            city = location.getCity();
            // Falls back to the address when there is no POI name, so the sent message has a title
            // whenever an address was returned.
            if (TextUtils.isEmpty(title)) {
                title = address;
            }

            updateMarker(latitude, longitude);
            searchPoi(latitude, longitude);
            setConfirmEnabled(true);
        } else {
            ToastHelper.getInstance().show(getString(R.string.location_failed));
        }
    }

    private void updateMarker(double lat, double lng) {
        LatLng latLng = new LatLng(lat, lng);
        if (locationMarker != null) {
            // Only one marker exists at a time; each call replaces it.
            locationMarker.remove();
        }
        locationMarker = map.addMarker(new MarkerOptions()
                .position(latLng)
                .draggable(true)
                .anchor(0.5f, 1.0f));
        // Set before the move so onCameraChangeFinish treats the finish event of this move as
        // code-driven, clears the flag and skips a search. Without it, every marker update would
        // trigger a second search as if the user had panned.
        movingCamera = true;
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 16, 0, 0)));
    }

    private void searchPoi(double lat, double lng) {
        // Resetting to -1 keeps the title and address that came from a GPS fix or a search pick,
        // instead of letting the first POI result replace them.
        selectedIndex = -1;
        searchPoiPage(lat, lng, 1);
    }

    private void searchPoiPage(double lat, double lng, int page) {
        try {
            // Recorded before the asynchronous query so the callback knows whether to clear or
            // append.
            pageNum = page;
            // 搜索商务住宅、餐饮服务、生活服务等关键词
            PoiSearch.Query query = new PoiSearch.Query("商务住宅|餐饮服务|生活服务", "", "");
            // Up to 50 items per page, within 2000 m of the point. For example, a drag ends a
            // query for page 1 inside a 2 km circle around the marker.
            query.setPageSize(50);
            query.setPageNum(page);
            poiSearch = new PoiSearch(this, query);
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lng), 2000));
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // A failed search, or a null result or list, leaves the current list as it is.
        if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getPois() != null) {
            if (pageNum == 1) {
                poiList.clear();
            }
            poiList.addAll(result.getPois());
            adapter.setSelectedPosition(selectedIndex);
            adapter.notifyDataSetChanged();

            // 选中第一项
            if (selectedIndex == 0 && poiList.size() > 0) {
                PoiItem firstPoi = poiList.get(0);
                title = firstPoi.getTitle();
                address = firstPoi.getSnippet();
                setConfirmEnabled(true);
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }

    // 标记拖动监听
    @Override
    public void onMarkerDragStart(Marker marker) {
    }

    @Override
    public void onMarkerDrag(Marker marker) {
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        LatLng latLng = marker.getPosition();
        latitude = latLng.latitude;
        longitude = latLng.longitude;
        // The marker already sits at its new position, so no updateMarker call is needed. The
        // search then adopts the first result's text.
        selectedIndex = 0;
        searchPoiPage(latitude, longitude, 1);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // A camera move started by updateMarker consumes the flag here and does nothing else.
        if (movingCamera) {
            movingCamera = false;
            return;
        }
        // A user pan makes the camera centre the chosen point. The marker is not moved, so it can
        // differ from the coordinates that are sent.
        LatLng target = cameraPosition.target;
        latitude = target.latitude;
        longitude = target.longitude;
        selectedIndex = 0;
        searchPoiPage(latitude, longitude, 1);
    }

    private void onPoiSelected(PoiItem poi, int position) {
        selectedPoi = poi;
        selectedIndex = position;
        // The coordinates come from the tapped POI. updateMarker's camera move is ignored by
        // onCameraChangeFinish, so the list is not re-searched and the tapped row stays in place.
        latitude = poi.getLatLonPoint().getLatitude();
        longitude = poi.getLatLonPoint().getLongitude();
        title = poi.getTitle();
        address = poi.getSnippet();
        setConfirmEnabled(true);
        updateMarker(latitude, longitude);
        adapter.notifyDataSetChanged();
    }

    private void onSearchClick(View v) {
        Intent intent = new Intent(this, LocationSearchActivity.class);
        // Passes the city from the last fix, which is empty before any fix has arrived.
        intent.putExtra("city", city);

        // Request code 1002 is matched in onActivityResult.
        startActivityForResult(intent,1002);
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1002
                && resultCode == RESULT_OK
                && data != null) {

            // Missing extras default to 0, and a result with either coordinate at 0 is then
            // ignored below.
            double lat = data.getDoubleExtra("result_lat", 0);
            double lng = data.getDoubleExtra("result_lng", 0);

            String tit = data.getStringExtra("result_title");
            String addr = data.getStringExtra("result_address");

            // Save data
            if (lat != 0 && lng != 0) {

                latitude = lat;
                longitude = lng;

                // Null extras become empty strings so the message never carries a null title or
                // address.
                title = tit == null ? "" : tit;
                address = addr == null ? "" : addr;

                updateMarker(lat, lng);

                // searchPoi resets selectedIndex to -1, so the picked title and address survive
                // the refreshed list.
                searchPoi(latitude, longitude);

                setConfirmEnabled(true);
            }
        }
    }

    private void onLocateClick(View v) {
        // 重新定位
        startLocation();
    }

    private void onConfirmClick(View v) {
        takeSnapshot();
    }

    private void takeSnapshot() {
        if (latitude == 0 || longitude == 0) {
            ToastHelper.getInstance().show(getString(R.string.location_not_selected));
            return;
        }

        // Guards against double taps: the button is disabled before the asynchronous screenshot,
        // so a second click returns here. It is never re-enabled, because sendLocationMessage
        // always finishes the activity.
        if (!confirmButton.isEnabled()) return;

        confirmButton.setEnabled(false);

        Log.d("LocationSelectActivity", "开始生成地图快照");

        // 调用高德地图的快照
        map.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                Log.d("LocationSelectActivity", "地图快照回调: bitmap=" + (bitmap != null ? bitmap.getWidth() + "x" + bitmap.getHeight() : "null"));
                sendLocationMessage(bitmap);
            }
        });
    }

    private void sendLocationMessage(Bitmap bitmap) {
        Log.d("LocationSelectActivity", "开始处理地图快照, bitmap=" + (bitmap != null ? bitmap.getWidth() + "x" + bitmap.getHeight() : "null"));

        // 裁剪缩略图区域
        if (bitmap != null) {
            // 计算缩略图的位置
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            // 裁剪区域是一个固定尺寸的矩形
            // 假设裁剪区域在屏幕中心
            int targetWidth = (int) (250 * getResources().getDisplayMetrics().density);  // 宽度
            int targetHeight = (int) (180 * getResources().getDisplayMetrics().density); // 高度

            // 计算裁剪区域的左上角坐标
            int left = (width - targetWidth) / 2;
            int top = (height - targetHeight) / 2;

            Log.d("LocationSelectActivity", "裁剪尺寸: " + targetWidth + "x" + targetHeight + ", 位置: (" + left + "," + top + ")");

            // 确保裁剪区域在有效范围内
            if (left >= 0 && top >= 0 && left + targetWidth <= width && top + targetHeight <= height) {
                bitmap = Bitmap.createBitmap(bitmap, left, top, targetWidth, targetHeight);
                Log.d("LocationSelectActivity", "成功裁剪快照");
            } else {
                Log.d("LocationSelectActivity", "使用原始快照(未裁剪)");
            }
        } else {
            Log.e("LocationSelectActivity", "bitmap 为 null，无法生成快照");
        }

        // Built from the current fields, with longitude passed before latitude.
        LocationContent locationContent =
                LocationContent.locationContent(
                        longitude, latitude, title, address);
        Log.d("LocationSelectActivity", "创建位置消息: lng=" + longitude + ", lat=" + latitude + ", title=" + title);

        if (bitmap != null) {
            try {
                // If saving throws or returns an empty path, the message is still sent without a
                // localPath.
                String savedPath = FileHelper.getInstance()
                        .saveBitmap("location", bitmap);
                Log.d("LocationSelectActivity", "保存地图快照到文件: " + savedPath);
                if (!TextUtils.isEmpty(savedPath)) {
                    locationContent.localPath = savedPath;
                    Log.d("LocationSelectActivity", "设置 localPath: " + savedPath);
                } else {
                    Log.e("LocationSelectActivity", "saveBitmap 返回空路径");
                }
            } catch (Exception e) {
                Log.e("LocationSelectActivity", "保存地图快照失败", e);
                e.printStackTrace();
            }
        } else {
            Log.w("LocationSelectActivity", "快照为null，跳过保存");
        }

        Log.d("LocationSelectActivity", "准备发送位置消息, localPath=" + locationContent.localPath);
        // Sends and closes whether or not a snapshot was cropped or saved.
        MessageSender.getInstance().sendMessage(locationContent);
        finish();
    }

    private void setConfirmEnabled(boolean enabled) {
        confirmButton.setEnabled(enabled);
        // Dims the button to half opacity while it is disabled, as a visual cue that it cannot be
        // used.
        confirmButton.setAlpha(enabled ? 1.0f : 0.5f);
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            // Only the first entry, fine location, is checked. If it is denied, no fix is
            // attempted, but panning, dragging and search still work.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocation();
            } else {
                ToastHelper.getInstance().show(getString(R.string.location_permission_denied));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is stopped before it is destroyed; it exists only if startLocation ran.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
    }
}
