package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.UUID;

/**
 * Stand-in for the 360 game SDK (not served anywhere); no 360 service is reached. It opens the
 * page's intent and, after the call has returned, answers on the UI thread by the intent's
 * function_code: 257 login signs in with a fresh access token, 1025 pay answers unpaid, 2050 quit
 * answers that the player chose to quit. Other codes get no answer.
 */
public class Matrix {

    /** As a billing stand-in, pay answers unpaid; only tests set this. */
    public static boolean paid = false;

    public static void init(Activity activity) {
    }

    public static void destroy(Context context) {
    }

    /** The app key is the manifest's meta-data qihoo_app_key. */
    public static String getAppKey(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("qihoo_app_key");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void execute(Activity activity, Intent intent, IDispatcherCallback callback) {
        invokeActivity(activity, intent, callback);
    }

    public static void invokeActivity(Activity activity, Intent intent, final IDispatcherCallback callback) {
        activity.startActivity(intent);
        final String answer = answer(intent.getIntExtra("function_code", 0));
        if (answer != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    callback.onFinished(answer);
                }
            });
        }
    }

    private static String answer(int functionCode) {
        switch (functionCode) {
        case 257:
            return "{\"errno\":0,\"data\":{\"access_token\":\"" + UUID.randomUUID() + "\"}}";
        case 1025:
            return paid ? "{\"error_code\":0,\"error_msg\":\"paid\"}" : "{\"error_code\":1,\"error_msg\":\"unpaid\"}";
        case 2050:
            return "{\"which\":2}";
        default:
            return null;
        }
    }
}
