// STAND-IN: a small working replacement of the app's remote server (it cannot be had here), on the
// JDK's com.sun.net.httpserver. It keeps its data in memory, starting from stubs/server-seed.json, and
// answers each request in one envelope: {"state":0,"stateInfo":"","resInfo":...}; a state other than 0
// is a failure. Each area of the app registers its routes in its own class (see ROUTES).
package com.evdanix.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    /** One request: its plain query and form parameters, and the raw body. */
    public static class Request {
        public final Map<String, String> params = new HashMap<>();
        public final String contentType;
        public final byte[] body;

        Request(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }

        public String get(String name) { return params.get(name); }

        public long getLong(String name, long fallback) {
            try { return Long.parseLong(params.get(name)); } catch (RuntimeException e) { return fallback; }
        }
    }

    /** A failure answered in the envelope with a state other than 0. */
    public static class Failure extends RuntimeException {
        final int state;

        public Failure(int state, String info) {
            super(info);
            this.state = state;
        }
    }

    public interface Route {
        Object answer(Request request);
    }

    /** A class of routes: registers them and takes its part of the seed data. */
    public interface Routes {
        void register(StubServer server);

        void seed(JsonObject seed);
    }

    /** The route classes of the app's areas. */
    private static final String[] ROUTES = {
            "com.evdanix.stub.server.BannerRoutes",
            "com.evdanix.stub.server.ReplyRoutes",
            "com.evdanix.stub.server.TopicRoutes",
            "com.evdanix.stub.server.SendTopicRoutes",
    };

    private static StubServer instance;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, Routes> modules = new HashMap<>();
    private final Gson gson = new Gson();
    private HttpServer http;

    /** Starts the server on the port of the API base URL, once per JVM, and returns it. */
    public static synchronized StubServer start(String baseUrl) {
        if (instance != null) return instance;
        StubServer server = new StubServer();
        for (String name : ROUTES) {
            try {
                Routes module = (Routes) Class.forName(name).getDeclaredConstructor().newInstance();
                module.register(server);
                server.modules.put(name, module);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        File seed = new File(System.getProperty("stub.seed", "stubs/server-seed.json"));
        if (seed.isFile()) {
            try {
                server.load(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        URI uri = URI.create(baseUrl);
        try {
            server.http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
            server.http.createContext("/", server::handle);
            server.http.start();
        } catch (BindException e) {
            // Already serving in this JVM (another class loader started it).
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        instance = server;
        return server;
    }

    /** Hands each area its part of a seed document ({"banners": ..., "topics": ...}). */
    public void load(String json) {
        JsonObject seed = new JsonParser().parse(json).getAsJsonObject();
        for (Routes module : modules.values()) module.seed(seed);
    }

    @SuppressWarnings("unchecked")
    public <T extends Routes> T module(Class<T> type) {
        return (T) modules.get(type.getName());
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Route route = routes.get(path.startsWith("/") ? path.substring(1) : path);
        JsonObject envelope = new JsonObject();
        int status = 200;
        if (route == null) {
            status = 404;
            envelope.addProperty("state", 404);
            envelope.addProperty("stateInfo", "no such path: " + path);
        } else {
            Request request = new Request(exchange.getRequestHeaders().getFirst("Content-Type"),
                    readAll(exchange.getRequestBody()));
            parse(exchange.getRequestURI().getRawQuery(), request.params);
            if (request.contentType != null && request.contentType.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(request.body, StandardCharsets.UTF_8), request.params);
            }
            try {
                Object answer;
                synchronized (this) {
                    answer = route.answer(request);
                }
                envelope.addProperty("state", 0);
                envelope.addProperty("stateInfo", "");
                envelope.add("resInfo", gson.toJsonTree(answer));
            } catch (Failure f) {
                envelope.addProperty("state", f.state);
                envelope.addProperty("stateInfo", f.getMessage());
            }
        }
        byte[] bytes = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
