package res;

import locationkit.R;

/**
 * String resource ids used by the location screens and the location message.
 */
public final class StringRes {
    public static final int LOCATION = R.string.location;
    public static final int INVALID_LOCATION = R.string.invalid_location;
    public static final int NO_TITLE = R.string.no_title;
    public static final int NO_MAP_APP = R.string.no_map_app;
    public static final int CHOOSE_MAP = R.string.choose_map;
}
