/*
 * Keeps the four app settings set on it and prints them all through toString.
 */
package com.xiaomi.gamecenter.sdk.entry;

/** Stand-in for the game-center SDK (sign-in and billing service); see MiCommplatform. */
public class MiAppInfo {
    private String appId;
    private String appKey;
    private ScreenOrientation orientation;
    private MiAppType appType;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setOrientation(ScreenOrientation orientation) {
        this.orientation = orientation;
    }

    public void setAppType(MiAppType appType) {
        this.appType = appType;
    }

    @Override
    public String toString() {
        return "appId=" + appId + " appKey=" + appKey + " orientation=" + orientation + " appType=" + appType;
    }
}
