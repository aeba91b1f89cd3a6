package com.pushservice;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the push service (not served anywhere); no push server is reached. init registers
 * the device once per install: its registration id is made then and kept in the app's
 * SharedPreferences.
 */
public class PushClient {

    private static final String PREFS = "push_service";
    private static final String KEY_ID = "registration_id";

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains(KEY_ID)) {
            prefs.edit().putString(KEY_ID, UUID.randomUUID().toString().replace("-", "")).commit();
        }
    }

    /** Null until init has registered the device. */
    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ID, null);
    }
}
