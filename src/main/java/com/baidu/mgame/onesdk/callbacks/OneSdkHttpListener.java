package com.baidu.mgame.onesdk.callbacks;

public interface OneSdkHttpListener {
    /** HTTP 200 with the response body. */
    void onResponse(int status, String message);

    /** Any other status with its body, or, when the request failed, the status so far (-1 before any) and the exception. */
    void onError(int status, String message);
}
