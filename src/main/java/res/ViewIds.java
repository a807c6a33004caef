/*
 * Short names for the R.id values of the search and show screens; each field holds only the
 * generated id.
 */
package res;

import locationkit.R;

/**
 * View ids of the search and show screens.
 */
public final class ViewIds {
    public static final int BACK = R.id.back;
    public static final int SEARCH_INPUT = R.id.search_input;
    public static final int RESULT_LIST = R.id.result_list;
    public static final int TITLE = R.id.title;
    public static final int ADDRESS = R.id.address;
    public static final int NAVIGATE = R.id.navigate;
    public static final int MAP = R.id.map;
}
