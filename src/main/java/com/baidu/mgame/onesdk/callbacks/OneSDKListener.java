/*
 * Receives each result code and message passed on by OneSDKAbstract.onCallBack.
 */
package com.baidu.mgame.onesdk.callbacks;

public interface OneSDKListener {
    void onCallBack(int resultCode, String msg);
}
