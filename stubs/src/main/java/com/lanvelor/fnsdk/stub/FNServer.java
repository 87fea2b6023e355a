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
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FNServer {
    private final HttpServer server;
    /** Bodies received on /bugly/upload, in order. */
    public final List<byte[]> crashUploads = new CopyOnWriteArrayList<>();

    private FNServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/bugly/upload", exchange -> {
            crashUploads.add(readAll(exchange.getRequestBody()));
            reply(exchange, "{\"ret\":0}");
        });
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
