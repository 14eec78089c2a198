package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.gam.MiResponseHandler;

import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in for the game-center SDK, a sign-in and billing service that is not rebuilt here. Init
 * keeps the app info; miLogin signs in one stand-in account with a new session id each time;
 * loadGameMe answers that account's profile, or an error when none is logged in; miUniPay logs
 * what it was asked and answers unpaid (-18003) unless a test sets its answer; miAppExit answers
 * 10001. What it is asked is logged under the tag "MiCommplatform".
 */
public class MiCommplatform {

    private static final String TAG = "MiCommplatform";
    private static final long UID = 20260001L;
    private static MiCommplatform mInstance;

    private MiAppInfo appInfo;
    private boolean loggedIn;
    private int loginCode = 0;
    private int payCode = -18003;

    public static void Init(Context context, MiAppInfo appInfo) {
        getInstance().appInfo = appInfo;
        Log.i(TAG, "Init " + appInfo);
    }

    public synchronized static MiCommplatform getInstance() {
        if (mInstance == null) mInstance = new MiCommplatform();
        return mInstance;
    }

    /** For tests: the code that the next logins answer; 0 signs in. */
    public void setLoginCode(int code) {
        loginCode = code;
    }

    /** For tests: the code that payments answer instead of unpaid. */
    public void setPayCode(int code) {
        payCode = code;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        Log.i(TAG, "miLogin -> " + loginCode);
        if (loginCode != 0) {
            listener.finishLoginProcess(loginCode, null);
            return;
        }
        loggedIn = true;
        listener.finishLoginProcess(0, new MiAccountInfo(UID, UUID.randomUUID().toString()));
    }

    public boolean isMiAccountLogin() {
        return loggedIn;
    }

    public void loadGameMe(Activity activity, MiResponseHandler handler) {
        if (!loggedIn) {
            handler.answer(401, new JSONObject(Map.of("error", "no account logged in")));
            return;
        }
        handler.answer(200, new JSONObject(Map.of("user_id", "" + UID, "nickname", "player" + UID,
                "profile_image_url", "avatar_" + UID + ".png")));
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        Log.i(TAG, "miUniPay " + buyInfo + " -> " + payCode);
        listener.finishPayProcess(payCode);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        Log.i(TAG, "miAppExit -> 10001");
        listener.onExit(10001);
    }
}
