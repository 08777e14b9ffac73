/*
 * Binds port 0 so the system picks a free port, which getUrl reads back; the setters may run on
 * another thread than the handlers, hence the volatile fields.
 */
package com.velvatro.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Stand-in for the game's servers, on 127.0.0.1: the SMS-login token address (/sms/token), the
 * charge address (/charge) and the download address (/download/..., serving the files it is
 * given). Point RGGameContext's addresses at getUrl() + those paths.
 */
public class GameServer {

    private final HttpServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private volatile String tokenCode = "OK";
    private volatile String chargeText = null;

    public GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sms/token", this::token);
        server.createContext("/charge", this::charge);
        server.createContext("/download/", exchange -> {
            byte[] file = files.get(exchange.getRequestURI().getPath());
            answer(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
        });
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Serves bytes at a path under /download/. */
    public void putFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    /** The result code that the token address answers; "OK" gives a token. */
    public void setTokenCode(String code) {
        tokenCode = code;
    }

    /** Plain text that the charge address answers instead of a charge; null for a charge. */
    public void setChargeText(String text) {
        chargeText = text;
    }

    public void stop() {
        server.stop(0);
    }

    private void token(HttpExchange exchange) throws IOException {
        JSONObject result = new JSONObject();
        try {
            result.put("Code", tokenCode);
            if ("OK".equals(tokenCode)) {
                result.put("Model", "sms-token-" + UUID.randomUUID());
            } else {
                result.put("Message", "token refused: " + tokenCode);
            }
            answer(exchange, 200, new JSONObject().put("code", 0).put("result", result).toString().getBytes(StandardCharsets.UTF_8));
        } catch (org.json.JSONException e) {
            answer(exchange, 500, new byte[0]);
        }
    }

    private void charge(HttpExchange exchange) throws IOException {
        String order = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            String text = chargeText;
            if (text == null) {
                // Only order_no, amount, channel and custom_params are read; bad JSON or a missing
                // key gives the 400.
                JSONObject request = new JSONObject(order);
                text = new JSONObject()
                        .put("id", "ch_" + UUID.randomUUID().toString().replace("-", ""))
                        .put("object", "charge")
                        .put("order_no", request.getString("order_no"))
                        .put("amount", request.getInt("amount"))
                        .put("channel", request.getString("channel"))
                        .put("currency", "cny")
                        .put("metadata", request.getJSONObject("custom_params"))
                        .toString();
            }
            answer(exchange, 200, text.getBytes(StandardCharsets.UTF_8));
        } catch (org.json.JSONException e) {
            answer(exchange, 400, new byte[0]);
        }
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        // A length of -1 tells HttpServer to send no body, as for the 404.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
