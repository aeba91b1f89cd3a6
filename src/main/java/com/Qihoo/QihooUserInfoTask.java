/*
 * Fetches the user for an access token in the background while a cancelable progress dialog is up,
 * and reports the parsed user, or null, to the listener on the UI thread. doRequest shows the
 * dialog, builds the request URL and starts a thread that runs doGet and posts the answer back.
 * Cancelling the dialog reports null at once and sets a flag so the late answer is dropped. The
 * dialog and the flag are instance fields, so a second doRequest on the same object replaces the
 * first dialog and keeps a flag already set; newInstance gives each request a fresh object.
 */
package com.Qihoo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.melsaDex.Snake.Qihoo.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the game server for the user of an access token. The server's address is the system
 * property qihoo.server; its default is the game server that PaymentHelper's notify URI names.
 */
public class QihooUserInfoTask {

    private static final String DEFAULT_SERVER = "http://203.0.113.10:8080/QihooServer";

    private ProgressDialog mProgress;
    /**
     * Written by the cancel path and read before delivery, both on the UI thread, so they happen
     * in posted order without locking; once true it is never reset.
     */
    private boolean mIsCancelled = false;

    public static QihooUserInfoTask newInstance() {
        return new QihooUserInfoTask();
    }

    public void doRequest(final Activity activity, String accessToken, String appKey,
            final QihooUserInfoListener listener) {
        final SdkHttpListener httpListener = new SdkHttpListener() {

            @Override
            public void onResponse(String response) {
                ProgressUtil.dismiss(mProgress);
                listener.onGotUserInfo(QihooUserInfo.parseJson(response));
            }

            @Override
            public void onCancelled() {
                mIsCancelled = true;
                ProgressUtil.dismiss(mProgress);
                listener.onGotUserInfo(null);
            }
        };
        mProgress = ProgressUtil.show(activity, R.string.get_user_title, R.string.get_user_message,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        httpListener.onCancelled();
                    }
                });
        // With accessToken "a b" the query holds access_token=a+b, since URLEncoder uses form
        // encoding; a null appKey goes through String.valueOf and is sent as the text null.
        final String url = System.getProperty("qihoo.server", DEFAULT_SERVER) + "/UserInfo?access_token="
                + URLEncoder.encode(accessToken) + "&app_key=" + URLEncoder.encode(String.valueOf(appKey));
        new Thread(new Runnable() {
            public void run() {
                final String response = doGet(url);
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // The cancel path has already told the listener null, so this check keeps
                        // the listener from hearing twice; a null response still goes on, and
                        // parseJson turns it into a null user.
                        if (!mIsCancelled) {
                            httpListener.onResponse(response);
                        }
                    }
                });
            }
        }).start();
    }

    // 失败时返回null
    private static String doGet(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are ten seconds, so a silent server ends the request in about that
            // time with null; any status other than 200 and any exception also give null, so the
            // caller cannot tell the causes apart.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            is.close();
            // The body is decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
