// AMap SDK stand-in (stubs/amap): a nearby search answered from PoiTable on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.PoiTable;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private int pageSize = 20;
        private int pageNum = 1;

        /** The words and the city are not matched here. */
        public Query(String query, String ctgr, String city) {
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;

        public SearchBound(LatLonPoint center, int range) {
            this.center = center;
            this.range = range;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) throws AMapException {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Only the bound counts here, unlike AMap's search, which also matches the query's words and
     * can run without a bound; page 2 of size 20 gives the 21st to 40th nearest POIs, always with
     * the success code.
     */
    public void searchPOIAsyn() {
        List<PoiTable.Poi> found = PoiTable.within(bound.center.getLatitude(), bound.center.getLongitude(), bound.range);
        ArrayList<PoiItem> page = new ArrayList<>();
        int from = (query.pageNum - 1) * query.pageSize;
        for (int i = Math.max(from, 0); i < found.size() && i < from + query.pageSize; i++) {
            PoiTable.Poi poi = found.get(i);
            page.add(new PoiItem(poi.id, new LatLonPoint(poi.latitude, poi.longitude), poi.name, poi.address));
        }
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onPoiSearched(new PoiResult(page), AMapException.CODE_AMAP_SUCCESS));
    }
}
