/*
 * Reads or writes one value in a named private SharedPreferences file, choosing the getter or
 * setter by type among String, Boolean, Float, Integer and Long.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

    public static Object getPreference(Context context, String name, String key, Class<?> type) {
        Object obj = null;
        try {
            SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            // The exact Class is compared, so int.class or any other type matches no branch and
            // returns null. A missing key gives "", false, 0 or 0L.
            if (type.equals(String.class)) {
                obj = sp.getString(key, "");
            } else if (type.equals(Boolean.class)) {
                obj = sp.getBoolean(key, false);
            } else if (type.equals(Float.class)) {
                obj = sp.getFloat(key, 0);
            } else if (type.equals(Integer.class)) {
                obj = sp.getInt(key, 0);
            } else if (type.equals(Long.class)) {
                obj = sp.getLong(key, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    public static boolean putPreference(Context context, String name, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        // A null value or an unsupported type throws IllegalArgumentException before anything is
        // written.
        if ((value instanceof String)) {
            editor.putString(key, (String) value);
        } else if ((value instanceof Boolean)) {
            editor.putBoolean(key, ((Boolean) value).booleanValue());
        } else if ((value instanceof Float)) {
            editor.putFloat(key, ((Float) value).floatValue());
        } else if ((value instanceof Integer)) {
            editor.putInt(key, ((Integer) value).intValue());
        } else if ((value instanceof Long)) {
            editor.putLong(key, ((Long) value).longValue());
        } else {
            throw new IllegalArgumentException("error value type");
        }
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }
}
