/*
 * Wraps one private SharedPreferences file named by FILE_NAME. Primitive getters and setters pass
 * straight through. putObject serializes a value, Base64-encodes it and stores the text as a
 * string, and getObject reverses those steps; putList and getList use the same paths with a list
 * cast. Writes use apply, so they return before the data reaches disk.
 */
package cc.lorbetra.handwear.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * One preferences file for the whole app. Objects and lists are stored Java-serialized (Base64 text), so they come
 * back as the same Serializable classes.
 */
public final class SPUtils {

    private static final String FILE_NAME = "handwear";

    private SPUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static SharedPreferences getSp(Context context) {
        // Going through the application context gives every caller the same file, whatever context
        // it passes.
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return getSp(context).getLong(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        getSp(context).edit().putLong(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static void putObject(Context context, String key, Object value) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(value);
            oos.close();
            // NO_WRAP keeps the encoding on one line, and getObject must decode with the same
            // flag.
            putString(context, key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            // Any failure, such as a value that is not Serializable, is only logged and leaves the
            // previously stored value untouched.
            e.printStackTrace();
        }
    }

    /**
     * The list itself must be Serializable (an ArrayList, for example), and so must each element;
     * otherwise nothing is stored.
     */
    public static void putList(Context context, String key, List<?> list) {
        putObject(context, key, list);
    }

    /**
     * null when absent or when the stored text does not decode.
     */
    public static Object getObject(Context context, String key) {
        String text = getString(context, key, null);
        if (text == null) {
            return null;
        }
        try {
            // Rebuilds the same classes that were written, so a class whose serialVersionUID has
            // changed fails here and yields null.
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            Object value = ois.readObject();
            ois.close();
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> getList(Context context, String key) {
        // The element type is unchecked, so a wrong element type surfaces later as a
        // ClassCastException at the caller. A key holding an object that is not a List throws
        // here.
        return (List<T>) getObject(context, key);
    }
}
