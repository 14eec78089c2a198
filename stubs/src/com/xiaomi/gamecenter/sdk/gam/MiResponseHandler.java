package com.xiaomi.gamecenter.sdk.gam;

import org.json.JSONObject;

/** Stand-in for the game-center SDK (sign-in and billing service); see MiCommplatform. */
public abstract class MiResponseHandler {
    protected abstract void onComplete(int status, JSONObject result);

    protected abstract void onError(int status, JSONObject result);

    /** How the stand-in answers: onComplete for 200, else onError. */
    public void answer(int status, JSONObject result) {
        if (status == 200) onComplete(status, result);
        else onError(status, result);
    }
}
