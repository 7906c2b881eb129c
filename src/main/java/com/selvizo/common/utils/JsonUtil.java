/*
 * Wraps one shared Gson instance for turning JSON text into objects and back, and reads JSON files
 * from assets so they can be parsed with the same calls.
 */
package com.selvizo.common.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return GSON.fromJson(json, classOfT);
    }

    /**
     * For generic types, where a Class would lose the element type: pass a TypeToken's getType(),
     * as GisAddPicActivity does for List<FileBean>.
     */
    public static <T> T fromJson(String json, Type typeOfT) {
        return GSON.fromJson(json, typeOfT);
    }

    /**
     * A JSON object as a map of its values' text.
     */
    public static Map<String, String> fromJson(String json) {
        // The anonymous TypeToken subclass keeps the Map<String, String> type argument available
        // at run time, which Gson needs to know what to build.
        return GSON.fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * The text of a file under assets/, or "" when it can't be read.
     */
    public static String getJsonFileToString(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Loops until read reports end of stream with -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decoded only once all bytes are in, so a multi-byte UTF-8 character split across two
            // reads stays whole.
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            return "";
        }
    }
}
