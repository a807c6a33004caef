/*
 * Lists which of three known map apps are installed and opens a driving route in the chosen one.
 * getAvailableApps probes each package with the package manager and keeps the installed ones in
 * table order. navigate fills that app's URI template and starts a VIEW intent limited to its
 * package.
 */
package navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens a route in an installed map app. The coordinates are AMap's (GCJ-02): Baidu is told so.
 */
public class MapNavigator {
    public static final MapNavigator INSTANCE = new MapNavigator();

    /** Route URIs: 1 latitude, 2 longitude, 3 title, 4 the calling app. */
    private static final NavigationApp[] MAP_APPS = {
            new NavigationApp("高德地图", "com.autonavi.minimap",
                    "amapuri://route/plan/?sourceApplication=%4$s&dlat=%1$s&dlon=%2$s&dname=%3$s&dev=0&t=0"),
            new NavigationApp("百度地图", "com.baidu.BaiduMap",
                    "baidumap://map/direction?destination=latlng:%1$s,%2$s|name:%3$s&coord_type=gcj02&mode=driving&src=%4$s"),
            new NavigationApp("腾讯地图", "com.tencent.map",
                    "qqmap://map/routeplan?type=drive&to=%3$s&tocoord=%1$s,%2$s&referer=%4$s"),
    };

    /**
     * One map app: a display name, the package to probe and target, and a positional format
     * template.
     */
    public static class NavigationApp {
        private final String name;
        private final String packageName;
        private final String routeUri;

        NavigationApp(String name, String packageName, String routeUri) {
            this.name = name;
            this.packageName = packageName;
            this.routeUri = routeUri;
        }

        public String getName() {
            return name;
        }
    }

    public List<NavigationApp> getAvailableApps(Context context, double lat, double lng, String title, String address) {
        List<NavigationApp> apps = new ArrayList<>();
        for (NavigationApp app : MAP_APPS) {
            try {
                // Throws NameNotFoundException for a package that is absent, which skips that
                // entry.
                context.getPackageManager().getPackageInfo(app.packageName, 0);
                apps.add(app);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return apps;
    }

    /**
     * Starts the app's route to the point, named by the title; throws when it cannot start.
     */
    public void navigate(Activity activity, NavigationApp app, double lat, double lng, String title, String address) {
        // The coordinates are Doubles formatted through %s, so 39.9051 and 116.4014 give
        // tocoord=39.9051,116.4014. The title and package name are percent-encoded so their text
        // cannot split the query.
        String uri = String.format(app.routeUri, lat, lng, Uri.encode(title), Uri.encode(activity.getPackageName()));
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.packageName));
    }
}
