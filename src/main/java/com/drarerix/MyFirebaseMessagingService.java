/*
 * Keeps the app's topic subscription and a boolean record of it in the default SharedPreferences.
 * subscribe and unsubscribe change both, while isSubscribed reads only the stored flag, which is
 * false until subscribe has run once.
 */
package com.drarerix;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Push notifications of the app's topic. Whether the user is subscribed is kept in the default
 * SharedPreferences.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String SUBSCRIBED = "SUBSCRIBED";

    public static boolean isSubscribed(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SUBSCRIBED, false);
    }

    public static void subscribe(Context context) {
        FirebaseMessaging.getInstance().subscribeToTopic(context.getString(R.string.topic));
        // The flag is set right after the request, without waiting for Firebase's result, so it
        // records the user's choice. apply writes to disk later, but isSubscribed sees the new
        // value at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(SUBSCRIBED, true).apply();
    }

    public static void unsubscribe(Context context) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(context.getString(R.string.topic));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(SUBSCRIBED, false).apply();
    }
}
