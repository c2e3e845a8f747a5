/*
 * Runs a loopback HTTP server whose one handler picks a reply by the path after the API root and
 * by the method. Licence paths always get an empty 204, devices are kept in an insertion-ordered
 * map keyed by their deviceRegistrationID, and messages are kept in a list, each given a timestamp
 * when it has none. handle is synchronized, so requests reach that map and list one at a time. A
 * RuntimeException while handling, such as from a body that is not a JSON object, gives a 400.
 */
package com.braronix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the three Cloud Endpoints backends that the apps call, served on this machine only:
 * the licensing endpoint (a licence server, so it always refuses), the device-info endpoint and the
 * message endpoint (both stored in memory). Start it with {@link #main(String[])} and point the apps
 * at {@link #getRootUrl()} through the system property that ApiClientInitializer reads.
 */
public final class StandInServer implements HttpHandler {

    private static final String ROOT = "/_ah/api/";
    private static final String LICENSES = "emartdigitallicensemasterendpoint/v1/emartdigitallicensemaster/";
    private static final String DEVICES = "deviceinfoendpoint/v1/deviceinfo";
    private static final String MESSAGES = "messageEndpoint/v1/messagedata";

    private final HttpServer server;
    private final Map<String, JsonObject> devices = new LinkedHashMap<String, JsonObject>();
    private final List<JsonObject> messages = new ArrayList<JsonObject>();

    /** @param port the port on the loopback address; 0 takes any free one */
    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(ROOT, this);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String getRootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + ROOT;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(ROOT.length());
        String method = exchange.getRequestMethod();
        try {
            if (path.startsWith(LICENSES)) {
                // No licence is ever found or created.
                send(exchange, 204, null);
            } else if (path.equals(DEVICES) && method.equals("POST")) {
                JsonObject device = readJson(exchange);
                devices.put(device.get("deviceRegistrationID").getAsString(), device);
                send(exchange, 200, device);
            } else if (path.startsWith(DEVICES + "/")) {
                String id = path.substring(DEVICES.length() + 1);
                if (method.equals("DELETE")) {
                    send(exchange, devices.remove(id) != null ? 204 : 404, null);
                } else {
                    JsonObject device = devices.get(id);
                    send(exchange, device != null ? 200 : 404, device);
                }
            } else if (path.equals(MESSAGES) && method.equals("POST")) {
                JsonObject message = readJson(exchange);
                if (!message.has("timestamp")) {
                    message.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
                }
                messages.add(message);
                send(exchange, 200, message);
            } else if (path.equals(MESSAGES)) {
                send(exchange, 200, listMessages(queryValue(exchange, "limit")));
            } else {
                send(exchange, 404, null);
            }
        } catch (RuntimeException e) {
            send(exchange, 400, null);
        }
    }

    /** The stored messages, newest first (the later of two equal timestamps first), at most limit. */
    private JsonObject listMessages(String limit) {
        List<JsonObject> newestFirst = new ArrayList<JsonObject>(messages);
        Collections.reverse(newestFirst);
        Collections.sort(newestFirst, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("timestamp").getAsLong(), a.get("timestamp").getAsLong());
            }
        });
        int count = limit == null ? newestFirst.size() : Math.min(Integer.parseInt(limit), newestFirst.size());
        JsonArray items = new JsonArray();
        for (JsonObject message : newestFirst.subList(0, count)) {
            items.add(message);
        }
        JsonObject collection = new JsonObject();
        collection.add("items", items);
        return collection;
    }

    private static String queryValue(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    private static JsonObject readJson(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        return new JsonParser().parse(body.toString("UTF-8")).getAsJsonObject();
    }

    private static void send(HttpExchange exchange, int status, JsonElement json) throws IOException {
        if (json == null) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            byte[] body = json.toString().getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(status, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
        }
        exchange.close();
    }

    /** Serves on the port given as the first argument (8080 when none) until the process ends. */
    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println("Stand-in backends at " + server.getRootUrl());
    }
}
