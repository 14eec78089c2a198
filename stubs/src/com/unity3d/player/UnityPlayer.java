package com.unity3d.player;

import android.util.Log;

/** Stand-in for the Unity engine: each message to a script is logged as one line under the tag "Unity". */
public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + " " + message);
    }
}
