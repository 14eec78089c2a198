package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.baidu.mgame.onesdk.Config;
import com.baidu.mgame.onesdk.OneSDK;
import com.bridetra.urbanchaos.MainActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, the hosts' part (no test): starts the server stand-in, points Config at it, launches
 * MainActivity under Robolectric (the Android host) and plays the Unity scripts' part. Each line of
 * standard input is a public OneSDK method with optional key=value words passed as its Map, or
 * "back" for the Back key. After each line the main looper runs until the replies are in; what the
 * call returns and every Unity and game-center message are printed. End of input pauses and stops
 * the activity.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private int printed;

    @Test
    public void play() throws Exception {
        SdkServer server = new SdkServer();
        Config.serverUrl = server.url();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty()) continue;
            System.out.println("> " + line.trim());
            try {
                if (words[0].equals("back")) {
                    controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                } else {
                    call(words);
                }
            } catch (InvocationTargetException e) {
                System.out.println("threw " + e.getCause());
            } catch (NoSuchMethodException e) {
                System.out.println("no such OneSDK method: " + e.getMessage());
            }
            settle();
        }
        controller.pause().stop();
        settle();
        server.stop();
    }

    private static void call(String[] words) throws Exception {
        Map<String, Object> map = new HashMap<>();
        for (int i = 1; i < words.length; i++) {
            String[] kv = words[i].split("=", 2);
            map.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        OneSDK sdk = OneSDK.getInstance();
        Method method = words.length == 1 && sdk.isSupportFunction(words[0])
                ? OneSDK.class.getMethod(words[0]) : OneSDK.class.getMethod(words[0], Map.class);
        Object result = method.getParameterCount() == 0 ? method.invoke(sdk) : method.invoke(sdk, map);
        if (method.getReturnType() != void.class) System.out.println("= " + result);
    }

    // Runs the main looper until no server request is in flight, then prints the new messages.
    private void settle() throws InterruptedException {
        for (int i = 0; i < 3000; i++) {
            boolean busy = requestInFlight();
            shadowOf(Looper.getMainLooper()).idle();
            if (!busy && !requestInFlight()) break;
            Thread.sleep(10);
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; printed < logs.size(); printed++) {
            ShadowLog.LogItem item = logs.get(printed);
            if (item.tag.equals("Unity") || item.tag.equals("MiCommplatform")) System.out.println(item.tag + ": " + item.msg);
        }
    }

    private static boolean requestInFlight() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("OneSDK-http"));
    }
}
