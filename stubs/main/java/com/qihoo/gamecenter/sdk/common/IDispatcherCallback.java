package com.qihoo.gamecenter.sdk.common;

/**
 * Stand-in for the 360 game SDK (not served anywhere): receives the answer of a page that
 * Matrix opened, as a JSON string.
 */
public interface IDispatcherCallback {
    void onFinished(String data);
}
