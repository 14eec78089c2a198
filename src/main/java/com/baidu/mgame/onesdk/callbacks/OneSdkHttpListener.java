package com.baidu.mgame.onesdk.callbacks;

public interface OneSdkHttpListener {
    /** HTTP 200 with the response body. */
    void onResponse(int status, String message);

    /** Any other status with its body, or -1 with the exception's message. */
    void onError(int status, String message);
}
