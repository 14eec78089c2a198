package com.xiaomi.gamecenter.sdk;

/** Stand-in for the game-center SDK (sign-in and billing service); see MiCommplatform. */
public interface OnLoginProcessListener {
    void finishLoginProcess(int code, com.xiaomi.gamecenter.sdk.entry.MiAccountInfo account);
}
