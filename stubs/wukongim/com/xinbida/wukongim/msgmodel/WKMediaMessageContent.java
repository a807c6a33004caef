// WuKongIM SDK stand-in (stubs/wukongim, not served): the members that the kit uses.
package com.xinbida.wukongim.msgmodel;

import android.os.Parcel;

public abstract class WKMediaMessageContent extends WKMessageContent {
    /** The uploaded file's url. */
    public String url;
    /** The file on this device, kept through a Parcel. */
    public String localPath;

    public WKMediaMessageContent() {
    }

    protected WKMediaMessageContent(Parcel in) {
        super(in);
        localPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(localPath);
    }
}
