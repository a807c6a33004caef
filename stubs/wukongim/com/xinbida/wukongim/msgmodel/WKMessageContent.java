// WuKongIM SDK stand-in (stubs/wukongim, not served): the members that the kit uses.
package com.xinbida.wukongim.msgmodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public abstract class WKMessageContent implements Parcelable {
    /** The message type, kept through a Parcel. */
    public int type;

    public WKMessageContent() {
    }

    protected WKMessageContent(Parcel in) {
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
    }

    public abstract JSONObject encodeMsg();

    public abstract WKMessageContent decodeMsg(JSONObject jsonObject);

    public abstract String getDisplayContent();

    public abstract String getSearchableWord();
}
