package com.engine;

import com.selmeria.Ideal;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the native game engine (libIdeal.so, which is not rebuilt): a Robolectric shadow
 * of com.selmeria.Ideal. It prints each call it gets on one line and keeps the lines for a run or
 * test to read; AppUpdate answers appUpdate, 1 unless a test sets 0.
 */
@Implements(Ideal.class)
public class ShadowIdeal {

    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    public static int appUpdate = 1;

    @Resetter
    public static void reset() {
        calls.clear();
        appUpdate = 1;
    }

    private static void call(String line) {
        System.out.println("engine: " + line);
        calls.add(line);
    }

    @Implementation
    protected static void AddJniObject(int type, String value) {
        call("AddJniObject " + type + " " + value);
    }

    @Implementation
    protected static void OnSurfaceCreated(int width, int height) {
        call("OnSurfaceCreated " + width + " " + height);
    }

    @Implementation
    protected static void OnSurfaceChanged(int rotation, int width, int height) {
        call("OnSurfaceChanged " + rotation + " " + width + " " + height);
    }

    @Implementation
    protected static void OnSurfaceDestroyed() {
        call("OnSurfaceDestroyed");
    }

    @Implementation
    protected static int AppUpdate() {
        return appUpdate;
    }
}
