// AMap SDK stand-in (stubs/amap): input tips answered from PoiTable on the main thread.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiTable;

import java.util.ArrayList;
import java.util.List;

public final class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public final void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    /** The POIs whose name holds the keyword; only the query's city's with city limit on. */
    public final void requestInputtipsAsyn() {
        // The lookup runs on the caller's thread and always reports success; AMap's Inputtips
        // queries its server and can report an error code.
        String city = query.cityLimit && !TextUtils.isEmpty(query.city) ? query.city : null;
        List<Tip> tips = new ArrayList<>();
        for (PoiTable.Poi poi : PoiTable.named(query.keyword, city)) {
            Tip tip = new Tip();
            tip.setName(poi.name);
            tip.setAddress(poi.address);
            tip.setPostion(new LatLonPoint(poi.latitude, poi.longitude));
            tips.add(tip);
        }
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS));
    }
}
