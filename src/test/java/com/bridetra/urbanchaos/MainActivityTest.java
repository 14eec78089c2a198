/*
 * Robolectric tests of MainActivity and OneSDK against an in-process SdkServer and the
 * MiCommplatform game-center class; results are read from the log, with Unity messages under the
 * tag Unity and game-center calls under MiCommplatform. start clears the singletons, starts a new
 * server and points Config.serverUrl at it. Each test launches the activity, drives OneSDK and
 * waits in await, which idles the main looper so that answers posted from the OneSDK-http thread
 * run. next returns the JSON msg field of the first new Unity message to one method, and
 * recordCodes puts a listener in front of MainActivity's to collect result codes.
 */
package com.bridetra.urbanchaos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.baidu.mgame.onesdk.Config;
import com.baidu.mgame.onesdk.OneSDK;
import com.baidu.mgame.onesdk.crash.CrashManager;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import stubs.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Back ends the process through finish(); here it is only recorded. */
    public static class NoExitActivity extends MainActivity {
        /**
         * Set by finish, so a test can see that Back ended the activity.
         */
        boolean finished;

        @Override
        public void finish() {
            finished = true;
        }
    }

    private SdkServer server;
    private OneSDK sdk;
    private MainActivity activity;
    private final List<Integer> codes = new ArrayList<>();

    @Before
    public void start() throws Exception {
        // The sandbox keeps statics between tests: each test starts from new singletons.
        for (Class<?> type : new Class<?>[] {OneSDK.class, MiCommplatform.class, CrashManager.class}) {
            // With mInstance cleared, the next getInstance builds a fresh object, and
            // CrashManager.Config installs a new handler in front of the current default.
            java.lang.reflect.Field field = type.getDeclaredField("mInstance");
            field.setAccessible(true);
            field.set(null, null);
        }
        server = new SdkServer();
        Config.serverUrl = server.url();
        // Tests run with payType 1 unless they set it themselves before launching, as
        // payTypeZeroSendsYuanAndTheRoleOfAnOnlineGame does.
        Config.payType = 1;
        sdk = OneSDK.getInstance();
    }

    @After
    public void stop() {
        server.stop();
    }

    private ActivityController<MainActivity> launch() {
        // setup drives the activity through create, start and resume, so OneSDKInit is already
        // sent when this returns.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return controller;
    }

    /** Records each result code on its way to MainActivity. */
    private void recordCodes() {
        launch();
        // Replaces the listener that MainActivity set at launch, so it must come after launch;
        // each code is recorded before the activity handles it.
        sdk.setListener((code, msg) -> {
            codes.add(code);
            activity.onCallBack(code, msg);
        });
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 1000 times at 10 ms, about 10 s, and idles the main looper on each pass so
        // that runnables posted by the http thread run; it fails if done is still false at the
        // end.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static List<String> unity() {
        return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static List<String> unity(String method) {
        // Messages look like "OneSDKManager.<method> <json>"; the trailing space stops one method
        // name from matching a longer one that starts with it.
        return unity().stream().filter(m -> m.startsWith("OneSDKManager." + method + " ")).collect(Collectors.toList());
    }

    /** Makes the call, then waits for the next Unity message to that method and answers its msg. */
    private static String next(String method, Runnable call) throws Exception {
        // Counting first lets the same method be awaited again, as two logins in a row do.
        int before = unity(method).size();
        call.run();
        await(() -> unity(method).size() > before);
        String sent = unity(method).get(before);
        return new JSONObject(sent.substring(sent.indexOf(' ') + 1)).getString("msg");
    }

    private static String gameCenter() {
        return ShadowLog.getLogsForTag("MiCommplatform").stream().map(item -> item.msg).collect(Collectors.joining("\n"));
    }

    /**
     * Takes key, value pairs in turn; an odd count throws ArrayIndexOutOfBoundsException on the
     * last key.
     */
    private static Map<String, Object> map(String... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put(keyValues[i], keyValues[i + 1]);
        return map;
    }

    private JSONObject login() throws Exception {
        // Waits only for OneSDKLoginSuccess, so a failed login ends in await's timeout.
        return new JSONObject(next("OneSDKLoginSuccess", () -> sdk.openLogin(map("extendInfo", "e1"))));
    }

    @Test
    public void launchInitialisesTheSdkAndTellsUnity() {
        launch();
        assertEquals("com.bridetra.urbanchaos.mi", activity.getPackageName());
        assertTrue(gameCenter().contains("Init appId=" + Config.appId));
        // The first Unity message of all is the init result.
        assertEquals("OneSDKManager.OneSDKInit {\"code\":1,\"msg\":\"SUCCESS\"}", unity().get(0));
    }

    @Test
    public void unityHearsOfResumeRestartAndPauseOnly() {
        launch().newIntent(new Intent()).pause().stop().restart().start().resume().pause().stop().destroy();
        // 14 is the length of "OneSDKManager.", so this keeps just the method name.
        List<String> methods = unity().stream().map(m -> m.substring(14, m.indexOf(' '))).collect(Collectors.toList());
        // setup's resume gives the first onResume, and restart then resume give onRestart and the
        // second one; newIntent, start, stop and destroy send nothing.
        assertEquals(List.of("OneSDKInit", "onResume", "onPause", "onRestart", "onResume", "onPause"), methods);
    }

    @Test
    public void loginIsVerifiedByTheServerEachTime() throws Exception {
        launch();
        assertFalse(sdk.isLogin());
        JSONObject first = login();
        // The uid comes from the game-center account and is echoed back by the server.
        assertEquals("20260001", first.getString("uid"));
        JSONObject second = login();
        // The server issues a new token on each /verify, so a second login gives a different
        // token.
        assertNotEquals(first.getString("token"), second.getString("token"));
        assertTrue(sdk.isLogin());
    }

    @Test
    public void loginFailsWhenTheServerRefusesOrCannotBeReached() throws Exception {
        launch();
        String url = Config.serverUrl;
        // No server context matches /nothing/verify, so the server refuses the request; once the
        // server is stopped, the connection fails with status -1, and both cases give the same
        // message.
        Config.serverUrl = url + "/nothing";
        assertEquals("登录验证失败！", next("OneSDKLoginFail", sdk::openLogin));
        server.stop();
        Config.serverUrl = url;
        assertEquals("登录验证失败！", next("OneSDKLoginFail", sdk::openLogin));
        assertTrue(unity("OneSDKLoginSuccess").isEmpty());
    }

    @Test
    public void gameCenterLoginFailsExceptWhileInProgress() throws Exception {
        recordCodes();
        // With this code the login gives no result at all, so codes stays empty; -102 gives
        // OneSDKLoginFail with "-102&FAIL".
        MiCommplatform.getInstance().setLoginCode(-18006);
        sdk.openLogin();
        assertTrue(codes.isEmpty());
        MiCommplatform.getInstance().setLoginCode(-102);
        assertEquals("-102&FAIL", next("OneSDKLoginFail", sdk::openLogin));
    }

    @Test
    public void userInfoAddsTheProfileToTheVerifiedLogin() throws Exception {
        launch();
        JSONObject verified = login();
        JSONObject info = new JSONObject(next("GetUserInfoSuccess", sdk::getUserInfo));
        // The user info keeps the verified token and uid and adds the profile's id, nick and
        // avatar.
        assertEquals(verified.getString("token"), info.getString("token"));
        assertEquals(verified.getString("uid"), info.getString("uid"));
        assertEquals("20260001", info.getString("id"));
        assertEquals("player20260001", info.getString("nick"));
        assertEquals("avatar_20260001.png", info.getString("avatar"));
    }

    @Test
    public void userInfoWithoutLoginOpensTheLogin() throws Exception {
        recordCodes();
        next("OneSDKLoginSuccess", sdk::getUserInfo);
        // Without a login, getUserInfo reports 63 first, then the login it opens reports 11, and
        // no user info is sent.
        assertEquals(List.of(63, 11), codes);
        assertTrue(unity("GetUserInfoSuccess").isEmpty());
    }

    @Test
    public void queries() {
        launch();
        assertEquals("xiaomi", sdk.getSdkChannel());
        assertSame(Config.customParam, sdk.getCustomParam());
        assertFalse(sdk.supportNonQuotaPay());
        // exitSDK is a public method without arguments; pay takes a Map, so getMethod("pay") does
        // not find it.
        assertTrue(sdk.isSupportFunction("exitSDK"));
        assertFalse(sdk.isSupportFunction("pay"));
    }

    @Test
    public void crashAfterLoginIsLoggedWithTheUidAndHandedOn() throws Exception {
        List<Throwable> handed = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Set before launch, so CrashManager, first configured in this test after the reset in
        // start, keeps this handler and passes crashes on to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handed.add(ex));
        try {
            launch();
            login();
            RuntimeException crash = new RuntimeException("boom");
            // Calls the installed handler directly instead of crashing a real thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            String logged = ShadowLog.getLogsForTag("CrashManager").get(0).msg;
            assertTrue(logged, logged.startsWith("uid=20260001 appKey=" + Config.appKey) && logged.contains("boom"));
            assertEquals(List.of(crash), handed);
        } finally {
            // Restores the earlier default handler, since CrashManager would otherwise stay
            // installed.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void payTurnsTheOrderIntoTheServersOrderId() throws Exception {
        launch();
        login();
        // The game-center payment answers -18003, giving PayEnd "fail". The log shows the server's
        // order id MO1-A1 as cpOrderId, productId 3 sent as shangpin3, and amount 0.
        assertEquals("fail", next("PayEnd", () -> sdk.pay(map("orderNo", "A1", "extendInfo", "x", "productId", "3", "count", "2"))));
        assertTrue(gameCenter(), gameCenter().matches("(?s).*miUniPay cpOrderId=MO1-A1 cpUserInfo=x productCode=shangpin3 count=2 amount=0 .*-> -18003.*"));
    }

    @Test
    public void payWithoutLoginIsRefusedByTheServer() throws Exception {
        launch();
        // With no login, no token was issued, so /order answers 403; the msg is the status and the
        // body joined by &, and the code is 34.
        assertEquals("403&unknown user token", next("PayEnd", () -> sdk.pay(map("orderNo", "A4", "extendInfo", "x", "productId", "3", "count", "1"))));
        assertTrue(unity("PayEnd").get(0).contains("\"code\":34"));
    }

    @Test
    public void payChecksItsParameters() throws Exception {
        recordCodes();
        login();
        try {
            // A missing orderNo throws at once instead of being reported through a code.
            sdk.pay(map("extendInfo", "x"));
            throw new AssertionError("no orderNo must throw");
        } catch (IllegalArgumentException expected) {
        }
        // This order lacks extendInfo, the next two lack count and productId, and the last names
        // an unknown product 99; each gives -1, and none reaches miUniPay.
        sdk.pay(map("orderNo", "A3", "productId", "3", "count", "1"));
        sdk.pay(map("orderNo", "A5", "extendInfo", "x", "productId", "3"));
        sdk.pay(map("orderNo", "A6", "extendInfo", "x", "count", "1"));
        sdk.pay(map("orderNo", "A2", "extendInfo", "x", "productId", "99", "count", "1"));
        // Five codes in all: 11 from the login, then one per rejected order.
        await(() -> codes.size() == 5);
        assertEquals(List.of(11, -1, -1, -1, -1), codes);
        assertFalse(gameCenter().contains("miUniPay"));
    }

    @Test
    public void payResultCodesMapToUnityCodes() throws Exception {
        recordCodes();
        login();
        for (int code : new int[] {0, -18004, -18006}) {
            MiCommplatform.getInstance().setPayCode(code);
            next("PayEnd", () -> sdk.pay(map("orderNo", "A" + code, "extendInfo", "x", "productId", "1", "count", "1")));
        }
        // After the login's 11, the game-center answers 0, -18004 and -18006 arrive as 31, 42 and
        // 41.
        assertEquals(List.of(11, 31, 42, 41), codes);
    }

    @Test
    public void payTypeZeroSendsYuanAndTheRoleOfAnOnlineGame() throws Exception {
        Config.payType = 0;
        recordCodes();
        login();
        // With payType 0, an order without money ends in -1.
        sdk.pay(map("orderNo", "B1", "extendInfo", "x"));
        await(() -> codes.contains(-1));
        next("PayEnd", () -> sdk.pay(map("orderNo", "B2", "extendInfo", "x", "money", "600", "roleName", "r1", "serverId", "s1")));
        // money 600 is sent as amount 6, and the role goes in extraInfo. MO2 shows that B1 also
        // got a server order id before it ended in -1.
        assertTrue(gameCenter(), gameCenter().matches("(?s).*cpOrderId=MO2-B2 .*amount=6 extraInfo=Bundle\\[.*roleName=r1.*"));
        // serverId is sent as serverName.
        assertTrue(gameCenter().contains("serverName=s1"));
    }

    @Test
    public void backExitsThroughTheSdk() {
        // NoExitActivity records finish instead of ending the test process.
        NoExitActivity exiting = Robolectric.buildActivity(NoExitActivity.class).setup().get();
        exiting.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // miAppExit answers 10001, and finish follows.
        assertTrue(gameCenter().contains("miAppExit -> 10001"));
        assertTrue(exiting.finished);
    }
}
