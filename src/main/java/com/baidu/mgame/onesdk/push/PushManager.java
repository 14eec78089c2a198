/*
 * A single, lazily created instance with no state; getInstance is synchronized, so concurrent
 * first calls share one object.
 */
package com.baidu.mgame.onesdk.push;

public class PushManager {
    private static PushManager mInstance;

    private PushManager() {}

    public synchronized static PushManager getInstance() {
        if (mInstance == null) mInstance = new PushManager();
        return mInstance;
    }
}
