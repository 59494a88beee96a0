/*
 * Stores and reads ints and strings in a single private SharedPreferences file named by STOREID,
 * so every helper here shares one key namespace. Getters differ only in the default returned for a
 * missing key: 0, 5, 30 or 50 for ints, and "0" for strings. Setters write through an editor with
 * commit, which saves before returning. Each int helper logs the key, and on saves the value, at
 * error level under the tag "Utils1".
 */
package tools.videoplayforiphone.com.Extra1;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class PrefsUtils {
    /**
     * Every helper uses this one private file, so all keys share one namespace.
     */
    public static final String STOREID = "ConnectPreferences";

    public static int getPrefInt(Context context, String key) {
        Log.e("Utils1", "Get:" + key);
        // A key that holds a non-int value makes getInt throw ClassCastException rather than
        // return the default.
        return context.getSharedPreferences(STOREID, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static void setPrefInt(Context context, String key, int value) {
        Log.e("Utils1", "Saving:" + key + ":" + value);
        SharedPreferences.Editor edit = context.getSharedPreferences(STOREID, Context.MODE_PRIVATE).edit();
        edit.putInt(key, value);
        // commit writes on the calling thread and returns a success flag, which this method does
        // not read.
        edit.commit();
    }

    public static void setPrefString(Context context, String key, String value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(STOREID, Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * The default of 30 applies only to an absent key; a stored 0 is still returned as 0.
     */
    public static int getPrefIntDefault30(Context context, String key) {
        Log.e("Utils1", "Get:" + key);
        return context.getSharedPreferences(STOREID, Context.MODE_PRIVATE).getInt(key, 30);
    }

    /**
     * Writes exactly as setPrefInt does, into the same file, so both reach the same keys.
     */
    public static void setPrefIntCopy(Context context, String key, int value) {
        Log.e("Utils1", "Saving:" + key + ":" + value);
        SharedPreferences.Editor edit = context.getSharedPreferences(STOREID, Context.MODE_PRIVATE).edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public static int getPrefIntDefault50(Context context, String key) {
        Log.e("Utils1", "Get:" + key);
        return context.getSharedPreferences(STOREID, Context.MODE_PRIVATE).getInt(key, 50);
    }

    public static int getStoredInt(Context context, String key) {
        Log.e("Utils1", "Get:" + key);
        return context.getSharedPreferences(STOREID, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static String getPrefString(Context context, String key) {
        // A missing key yields the string "0", not null, so an absent key reads the same as a
        // stored "0".
        return context.getSharedPreferences(STOREID, Context.MODE_PRIVATE).getString(key, "0");
    }

    public static int getPrefIntDefault5(Context context, String key) {
        Log.e("Utils1", "Get:" + key);
        return context.getSharedPreferences(STOREID, Context.MODE_PRIVATE).getInt(key, 5);
    }

    public static int getStoredIntOrZero(Context context, String key) {
        Log.e("Utils1", "Get:" + key);
        return context.getSharedPreferences(STOREID, Context.MODE_PRIVATE).getInt(key, 0);
    }
}
