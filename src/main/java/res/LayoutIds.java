package res;

import locationkit.R;

/**
 * Layout resource ids of the location screens.
 */
public final class LayoutIds {
    public static final int SEARCH = R.layout.activity_location_search;
    public static final int MAP_SHOW = R.layout.activity_location_map_show;
}
