/*
 * Bridges a game-facing SDK layer to the Xiaomi game-center SDK, reading every setting from the
 * static Config fields. init must run first, because each later call passes the inherited activity
 * and relies on MiCommplatform having been set up. After login, the server-verified response is
 * stored in userInfo, which later supplies the token and uid that pay sends when syncing an order
 * and the base that getUserInfo extends with profile fields. Results never return directly: each
 * outcome is reported through onCallBack with a numeric code and a message.
 */
package com.baidu.mgame.onesdk;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mgame.onesdk.callbacks.OneSdkHttpListener;
import com.baidu.mgame.onesdk.crash.CrashManager;
import com.baidu.mgame.onesdk.utils.LogUtils;
import com.baidu.mgame.onesdk.utils.UtilTool;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppType;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;
import com.xiaomi.gamecenter.sdk.gam.MiResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OneSDK extends OneSDKAbstract {

    /**
     * Created lazily by getInstance; the synchronized getter keeps two threads from building
     * separate instances.
     */
    private static OneSDK mInstance;
    /**
     * Holds the JSON returned by login verification; it is replaced wholesale on each successful
     * login, so profile fields merged in by getUserInfo survive only until the next login.
     */
    private JSONObject userInfo= new JSONObject();
    

    private OneSDK() {}

    public synchronized static OneSDK getInstance() {
        if (mInstance == null) mInstance = new OneSDK();
        return mInstance;
    }

    @Override
    public void init() {
    	MiAppInfo appInfo = new MiAppInfo();
    	appInfo.setAppId(Config.appId);
    	appInfo.setAppKey(Config.appKey);
    	// An orirentation value other than 0 or 1 leaves the orientation unset, and likewise a
    	// gameType other than 0 or 1 leaves the app type unset.
    	if(Config.orirentation==0){
    		appInfo.setOrientation(ScreenOrientation.horizontal);
    	}else if(Config.orirentation==1){
    		appInfo.setOrientation(ScreenOrientation.vertical);
    	}
    	if(Config.gameType==0){
    		appInfo.setAppType(MiAppType.online);
    	}else if(Config.gameType==1){
    		appInfo.setAppType(MiAppType.offline);
    	}
    	MiCommplatform.Init(activity, appInfo);
        // Success is reported as soon as Init returns, without waiting on any result from it.
        onCallBack(1, "SUCCESS");
    }

    public void openLogin() {
        // Delegates with an empty map, so paramMap.get("extendInfo") is null and "ext" becomes the
        // string "null".
        openLogin(new HashMap<String, Object>());
    }

    public void openLogin(final Map<String, Object> paramMap) {
    	try{
    		MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
				@Override
				public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
					// The Xiaomi uid and session id are not trusted alone; they are sent with the
					// app id to sessionVerification, and only its response counts as a completed
					// login.
					if (code == 0) {
                    // 登录成功
						HashMap<String, String> data = new HashMap<String, String>();
						data.put("uapi_key", Config.appId);
						data.put("uid", accountInfo.getUid() + "");
						data.put("token", accountInfo.getSessionId());
						data.put("ext", "" + paramMap.get("extendInfo"));
						sessionVerification(data, new OneSdkHttpListener() {
							@Override
							public void onResponse(int status, final String message) {
								try {
									// If the message is not valid JSON, or lacks "uid", the
									// exception is only printed and code 11 is still sent with the
									// raw message.
									userInfo = new JSONObject(message);
							        CrashManager.Config(userInfo.getString("uid"),Config.appKey);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								onCallBack(11, message);
							}

							@Override
							public void onError(int status, final String message) {
								onCallBack(12, "登录验证失败！");
							}
						});
					} else if(-18006!=code){
						onCallBack(12, code + "&" + "FAIL");
					}
					
				}
			});
    	}catch (Exception e) {
		e.printStackTrace();
	}
    }

	public void getUserInfo() {
    	final ProgressDialog pDialog = ProgressDialog.show(activity, "请稍等", "正在获取用户信息...", true,false);

		MiCommplatform.getInstance().loadGameMe(activity, new MiResponseHandler() {

			@Override
			protected void onError(int status, JSONObject error) {
				pDialog.dismiss();
				onCallBack(63, "获取用户信息失败+error=" + status
						+ "   " + error.toString());
			}

			@Override
			protected void onComplete(int status, JSONObject profile) {
				pDialog.dismiss();
					try {
						// Each field is added only when absent, so values already present in the
						// verified login response take priority over the profile.
						if (!userInfo.has("id"))
							userInfo.put("id", profile.optString("user_id"));
						if (!userInfo.has("nick"))
							userInfo.put("nick", profile.optString("nickname"));
						if (!userInfo.has("avatar"))
							userInfo.put("avatar",
									profile.optString("profile_image_url"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				
				onCallBack(62, userInfo.toString());
			}
		});
	}

    public void pay(final Map<String, Object> paramMap) {
        // A missing orderNo throws, while a missing extendInfo is reported through callback -1
        // instead.
        if (paramMap == null || paramMap.get("orderNo") == null)
            throw new IllegalArgumentException("参数不合法，请检查cpOrderId是否设置！");
        if (paramMap.get("extendInfo") == null){
        	onCallBack(-1, "参数不合法，请检查extendInfo是否设置！");
        	return;
        }
        HashMap<String, String> data = new HashMap<String, String>();
    	data.put("orderNo", (String) paramMap.get("orderNo"));
    	data.put("gameKey", Config.appId);

		try {
	    	// Before a successful login userInfo has no "token", so the exception is printed and
	    	// the request goes out without userToken and userId; since the uid line follows, it is
	    	// skipped too.
	    	data.put("userToken", userInfo.getString("token"));
			data.put("userId", userInfo.getString("uid"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
        // Defaults to a single space; any present "serverId" key replaces it, even one mapped to
        // null.
        data.put("serverId", " ");
        if(paramMap.containsKey("serverId")){
        	data.put("serverId", (String) paramMap.get("serverId"));
        }
    	// The game's order number goes to the server first, and the string the server returns, not
    	// the caller's orderNo, becomes the Xiaomi cpOrderId.
    	syncOrderNoNetWork(data, new OneSdkHttpListener() {
			
			@Override
			public void onResponse(int status, String message) {
                MiBuyInfo miBuyInfo = new MiBuyInfo();
                // 订单号必设参数
                miBuyInfo.setCpOrderId(message);
                // 透传信息
                miBuyInfo.setCpUserInfo((String)paramMap.get("extendInfo"));
            	// payType 0 pays by amount; payType 1 pays by product code and count; any other
            	// value sends only the order id and pass-through info.
            	if(Config.payType==0){
                    if (paramMap.get("money") == null) {
                        onCallBack(-1, "参数不合法，请检查money是否设置！");
                        return;
                    }
                    miBuyInfo.setAmount(Integer.parseInt(UtilTool.fromFenToYuan(paramMap.get("money") + "", 0)));
                    // Role details are attached only for gameType 0; each lookup is cast to
                    // String, so every one of these values must be a String or null.
                    if(Config.gameType ==0){
                        Bundle mBundle = new Bundle();
                        mBundle.putString("balance", (String) paramMap.get("balance"));// 余额
                        mBundle.putString("vip", (String) paramMap.get("vipLevel"));// vip等级
                        mBundle.putString("lv", (String) paramMap.get("roleLevel"));// 角色等级
                        mBundle.putString("roleName", (String) paramMap.get("roleName"));// 角色名字
                        mBundle.putString("roleId", (String) paramMap.get("roleId"));// 角色编号
                        mBundle.putString("partyName", (String) paramMap.get("partyName"));// 工会
                        mBundle.putString("serverName", (String) paramMap.get("serverId"));// 服务器
                        miBuyInfo.setExtraInfo(mBundle);
                    }
                    
            	}else if(Config.payType==1){
            		if (paramMap.get("count") == null) {
                        onCallBack(-1, "参数不合法，请检查count是否设置！");
                        return;
                    }
            		if (TextUtils.isEmpty(Config.productCode)) {
                        onCallBack(-1, "参数不合法，请检查productCode是否设置！");
                        return;
                    }
                    if (paramMap.get("productId")== null) {
                        onCallBack(-1, "参数不合法，请检查PRODUCTID是否设置！");
                        return;
                    }
            		// For example "1=shangpin1,2=shangpin2" maps product id "1" to "shangpin1"; an
            		// id missing from the map stops the payment with callback -1.
            		Map<String, String> wareMap =splitString(Config.productCode);
            		String productId=paramMap.get("productId")+"";
            		LogUtils.e("productId", productId);
            		if(wareMap.containsKey(productId)){
            			miBuyInfo.setCount(Integer.parseInt(paramMap.get("count")+""));
                		miBuyInfo.setProductCode(wareMap.get(productId));
            		}else{
            			onCallBack(-1, "商品编码不能为空！");
            			return;
            		}
            		
            	}
                MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new OnPayProcessListener() {
    				
    				@Override
    				public void finishPayProcess(int code) {
						Log.e("TAGMI", code+"");
						LogUtils.i("pay", code+"");
    					// Codes outside the listed cases are reported as failure with code 33, the
    					// same as the listed failure codes.
    					switch (code) {
    					case 0:
                            onCallBack(31, "success");
    						break;
    					case -18004:// 用户取消支付
    					case -12:// 用户取消支付
                            onCallBack(42, "cancel");
                            break;
    					case -18003:// 支付失败
    					case -102:// 付款失败
    						onCallBack(33, "fail");
    						break;
    					case -18006:// 支付过程中
                            onCallBack(41, "waiting");

    						break;
    					default:
                            onCallBack(33, "fail");
    						break;
    					}
    				}
    			});
			}
			// 解析 "商品ID=商品编码" 以逗号分隔的配置
			private Map<String, String> splitString(String productCode) {
				// Entries are split on "," and then "=", with the text before "=" used as the key;
				// a repeated key keeps the later entry, since HashMap.put overwrites.
				String[] entries =productCode.split(",");
				Map<String, String> map = new HashMap<String, String>();
		        for (int i = 0; i < entries.length; i++) {
		            String[] val = entries[i].split("=");
		            map.put(val[0], val[1]);
		        }
		        return map;
			}
			@Override
			public void onError(int status, String message) {
				LogUtils.i("pay", status+"&"+message);
             	// Failure to sync the order is reported as 34 with "status&message", and the
             	// Xiaomi payment is never started.
             	onCallBack(34, status+"&"+message);
				}
			});
    }

    public void exitSDK() {
    	MiCommplatform.getInstance().miAppExit(activity,new OnExitListner() {
			@Override
			public void onExit(int errorcode) {
				 LogUtils.e("errorCode===", errorcode+"");
				 // Only errorcode 10001 produces callback 91; every other code is just logged.
				 if(errorcode==10001){
					 onCallBack(91, "Exit!");
				 }
			}
    	});
	}

    public String getCustomParam() {
        return Config.customParam;
    }

    @Override
    public String getSdkChannel() {
        return Config.sdkChannel;
    }

    public boolean supportNonQuotaPay() {
        // Always false, whatever Config.payType is set to.
        return false;
    }

    public boolean isLogin() {
        // Reports the Xiaomi SDK's own login state, which can differ from userInfo: a Xiaomi login
        // whose server verification failed still counts here.
        return MiCommplatform.getInstance().isMiAccountLogin();
    }
}
