// Stand-in for khangtran's PreferencesHelper (a library that no registry here serves): values kept in the app's
// SharedPreferences.
package khangtran.preferenceshelper;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefHelper {
    private static SharedPreferences preferences;

    public static void initHelper(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName() + ".prefhelper", Context.MODE_PRIVATE);
    }

    public static void setVal(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static int getIntVal(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }
}
