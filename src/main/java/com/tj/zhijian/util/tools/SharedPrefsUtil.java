/*
 * Wraps one private preferences file named "zhijian". put picks the typed setter by the value's
 * class and serializes anything else. getValue reads a plain value of the default's type, and
 * getObject decodes a serialized one. Writes are applied asynchronously.
 */
package com.tj.zhijian.util.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The app's stored settings. Strings, booleans and longs are plain values; any other value is
 * stored as Base64 of its Java serialization and read back by getObject.
 */
public class SharedPrefsUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("zhijian", Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Every other value is cast to Serializable, so a non-serializable one throws
            // ClassCastException. Integer and Float values are also stored as serialized text, not
            // as numbers.
            editor.putString(key, serialize((Serializable) value));
        }
        editor.apply();
    }

    /** The stored value, or def when none of def's type is stored. */
    @SuppressWarnings("unchecked")
    public static <T> T getValue(Context context, String key, T def) {
        Object value = prefs(context).getAll().get(key);
        // def must be non-null. Values that put serializes come back here as Strings, so only
        // String, Boolean and Long defaults can match a stored value. For example, getValue(c,
        // "is_night", false) returns a stored Boolean, and false for anything else.
        return def.getClass().isInstance(value) ? (T) value : def;
    }

    /** The object stored by put, or null. */
    @SuppressWarnings("unchecked")
    public static <T> T getObject(Context context, String key) {
        String text = prefs(context).getString(key, null);
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            return (T) in.readObject();
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            return null;
        }
    }

    private static String serialize(Serializable value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // NO_WRAP keeps the text on one line and matches the flag that getObject decodes with.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }
}
