/*
 * Drives the screen that shows a received location: its text, its marker and camera, and the
 * navigate button's choice of map apps. Each case opens the screen with an intent carrying lat,
 * lng, title and address. Before that, it marks the chosen map packages as installed on the shadow
 * package manager.
 */
package com.chat.location.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ContextHolder;
import locationkit.R;

@RunWith(RobolectricTestRunner.class)
public class LocationMapShowActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Robolectric's package manager records the packages, which is enough for MapNavigator's
     * getPackageInfo probe to find them. setup() takes the activity through create, start and
     * resume.
     */
    private LocationMapShowActivity show(double lng, String title, String... installedApps) {
        ContextHolder.getInstance().init(app);
        for (String packageName : installedApps) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        Intent intent = new Intent(app, LocationMapShowActivity.class).putExtra("lat", 39.9051)
                .putExtra("lng", lng).putExtra("title", title).putExtra("address", "东长安街16号");
        return Robolectric.buildActivity(LocationMapShowActivity.class, intent).setup().get();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void showsTheLocationWithAMarker() {
        LocationMapShowActivity activity = show(116.4014, "国家博物馆");
        assertEquals("国家博物馆", text(activity.findViewById(R.id.title)));
        assertEquals("东长安街16号", text(activity.findViewById(R.id.address)));
        AMap map = ((MapView) activity.findViewById(R.id.map)).getMap();
        assertEquals(116.4014, map.getMapScreenMarkers().get(0).getPosition().longitude, 1e-9);
        assertTrue(map.getMapScreenMarkers().get(0).isInfoWindowShown());
        assertEquals(16f, map.getCameraPosition().zoom, 0);

        // A zero longitude with an empty title makes the title fall back to the no_title string
        // and leaves the map without a marker, though the latitude is still 39.9051.
        activity = show(0, "");
        assertEquals(app.getString(R.string.no_title), text(activity.findViewById(R.id.title)));
        assertTrue(((MapView) activity.findViewById(R.id.map)).getMap().getMapScreenMarkers().isEmpty());
    }

    @Test
    public void navigateOpensTheChosenMapApp() {
        // Two of the three known packages are installed, so the sheet lists just those two, in
        // MapNavigator's table order.
        LocationMapShowActivity activity = show(116.4014, "国家博物馆", "com.autonavi.minimap", "com.tencent.map");
        activity.findViewById(R.id.navigate).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.choose_map), text(sheet.findViewById(android.R.id.title)));
        // The sheet's content view is the ListView itself, so it is the content frame's first
        // child.
        ListView rows = (ListView) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, rows.getCount());
        assertEquals("高德地图", rows.getItemAtPosition(0));
        assertEquals("腾讯地图", rows.getItemAtPosition(1));

        // Taps the second row. The sheet must close, and the started intent must target the third
        // table entry, whose template puts the coordinates in tocoord and the decoded title in to.
        rows.performItemClick(null, 1, 1);
        assertFalse(sheet.isShowing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.map", started.getPackage());
        Uri uri = started.getData();
        assertEquals("39.9051,116.4014", uri.getQueryParameter("tocoord"));
        assertEquals("国家博物馆", uri.getQueryParameter("to"));
    }

    @Test
    public void navigateWithoutMapAppsToasts() {
        // With no map package installed, the tap gives only a toast and no dialog is created.
        show(116.4014, "国家博物馆").findViewById(R.id.navigate).performClick();
        assertEquals(app.getString(R.string.no_map_app), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
