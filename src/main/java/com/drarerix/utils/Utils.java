/*
 * Static helpers used by screens: sharing and store links, saving objects as JSON in the default
 * SharedPreferences, and dip conversion.
 */
package com.drarerix.utils;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.TypedValue;

import com.drarerix.R;
import com.drarerix.fragments.PagesFragment;
import com.google.gson.Gson;

public class Utils {

    /**
     * Sends the app's name and its store link through the chooser.
     */
    public static void share(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The text is the app name, a newline, then the store page; for package com.drarerix it
        // ends in details?id=com.drarerix.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name)
                + "\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    public static void rateApp(Context context) {
        PagesFragment.openApp(context, "market://details?id=" + context.getPackageName());
    }

    public static void moreApps(Context context) {
        PagesFragment.openApp(context, "market://search?q=pub:" + context.getString(R.string.developer_name));
    }

    /**
     * Keeps the object as JSON in the default SharedPreferences under key.
     */
    public static void saveObjet(String key, Object object, Context context) {
        // apply writes to disk in the background, but the in-memory value changes at once, so
        // getSavedObject sees it immediately. Saving again under the same key overwrites it.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(key, new Gson().toJson(object)).apply();
    }

    /**
     * Returns null when nothing is saved under key.
     */
    public static <T> T getSavedObject(String key, Class<T> type, Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
        // The JSON must fit type; fields that are absent from it keep their defaults.
        return json == null ? null : new Gson().fromJson(json, type);
    }

    public static float dipToPixels(Context context, float dipValue) {
        // Multiplies by the display density: 16 dip at xhdpi, density 2, gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                context.getResources().getDisplayMetrics());
    }
}
