/*
 * Hosts the Unity player and bridges a mobile SDK to it. The SDK's lifecycle hooks, activity
 * results and new intents are forwarded from the matching activity callbacks. Resume, restart and
 * pause are also reported to Unity. onCallBack turns each SDK result code into a call on one Unity
 * GameObject, passing a JSON string with the code and message. The listener must be registered
 * before init so that callbacks raised during init are received.
 */
package com.bridetra.urbanchaos;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.baidu.mgame.onesdk.OneSDK;
import com.baidu.mgame.onesdk.callbacks.OneSDKListener;
import com.baidu.mgame.onesdk.push.PushManager;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity implements OneSDKListener {

    /**
     * Every message goes to the GameObject with exactly this name, and each functionName must
     * match a method on that object's script.
     */
    private String gameObjectName = "OneSDKManager";

    PushManager push = PushManager.getInstance();
    OneSDK onesdk = OneSDK.getInstance();

    private String sdkChannel = null;
    private long mkeyTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before initOneSDK so that the init result codes 1 and 2 already reach
        // onCallBack.
        setListener();
        initOneSDK();
    }

    private void initOneSDK() {
        Map<String, Object> appInfos = new HashMap<String, Object>();
        appInfos.put("appKey", "YOUR_APP_KEY");
        appInfos.put("appSecret", "YOUR_APP_SECRET");
        appInfos.put("privateSecret", "YOUR_PRIVATE_SECRET");
        // The SDK receives the app credentials as three string entries in one map, together with
        // this activity.
        onesdk.init(this, appInfos);
    }

    /**
     * UnitySendMessage carries a single string, so onCallBack sends structured data as JSON text.
     */
    public void SendToUnity(String functionName, String message) {
        //gameObjectName是GameObject的名字，functionName是该对象脚本中要执行的函数名,message是传的参数
        UnityPlayer.UnitySendMessage(gameObjectName, functionName, message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onesdk.onResume();
        SendToUnity("onResume", "from android");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        onesdk.onRestart();
        SendToUnity("onRestart", "from android");
    }

    @Override
    protected void onPause() {
        super.onPause();
        onesdk.onPause();
        SendToUnity("onPause", "from android");
    }

    @Override
    protected void onStop() {
        super.onStop();
        onesdk.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onesdk.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onesdk.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onesdk.onActivityResult(requestCode, resultCode, data);
    }

    public void showDialog(String message) {
    }

    /*************************
     * 游戏退出的时候，调这个方法
     ***********************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Super is skipped for the back key, so Android's default back handling never runs. Exit
        // is left to the SDK's exitSDK function or, when the SDK lacks it, to Unity's ExitSDK
        // method.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (onesdk.isSupportFunction("exitSDK")) {
                onesdk.callFunction("exitSDK");
            } else {
                SendToUnity("ExitSDK", "from android");
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*************************
     * 设置监听
     ***********************/
    private void setListener() {
        onesdk.setListener(this);
    }

    /*************************
     * 完全结束，不是退出activity的回退栈
     ***********************/
    @Override
    public void finish() {
        super.finish();
        // Ends the whole process after the activity finishes, not just this activity. Every
        // finish() call, including the one for result code 91, therefore quits the app.
        System.exit(0);
    }

    @Override
    public void onCallBack(int resultCode, String msg) {
        // A failed put is only logged. The switch still runs and sends whatever payload holds, with keys
        // "code" and "msg".
        JSONObject payload = new JSONObject();
        try {
            payload.put("code", resultCode);
            payload.put("msg", msg);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }

        // Codes are grouped by Unity method. For example, code 13 with msg "x" sends
        // {"code":13,"msg":"x"} to OneSDKLoginFail.
        switch (resultCode) {
            case -1:
                showDialog(msg);
                break;
            case 1:
            case 2:
                showDialog(msg);
                SendToUnity("OneSDKInit", payload.toString());
                break;
            case 11:
                showDialog(msg);
                SendToUnity("OneSDKLoginSuccess", payload.toString());
                break;
            case 12:
            case 13:
                showDialog(msg);
                SendToUnity("OneSDKLoginFail", payload.toString());
                break;
            case 21:
            case 22:
            case 23:
                showDialog(msg);
                SendToUnity("OneSDKLogout", payload.toString());
                break;
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 41:
            case 42:
                showDialog(msg);
                SendToUnity("PayEnd", payload.toString());
                break;
            // Codes 61 and 63 reopen the SDK login without telling Unity.
            case 61:
            case 63:
                showDialog(msg);
                onesdk.callFunction("openLogin");
                break;
            case 62:
                // If msg is not JSON holding both uid and token, the exception is only printed.
                // Unity still gets GetUserInfoSuccess with the raw msg inside payload.
                try {
                    JSONObject obj = new JSONObject(msg);
                    String uid = obj.getString("uid");
                    String token = obj.getString("token");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showDialog(msg);
                SendToUnity("GetUserInfoSuccess", payload.toString());
                break;
            case 71:
            case 72:
            case 73:
                showDialog(msg);
                SendToUnity("ReceiveSDKMsg", payload.toString());
                break;
            // Code 81 both reopens login and forwards the payload to ReceiveSDKMsg.
            case 81:
                showDialog(msg);
                onesdk.callFunction("openLogin");
                SendToUnity("ReceiveSDKMsg", payload.toString());
                break;
            case 82:
            case 83:
                showDialog(msg);
                SendToUnity("ReceiveSDKMsg", payload.toString());
                break;
            // Code 91 quits the app through finish(), which also exits the process.
            case 91:
                finish();
                break;
            case 101:
            case 102:
            case 103:
            case 104:
                showDialog(msg);
                break;
            // Codes -1, 101 to 104 and any unlisted code send nothing to Unity.
            default:
                break;
        }

    }
}
