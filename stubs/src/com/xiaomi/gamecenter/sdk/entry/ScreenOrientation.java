package com.xiaomi.gamecenter.sdk.entry;

/** Stand-in for the game-center SDK (sign-in and billing service); see MiCommplatform. */
public enum ScreenOrientation {
    horizontal, vertical
}
