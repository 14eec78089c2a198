package com.baidu.mgame.onesdk;

public class Config {
	public static String appId="YOUR_APP_ID";
	public static String appKey="YOUR_APP_KEY";
	public static String customParam="";
	public static int gameType=0;
	public static int payType=1;
	/**
	 * Entries are productId=productCode pairs split by commas; pay() reads them only when payType
	 * is 1.
	 */
	public static String productCode="1=shangpin1,2=shangpin2,3=shangpin3,4=shangpin4,5=shangpin5,6=shangpin6,7=shangpin7,8=shangpin8,9=shangpin9";
	public static int orirentation=1;
	public static String sdkChannel="xiaomi";
	public static String sdkVersion="4.3.90";
	/** Base URL of the SDK layer's server, for login verification and orders. */
	public static String serverUrl="YOUR_SERVER_URL";
}
