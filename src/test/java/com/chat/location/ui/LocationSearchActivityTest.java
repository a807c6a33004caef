/*
 * Tests the search screen. Typed text becomes AMap input tips limited to the city passed in the
 * intent, and a tap returns the tip's point as the activity result. A tip without a point gives a
 * toast. The place table holds two Beijing museums and one in Shanghai, so a query for 博物 in 北京市
 * yields two rows.
 */
package com.chat.location.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiTable;
import com.amap.api.services.help.Tip;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import app.ContextHolder;
import locationkit.R;

@RunWith(RobolectricTestRunner.class)
public class LocationSearchActivityTest {
    private LocationSearchActivity activity;
    private EditText input;
    private RecyclerView list;

    @Before
    public void setUp() {
        ContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
        PoiTable.clear();
        PoiTable.add("1", "故宫博物院", "景山前街4号", "北京市", 39.9163, 116.3972);
        PoiTable.add("2", "国家博物馆", "东长安街16号", "北京市", 39.9051, 116.4014);
        PoiTable.add("3", "上海博物馆", "人民大道201号", "上海市", 31.2304, 121.4737);
        activity = Robolectric.buildActivity(LocationSearchActivity.class, new Intent()
                .putExtra("city", "北京市")).setup().get();
        input = activity.findViewById(R.id.search_input);
        list = activity.findViewById(R.id.result_list);
    }

    /**
     * Advances the main looper's clock, running the delayed search callbacks that fall due.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private View row(int position) {
        // Gives the list a size so it lays out rows; before that, findViewHolderForAdapterPosition
        // finds no holder.
        list.layout(0, 0, 320, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    @Test
    public void tappingATipOfTheCityReturnsItsLocation() {
        input.setText("博物");
        wait(500);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("故宫博物院", text(0, android.R.id.text1));
        assertEquals("景山前街4号", text(0, android.R.id.text2));

        row(1).performClick();
        // The result carries the tapped tip's coordinates and texts under the result_ keys, and
        // the screen finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(39.9051, result.getDoubleExtra("result_lat", 0), 1e-9);
        assertEquals(116.4014, result.getDoubleExtra("result_lng", 0), 1e-9);
        assertEquals("国家博物馆", result.getStringExtra("result_title"));
        assertEquals("东长安街16号", result.getStringExtra("result_address"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlyTheLastQuickEditIsSearchedAndBlankInputClears() {
        input.setText("博");
        wait(200);
        input.setText("博物");
        wait(200);
        input.setText("故宫");
        wait(499);
        assertEquals(0, list.getAdapter().getItemCount());
        wait(1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("故宫博物院", text(0, android.R.id.text1));

        input.setText(" ");
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void tipWithoutPointToastsAndStays() {
        Tip tip = new Tip();
        tip.setName("博物馆");
        // Feeds a tip without a point straight into the tips callback, skipping the search, with
        // 1000 as the code.
        activity.onGetInputtips(Collections.singletonList(tip), 1000);
        row(0).performClick();
        assertEquals(activity.getString(R.string.invalid_location), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
