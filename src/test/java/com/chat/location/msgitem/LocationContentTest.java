/*
 * Checks that a location message survives both JSON and Parcel round trips, and that its display
 * and search text is the app's location string. The sample is built with longitude first, then
 * latitude, title and a null address; the address comes back as an empty string.
 */
package com.chat.location.msgitem;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ContextHolder;
import locationkit.R;

@RunWith(RobolectricTestRunner.class)
public class LocationContentTest {
    private final LocationContent sample = LocationContent.locationContent(116.3975, 39.9087, "天安门", null);

    private void assertCopied(LocationContent copy) {
        assertEquals(116.3975, copy.lng, 0);
        assertEquals(39.9087, copy.lat, 0);
        assertEquals("天安门", copy.title);
        assertEquals("", copy.address);
        assertEquals("https://files/1.png", copy.url);
    }

    @Test
    public void jsonRoundTripKeepsEveryFieldAndShowsLocation() throws Exception {
        sample.url = "https://files/1.png";
        // Reparses encodeMsg's text so the checks run on a fresh JSONObject; the image URL must
        // sit under the img key.
        JSONObject json = new JSONObject(sample.encodeMsg().toString());
        assertEquals("https://files/1.png", json.getString("img"));
        assertCopied((LocationContent) new LocationContent().decodeMsg(json));

        ContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
        String location = RuntimeEnvironment.getApplication().getString(R.string.location);
        assertEquals(location, sample.getDisplayContent());
        assertEquals(location, sample.getSearchableWord());
    }

    @Test
    public void parcelRoundTripKeepsEveryField() {
        sample.url = "https://files/1.png";
        sample.localPath = "/data/1.png";
        Parcel parcel = Parcel.obtain();
        sample.writeToParcel(parcel, 0);
        // Rewinds the parcel to its start; reading from the write position would find no data.
        parcel.setDataPosition(0);
        LocationContent copy = LocationContent.CREATOR.createFromParcel(parcel);
        assertCopied(copy);
        assertEquals(6, copy.type);
        assertEquals("/data/1.png", copy.localPath);
    }
}
