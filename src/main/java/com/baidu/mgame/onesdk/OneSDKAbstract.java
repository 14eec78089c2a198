/*
 * Base class for a channel's SDK class. init stores the activity before the subclass's own init()
 * runs, onCallBack hands results to the listener given to setListener, and callFunction and
 * isSupportFunction find public no-argument methods on the runtime class by reflection.
 * sessionVerification and syncOrderNoNetWork form-encode a map, post it to Config.serverUrl plus a
 * path on a new thread named OneSDK-http, and answer the given OneSdkHttpListener on the
 * activity's UI thread. init(Activity, Map) must come before any request, because the answer is
 * posted through activity. The lifecycle hooks do nothing here.
 */
package com.baidu.mgame.onesdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.baidu.mgame.onesdk.callbacks.OneSDKListener;
import com.baidu.mgame.onesdk.callbacks.OneSdkHttpListener;
import com.baidu.mgame.onesdk.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The channel-independent part of the SDK layer: the activity, the listener, the lifecycle hooks,
 * calls by name and the requests to the SDK layer's server.
 */
public abstract class OneSDKAbstract {

    protected Activity activity;
    private OneSDKListener listener;

    /**
     * appInfos is not read here; the activity is stored first so that the subclass's init() can
     * already use it.
     */
    public void init(Activity activity, Map<String, Object> appInfos) {
        this.activity = activity;
        init();
    }

    public abstract void init();

    public abstract String getSdkChannel();

    public void setListener(OneSDKListener listener) {
        this.listener = listener;
    }

    /**
     * Throws NullPointerException if setListener has not been called yet.
     */
    protected void onCallBack(int resultCode, String msg) {
        listener.onCallBack(resultCode, msg);
    }

    // Lifecycle hooks, for channels that need them.
    public void onResume() {}

    public void onRestart() {}

    public void onPause() {}

    public void onStop() {}

    public void onDestroy() {}

    public void onNewIntent(Intent intent) {}

    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    /** Whether this SDK has a public method of that name taking no arguments. */
    public boolean isSupportFunction(String name) {
        try {
            // getMethod finds only public methods, inherited ones included, so a method that takes
            // arguments answers false; pay(Map) is one example.
            getClass().getMethod(name);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    public void callFunction(String name) {
        // An unknown name, or an exception thrown inside the method (wrapped in
        // InvocationTargetException), is only logged, and the caller gets no sign of it.
        try {
            getClass().getMethod(name).invoke(this);
        } catch (Exception e) {
            LogUtils.e("callFunction", name + ": " + Log.getStackTraceString(e));
        }
    }

    /** Asks the server to verify a game-center login. */
    public void sessionVerification(HashMap<String, String> data, OneSdkHttpListener listener) {
        post("/verify", data, listener);
    }

    /** Asks the server to turn the game's order into an order id. */
    public void syncOrderNoNetWork(HashMap<String, String> data, OneSdkHttpListener listener) {
        post("/order", data, listener);
    }

    // Posts the map form-encoded off the UI thread, and answers on the UI thread.
    private void post(final String path, final HashMap<String, String> data, final OneSdkHttpListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays -1 when the request fails before a status is read; the listener then gets
                // onError(-1, exception text).
                int status = -1;
                String body;
                try {
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, String> entry : data.entrySet()) {
                        // Pairs are joined with & in the map's iteration order; String.valueOf
                        // turns a null value into the text "null".
                        if (form.length() > 0) form.append('&');
                        form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(Config.serverUrl + path).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    // setDoOutput(true) turns HttpURLConnection's default GET into a POST.
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    out.write(form.toString().getBytes("UTF-8"));
                    out.close();
                    status = conn.getResponseCode();
                    // A non-200 body comes from the error stream, which can be null; the loop then
                    // reads nothing and the body is empty.
                    InputStream in = status == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; in != null && (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
                    body = bytes.toString("UTF-8");
                    conn.disconnect();
                } catch (Exception e) {
                    // Any failure, such as a refused connection, becomes the body, while status
                    // keeps whatever was read before the failure.
                    body = e.toString();
                }
                final int answerStatus = status;
                final String answer = body;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only 200 counts as success: a 201 or 204 also goes to onError.
                        if (answerStatus == HttpURLConnection.HTTP_OK) {
                            listener.onResponse(answerStatus, answer);
                        } else {
                            listener.onError(answerStatus, answer);
                        }
                    }
                });
            }
        }, "OneSDK-http").start();
    }
}
