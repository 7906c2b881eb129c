/*
 * All reads and writes go to one private preferences file reached through the application context,
 * so a value written by any caller is seen by all others. Writes use apply, which updates the
 * in-memory values at once and saves to disk in the background. Parcelables are stored as Base64
 * strings under ordinary keys and rebuilt through their class's CREATOR.
 */
package com.selvizo.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.selvizo.common.app.App;

/**
 * Key-value store of the session (token, user, api host, menus …) in one SharedPreferences file.
 * A missing string reads as "".
 */
public class SpUtils {

    private static final String NAME = "common_sp";

    /**
     * Looked up on every call; getSharedPreferences returns the same instance for the same file
     * name within the process.
     */
    private static SharedPreferences sp() {
        return App.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void encode(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void encode(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void encode(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static String decodeString(String key) {
        return sp().getString(key, "");
    }

    public static int decodeInt(String key) {
        // A missing key reads as 0, and in decodeBoolean as false.
        return sp().getInt(key, 0);
    }

    public static boolean decodeBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    /**
     * The parcel's bytes are kept as Base64 text.
     */
    public static void encodeParcelable(String key, Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        encode(key, Base64.encodeToString(parcel.marshall(), Base64.NO_WRAP));
        // Recycled only after marshall has copied the bytes out.
        parcel.recycle();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        String text = decodeString(key);
        // No stored value reads as "", which becomes null here rather than an empty object.
        if (text.isEmpty()) {
            return null;
        }
        byte[] bytes = Base64.decode(text, Base64.NO_WRAP);
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end of the data; rewinding lets CREATOR read
            // from the first byte.
            parcel.setDataPosition(0);
            // get(null) reads CREATOR as a static field; a class without a public CREATOR ends in
            // the catch and yields null.
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) tClass.getField("CREATOR").get(null);
            return creator.createFromParcel(parcel);
        } catch (ReflectiveOperationException e) {
            return null;
        } finally {
            // Recycled on both the success and the failure path.
            parcel.recycle();
        }
    }

    public static void removeKey(String key) {
        sp().edit().remove(key).apply();
    }

    public static void clearAll() {
        sp().edit().clear().apply();
    }
}
