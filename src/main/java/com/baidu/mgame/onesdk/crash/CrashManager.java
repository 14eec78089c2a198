package com.baidu.mgame.onesdk.crash;

import android.util.Log;

import com.baidu.mgame.onesdk.utils.LogUtils;

/**
 * Logs an uncaught exception with the verified user's uid and the app key, then hands it to the
 * handler that was there before.
 */
public class CrashManager implements Thread.UncaughtExceptionHandler {

    private static CrashManager mInstance;
    private final Thread.UncaughtExceptionHandler previous;
    private String uid;
    private String appKey;

    private CrashManager(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    public synchronized static void Config(String uid, String appKey) {
        if (mInstance == null) {
            mInstance = new CrashManager(Thread.getDefaultUncaughtExceptionHandler());
            Thread.setDefaultUncaughtExceptionHandler(mInstance);
        }
        mInstance.uid = uid;
        mInstance.appKey = appKey;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtils.e("CrashManager", "uid=" + uid + " appKey=" + appKey + "\n" + Log.getStackTraceString(ex));
        if (previous != null) previous.uncaughtException(thread, ex);
    }
}
