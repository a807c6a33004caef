/*
 * Represents a shared map location as a chat media message: longitude, latitude, a title, an
 * address, and the inherited url, which holds a preview image. decodeMsg and encodeMsg convert the
 * message to and from the JSON keys lng, lat, title, address and img. writeToParcel and the Parcel
 * constructor carry the same fields through Android parcels, after the base class's own data.
 * Display and search text are one fixed localized label, not the title or address.
 */
package com.chat.location.msgitem;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.xinbida.wukongim.msgmodel.WKMediaMessageContent;
import com.xinbida.wukongim.msgmodel.WKMessageContent;

import app.ContextHolder;

import res.StringRes;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationContent extends WKMediaMessageContent {
    public double lng;
    public double lat;
    public String title;
    public String address;

    public LocationContent() {
        // 位置消息类型
        this.type = 6;
    }

    /**
     * Factory that replaces a null title or address with an empty string, so objects built here
     * encode and parcel "" rather than null.
     */
    public static LocationContent locationContent(double lng, double lat, String title, String address) {
        LocationContent locationContent = new LocationContent();
        locationContent.lng = lng;
        locationContent.lat = lat;
        locationContent.title = title == null ? "" : title;
        locationContent.address = address == null ? "" : address;
        return locationContent;
    }

    @Override
    public WKMessageContent decodeMsg(JSONObject jsonObject) {
        Log.d("LocationContent", "decodeMsg: " + jsonObject.toString());
        // A missing or non-numeric key falls back to 0 or "", so a payload without coordinates
        // decodes to 0,0.
        this.lng = jsonObject.optDouble("lng", 0);
        this.lat = jsonObject.optDouble("lat", 0);
        this.title = jsonObject.optString("title", "");
        this.address = jsonObject.optString("address", "");
        
        // url is assigned only when img is present; otherwise it keeps whatever value it held
        // before decoding.
        if(jsonObject.has("img")) {
            this.url = jsonObject.optString("img");
            Log.d("LocationContent", "decodeMsg: 读取 img=" + this.url);
        } else {
            Log.w("LocationContent", "decodeMsg: JSON中没有img字段");
        }
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public JSONObject encodeMsg() {
        JSONObject jsonObject = new JSONObject();
        // If a put throws (org.json rejects NaN or infinite doubles), the stack trace is printed
        // and the object is returned with only the keys added before the failure.
        try {
            jsonObject.put("lng", lng);
            jsonObject.put("lat", lat);
            jsonObject.put("title", title != null ? title : "");
            jsonObject.put("address", address != null ? address : "");
            
            // 添加img字段到JSON
            if(this.url != null && !this.url.isEmpty()) {
                jsonObject.put("img", this.url);
                Log.d("LocationContent", "encodeMsg: 设置 img=" + this.url);
            } else {
                Log.w("LocationContent", "encodeMsg: url为空，localPath=" + this.localPath);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("LocationContent", "encodeMsg: " + jsonObject.toString());
        return jsonObject;
    }

    @Override
    public String getDisplayContent() {
        // The conversation preview shows the localized location label rather than the title, and
        // getSearchableWord returns the same label.
        return ContextHolder.getInstance().getContext().getString(StringRes.LOCATION);
    }

    @Override
    public String getSearchableWord() {
        return ContextHolder.getInstance().getContext().getString(StringRes.LOCATION);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first and the five location fields follow in this order; the Parcel
        // constructor must read them in exactly the same sequence, or values shift into the wrong
        // fields.
        super.writeToParcel(dest, flags);
        dest.writeDouble(this.lng);
        dest.writeDouble(this.lat);
        dest.writeString(this.title);
        dest.writeString(this.address);
        dest.writeString(this.url);
    }

    protected LocationContent(Parcel in) {
        super(in);
        this.lng = in.readDouble();
        this.lat = in.readDouble();
        this.title = in.readString();
        this.address = in.readString();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<LocationContent> CREATOR = new Parcelable.Creator<LocationContent>() {
        @Override
        public LocationContent createFromParcel(Parcel source) {
            return new LocationContent(source);
        }

        @Override
        public LocationContent[] newArray(int size) {
            return new LocationContent[size];
        }
    };
}
