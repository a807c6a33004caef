// AMap SDK stand-in (stubs/amap): the fix is Android's last known location, named after the nearest PoiTable entry.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiTable;

/**
 * Reports one fix and then stops, unlike AMap's client, which keeps reporting until stopped unless
 * set to locate once.
 */
public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) throws Exception {
        this.context = context;
    }

    /**
     * The option is ignored in this stub; AMap's client applies the mode and once-only settings it
     * sets.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Reports one fix on the main thread. */
    public void startLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (fix == null) {
            fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        AMapLocation location;
        if (fix == null) {
            location = new AMapLocation("");
            location.errorCode = 6; // AMap's code for a failed fix
        } else {
            location = new AMapLocation(fix);
            PoiTable.Poi nearest = PoiTable.nearest(fix.getLatitude(), fix.getLongitude());
            if (nearest != null) {
                location.address = nearest.address;
                location.poiName = nearest.name;
                location.city = nearest.city;
            }
        }
        handler.post(() -> {
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        });
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
