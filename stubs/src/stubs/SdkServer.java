package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Stand-in for the SDK layer's server (sign-in and billing), in-process on 127.0.0.1 and a free
 * port. POST /verify needs a non-empty uid and token and answers {"uid":…,"token":…} with a new
 * token for that uid; POST /order needs orderNo and a userToken issued for its userId and answers
 * the order id as plain text. Anything else gets a 4xx with a short reason.
 */
public class SdkServer {

    private final HttpServer server;
    private final Map<String, String> uidByToken = new ConcurrentHashMap<>();
    private final AtomicInteger orders = new AtomicInteger();

    public SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/verify", exchange -> {
            Map<String, String> form = form(exchange);
            String uid = form.getOrDefault("uid", "");
            if (uid.isEmpty() || form.getOrDefault("token", "").isEmpty()) {
                answer(exchange, 400, "uid and token required");
                return;
            }
            String token = UUID.randomUUID().toString();
            uidByToken.put(token, uid);
            answer(exchange, 200, new JSONObject(Map.of("uid", uid, "token", token)).toString());
        });
        server.createContext("/order", exchange -> {
            Map<String, String> form = form(exchange);
            String orderNo = form.get("orderNo");
            String uid = uidByToken.get(form.getOrDefault("userToken", ""));
            if (orderNo == null || orderNo.isEmpty()) {
                answer(exchange, 400, "orderNo required");
            } else if (uid == null || !uid.equals(form.get("userId"))) {
                answer(exchange, 403, "unknown user token");
            } else {
                answer(exchange, 200, "MO" + orders.incrementAndGet() + "-" + orderNo);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return form;
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
