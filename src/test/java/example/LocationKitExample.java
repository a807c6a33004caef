/*
 * Runs the whole pick-and-send flow once as a chat app would. It hands the context and a send
 * listener to the kit, fakes a permission grant, a GPS fix and three nearby places, opens the
 * picker, prints its rows and confirms. Output goes to standard out; there are no assertions.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiTable;
import com.chat.location.ui.LocationSelectActivity;
import com.xinbida.wukongim.msgmodel.WKMediaMessageContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ContextHolder;
import locationkit.MessageSender;
import locationkit.R;

/** The README's start: plays the chat app and the device, picks the location and sends it. */
@RunWith(RobolectricTestRunner.class)
public class LocationKitExample {

    @Test
    public void pickAndSend() {
        Application app = RuntimeEnvironment.getApplication();
        ContextHolder.getInstance().init(app);
        // The listener casts each message to WKMediaMessageContent to print the snapshot path, so
        // it expects media content.
        MessageSender.getInstance().setOnSendListener(message -> System.out.println("chat received: "
                + message.encodeMsg() + ", snapshot " + ((WKMediaMessageContent) message).localPath));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9088);
        fix.setLongitude(116.3976);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        PoiTable.add("1", "天安门", "长安街", "北京市", 39.9087, 116.3975);
        PoiTable.add("2", "国家博物馆", "东长安街16号", "北京市", 39.9051, 116.4014);
        PoiTable.add("3", "人民大会堂", "西长安街", "北京市", 39.9033, 116.3874);

        LocationSelectActivity picker = Robolectric.buildActivity(LocationSelectActivity.class).setup().get();
        // Idling lets the fix and the nearby search finish before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = picker.findViewById(R.id.rv_select_poi_list);
        // Laying out the list creates its row views; getChildCount counts only rows that were laid
        // out.
        list.layout(0, 0, 320, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(android.R.id.text1);
            TextView address = list.getChildAt(i).findViewById(android.R.id.text2);
            System.out.println("row " + i + ": " + title.getText() + " / " + address.getText());
        }
        picker.findViewById(R.id.confirm).performClick();
        // Runs any work that confirming left on the main looper before the finishing flag is
        // printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("picker closed: " + picker.isFinishing());
    }
}
