package com.tencent.qmethod.pandoraex.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Persistent values of the monitor (cached API results, marks) in one SharedPreferences file.
 * Strings, numbers and booleans are stored as they are; other Serializable values as Base64.
 */
public class PandoraExStorage {

    private static final String NAME = "pandoraex";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean contain(Context context, String key) {
        return prefs(context).contains(key);
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    public static long getLong(Context context, String key) {
        try {
            return prefs(context).getLong(key, 0L);
        } catch (ClassCastException e) {
            return 0L;
        }
    }

    public static void save(Context context, String key, Long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * Stores the value; a value of a type that can't be stored is skipped.
     *
     * @return whether it was stored
     */
    public static <T> boolean saveSafely(Context context, String key, T value) {
        if (context == null || key == null || value == null) {
            return false;
        }
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Serializable) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(bos);
                oos.writeObject(value);
                oos.close();
                editor.putString(key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
        editor.apply();
        return true;
    }

    /**
     * The stored value as the given type, or null when there is none of that type.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getSafely(Context context, String key, Class<T> clazz) {
        if (context == null || key == null || clazz == null || !contain(context, key)) {
            return null;
        }
        SharedPreferences sp = prefs(context);
        try {
            if (clazz == String.class) {
                return (T) sp.getString(key, null);
            } else if (clazz == Integer.class) {
                return (T) Integer.valueOf(sp.getInt(key, 0));
            } else if (clazz == Long.class) {
                return (T) Long.valueOf(sp.getLong(key, 0L));
            } else if (clazz == Boolean.class) {
                return (T) Boolean.valueOf(sp.getBoolean(key, false));
            } else if (clazz == Float.class) {
                return (T) Float.valueOf(sp.getFloat(key, 0f));
            }
            String encoded = sp.getString(key, null);
            if (encoded == null) {
                return null;
            }
            ObjectInputStream ois = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(encoded, Base64.NO_WRAP)));
            try {
                Object value = ois.readObject();
                return clazz.isInstance(value) ? (T) value : null;
            } finally {
                ois.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
