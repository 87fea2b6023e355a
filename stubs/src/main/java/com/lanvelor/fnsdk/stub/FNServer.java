/*
 * STAND-IN: the FN game server (and the crash reporter's upload endpoint) cannot be had here.
 * This is a plain HTTP server on a free loopback port that answers only what the project's own
 * code asks. Tests and the README's start command start it and point the settings at url().
 */
package com.lanvelor.fnsdk.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public class FNServer {
    private final HttpServer server;
    /** Bodies received on /bugly/upload, in order. */
    public final List<byte[]> crashUploads = new CopyOnWriteArrayList<>();
    /** Query parameters of each /fnsdk/event request, in arrival order. */
    public final List<Map<String, String>> events = new CopyOnWriteArrayList<>();
    /** Query parameters of each /fnsdk/order request (order creation), in arrival order. */
    public final List<Map<String, String>> orders = new CopyOnWriteArrayList<>();
    /** Whether /fnsdk/realname tells the client to show the real-name notice. */
    public volatile boolean realNameTips;
    /** Bodies that answer the next requests on the pay routes (notify, query, buy), each used once. */
    public final Queue<String> nextReplies = new ConcurrentLinkedQueue<>();
    private final Map<String, Integer> balances = new ConcurrentHashMap<>();
    private final Map<String, Long> roleTimes = new ConcurrentHashMap<>();

    private FNServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/bugly/upload", exchange -> {
            crashUploads.add(readAll(exchange.getRequestBody()));
            reply(exchange, "{\"ret\":0}");
        });
        route("/fnsdk/event", q -> add(events, q));
        route("/fnsdk/order", q -> add(orders, q));
        route("/fnsdk/realname", q -> "{\"ret\":0,\"show\":" + realNameTips + "}");
        // A role's creation time (seconds) is the time the server first saw it.
        route("/fnsdk/role", q -> "{\"ret\":0,\"creation_time\":\"" + roleTimes.computeIfAbsent(
                q.get("uid") + "/" + q.get("server_id") + "/" + q.get("role_id"), k -> System.currentTimeMillis() / 1000) + "\"}");
        route("/fnsdk/yyb/notify", this::pay);
        route("/fnapi/yyb/notify", this::pay);
        server.start();
    }

    public static FNServer start() throws IOException {
        return new FNServer();
    }

    /** Base URL, such as http://127.0.0.1:41234 (no trailing slash). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds to the openid's balance (whole yuan); every balance starts at 0. */
    public void credit(String openid, int amount) {
        balances.merge(openid, amount, Integer::sum);
    }

    public int balance(String openid) {
        return balances.getOrDefault(openid, 0);
    }

    private synchronized String pay(Map<String, String> q) {
        String next = nextReplies.poll();
        if (next != null) {
            return next;
        }
        String type = q.get("type");
        String openid = String.valueOf(q.get("openid"));
        if ("query".equals(type)) {
            return "{\"ret\":0,\"data\":{\"balance\":\"" + balance(openid) + "\"}}";
        }
        if ("buy".equals(type)) {
            String token = Long.toHexString(System.nanoTime());
            return "{\"ret\":0,\"url_params\":\"/v1/r/buy?token_id=" + token + "\",\"token\":\"" + token
                    + "\",\"attach\":\"" + q.get("payitem") + "\"}";
        }
        if ("normal".equals(type) || "supply".equals(type)) {
            int count;
            try {
                count = Integer.parseInt(q.get("rmbCount"));
            } catch (NumberFormatException e) {
                return "{\"ret\":-1,\"msg\":\"bad rmbCount\"}";
            }
            if (count <= 0 || balance(openid) < count) {
                return "{\"ret\":-2,\"msg\":\"balance short\"}";
            }
            credit(openid, -count);
            return "{\"ret\":0}";
        }
        return "{\"ret\":-1,\"msg\":\"bad type\"}";
    }

    private static String add(List<Map<String, String>> list, Map<String, String> q) {
        list.add(q);
        return "{\"ret\":0}";
    }

    private void route(String path, Function<Map<String, String>, String> answer) {
        server.createContext(path, exchange -> reply(exchange, answer.apply(query(exchange))));
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> q = new ConcurrentHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
