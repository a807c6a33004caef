/*
 * Tests the location picker end to end: the permission and GPS fix, the marker and nearby POI
 * list, and the message sent on confirm. It also covers how the selection is chosen, whether by a
 * tap, a map move or a search result. start() wires a collecting send listener and fills the place
 * table with three spots near the fix and one far away. It then idles the main looper so the fix
 * and the POI search have run before any assertion.
 */
package com.chat.location.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.PoiTable;
import com.chat.location.msgitem.LocationContent;
import com.xinbida.wukongim.msgmodel.WKMessageContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.ContextHolder;
import locationkit.MessageSender;
import locationkit.R;

@RunWith(RobolectricTestRunner.class)
public class LocationSelectActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<WKMessageContent> sent = new ArrayList<>();
    private LocationSelectActivity activity;

    /**
     * grant decides whether fine location is granted before launch; fix decides whether the
     * location manager delivers a GPS fix at 39.9088, 116.3976.
     */
    private void start(boolean grant, boolean fix) {
        ContextHolder.getInstance().init(app);
        MessageSender.getInstance().setOnSendListener(sent::add);
        PoiTable.clear();
        PoiTable.add("1", "天安门", "长安街", "北京市", 39.9087, 116.3975);
        PoiTable.add("2", "国家博物馆", "东长安街16号", "北京市", 39.9051, 116.4014);
        PoiTable.add("3", "人民大会堂", "西长安街", "北京市", 39.9033, 116.3874);
        PoiTable.add("4", "颐和园", "新建宫门路19号", "北京市", 39.9999, 116.2755);
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (fix) {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(39.9088);
            location.setLongitude(116.3976);
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        }
        activity = Robolectric.buildActivity(LocationSelectActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list() {
        RecyclerView list = activity.findViewById(R.id.rv_select_poi_list);
        // Laid out anew on each call so that rows for the current adapter contents exist.
        list.layout(0, 0, 320, 2000);
        return list;
    }

    private View row(int position) {
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Confirms, then checks that exactly one message went out, that the picker is finishing and
     * that the content holds the expected title, address and point. Returns the content for
     * further checks.
     */
    private LocationContent confirm(String title, String address, double lat, double lng) {
        activity.findViewById(R.id.confirm).performClick();
        idle();
        assertEquals(1, sent.size());
        assertTrue(activity.isFinishing());
        LocationContent content = (LocationContent) sent.get(0);
        assertEquals(title, content.title);
        assertEquals(address, content.address);
        assertEquals(lat, content.lat, 1e-9);
        assertEquals(lng, content.lng, 1e-9);
        return content;
    }

    @Test
    public void fixPlacesMarkerListsNearbyPoisAndEnablesConfirm() {
        start(true, true);
        AMap map = ((MapView) activity.findViewById(R.id.map)).getMap();
        assertEquals(1, map.getMapScreenMarkers().size());
        assertEquals(39.9088, map.getMapScreenMarkers().get(0).getPosition().latitude, 1e-9);
        // Only 颐和园, far from the fix, is left out of the listed rows.
        assertEquals(3, list().getAdapter().getItemCount());
        assertEquals("天安门", text(row(0), android.R.id.text1));
        assertEquals("长安街", text(row(0), android.R.id.text2));
        assertTrue(activity.findViewById(R.id.confirm).isEnabled());
    }

    @Test
    public void failedFixRefusalAndConfirmWithoutLocationToast() {
        start(true, false);
        assertEquals(app.getString(R.string.location_failed), ShadowToast.getTextOfLatestToast());

        // The grant from the first start is still on the application, so it is withdrawn first.
        // The second start then asks for permission with request code 1001.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        start(false, true);
        assertEquals(1001, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Answers with fine location denied (-1) and coarse granted (0); this mix still gives the
        // refusal toast.
        activity.onRequestPermissionsResult(1001, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{-1, 0});
        assertEquals(app.getString(R.string.location_permission_denied), ShadowToast.getTextOfLatestToast());

        // Without a selected location, confirm only toasts and sends nothing.
        activity.findViewById(R.id.confirm).performClick();
        assertEquals(app.getString(R.string.location_not_selected), ShadowToast.getTextOfLatestToast());
        assertTrue(sent.isEmpty());
    }

    @Test
    public void tappingAPoiSelectsAndSendsIt() {
        start(true, true);
        row(1).performClick();
        idle();
        assertTrue(row(1).isSelected());
        // The sent point is the tapped POI's own point, not the fix.
        confirm("国家博物馆", "东长安街16号", 39.9051, 116.4014);
    }

    @Test
    public void movingTheMapSelectsTheFirstPoiThere() {
        start(true, true);
        ((MapView) activity.findViewById(R.id.map)).getMap().moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(new LatLng(39.9034, 116.3873), 16, 0, 0)));
        idle();
        // The texts come from the first POI found there, 人民大会堂 at 39.9033, 116.3874, yet the sent
        // point is the camera centre, 39.9034, 116.3873.
        confirm("人民大会堂", "西长安街", 39.9034, 116.3873);
    }

    @Test
    public void searchResultBecomesTheSelection() {
        start(true, true);
        activity.findViewById(R.id.location_search).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The search screen is asked for the city 北京市. Its result replaces the selection while the
        // list still holds three rows.
        assertEquals("北京市", request.getStringExtra("city"));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("result_lat", 39.9073)
                .putExtra("result_lng", 116.3912).putExtra("result_title", "天安门西").putExtra("result_address", "西长安街"));
        idle();
        assertEquals(3, list().getAdapter().getItemCount());
        confirm("天安门西", "西长安街", 39.9073, 116.3912);
    }

    @Test
    public void confirmSendsTheLocationWithItsCroppedSnapshot() {
        start(true, true);
        // With no tap, the first row's texts are sent with the fix's point (39.9088, 116.3976),
        // not the POI's (39.9087, 116.3975). The snapshot saved at localPath must be 250 by 180
        // pixels.
        Bitmap snapshot = BitmapFactory.decodeFile(confirm("天安门", "长安街", 39.9088, 116.3976).localPath);
        assertEquals(250, snapshot.getWidth());
        assertEquals(180, snapshot.getHeight());
    }
}
