package com.adservice;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the video ad service (not served anywhere); no ad network is reached. It readies
 * one ad after init and the next after one was shown, each readiness told to the listener later
 * on the UI thread. Showing an ad prints it.
 */
public class AdService {

    public interface Listener {
        void onAdReady();
    }

    private static Listener sListener;
    private static boolean sReady = false;
    private static boolean sPaused = false;
    public static int shown = 0;

    public static void init(Listener listener) {
        sListener = listener;
        sReady = false;
        readyLater();
    }

    /** Shows the ready ad; nothing when none is ready or the activity is paused. */
    public static void show() {
        if (!sReady || sPaused) {
            return;
        }
        sReady = false;
        shown++;
        System.out.println("ad service: showing ad " + shown);
        readyLater();
    }

    public static void onPause() {
        sPaused = true;
    }

    public static void onResume() {
        sPaused = false;
    }

    private static void readyLater() {
        final Listener listener = sListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                sReady = true;
                listener.onAdReady();
            }
        });
    }
}
