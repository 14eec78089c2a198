package com.xiaomi.gamecenter.sdk;

/** Stand-in for the game-center SDK (sign-in and billing service); see MiCommplatform. */
public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
