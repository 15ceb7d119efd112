// Stand-in for the product backend's home endpoints (see BackendServer): the home page, users' profiles,
// flowers and ranking, their units and the invitation codes that bind a user to a unit; state in memory.
package com.elnoren.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class HomeBackend implements HttpHandler {
    private final Gson gson = new Gson();
    private final Map<String, JsonObject> profiles = new HashMap<>();
    private final Map<String, Integer> flowers = new LinkedHashMap<>();
    private final Map<String, JsonArray> units = new HashMap<>();
    private final Map<String, JsonObject> invitations = new HashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        Map<String, String> body = form(read(exchange.getRequestBody()));
        boolean post = "POST".equals(exchange.getRequestMethod());
        String text;
        String type = "application/json; charset=utf-8";
        synchronized (this) {
            if (path.equals("/api/home")) {
                text = homePage();
                type = "text/html; charset=utf-8";
            } else {
                Object answer = answer(path, post, query.get("uid"), body);
                text = answer == null ? null : gson.toJson(answer);
            }
        }
        byte[] bytes = (text == null ? "{\"error\":\"not found\"}" : text).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(text == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object answer(String path, boolean post, String uid, Map<String, String> body) {
        switch (path) {
            case "/api/user/info":
                // POST unitName, avatarUrl, needInputCode: sets the user's profile.
                JsonObject profile = profileOf(uid);
                if (post) {
                    for (Map.Entry<String, String> field : body.entrySet()) {
                        profile.addProperty(field.getKey(), field.getValue());
                    }
                }
                return profile;
            case "/api/user/flower":
                // POST count: the user receives that many flowers.
                if (post) {
                    flowers.put(uid, flowersOf(uid) + Integer.parseInt(body.get("count")));
                }
                JsonObject stats = new JsonObject();
                if (flowersOf(uid) > 0) {
                    stats.addProperty("flowerCount", flowersOf(uid));
                    stats.addProperty("rank", ranking().indexOf(uid) + 1);
                }
                return stats;
            case "/api/flower/ranking":
                JsonArray list = new JsonArray();
                for (String id : ranking()) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("uid", id);
                    entry.addProperty("flowerCount", flowersOf(id));
                    list.add(entry);
                }
                return list;
            case "/api/user/units":
                // POST id, name: the user joins that unit.
                if (post) {
                    unitsOf(uid).add(unit(body.get("id"), body.get("name")));
                }
                return unitsOf(uid);
            case "/api/user/invitation":
                // POST code: a known code binds the user to its unit. A new code: POST code, unitId, unitName
                // to /api/user/invitation/new.
                JsonObject target = invitations.get(body.get("code"));
                JsonObject result = new JsonObject();
                if (target == null) {
                    result.addProperty("status", 0);
                    result.addProperty("message", "Unknown invitation code");
                    return result;
                }
                unitsOf(uid).add(target);
                profileOf(uid).addProperty("unitName", target.get("name").getAsString());
                profileOf(uid).addProperty("needInputCode", 0);
                result.addProperty("status", 1);
                result.addProperty("unitId", target.get("id").getAsString());
                result.addProperty("unitName", target.get("name").getAsString());
                return result;
            case "/api/user/invitation/new":
                invitations.put(body.get("code"), unit(body.get("unitId"), body.get("unitName")));
                return invitations.get(body.get("code"));
            default:
                return null;
        }
    }

    /** The home page: the units known here. */
    private String homePage() {
        StringBuilder html = new StringBuilder("<html><body><h1>Home</h1><ul>");
        for (JsonArray list : units.values()) {
            for (int i = 0; i < list.size(); i++) {
                html.append("<li>").append(list.get(i).getAsJsonObject().get("name").getAsString()).append("</li>");
            }
        }
        return html.append("</ul></body></html>").toString();
    }

    private JsonObject profileOf(String uid) {
        if (!profiles.containsKey(uid)) {
            JsonObject profile = new JsonObject();
            profile.addProperty("uid", uid);
            profiles.put(uid, profile);
        }
        return profiles.get(uid);
    }

    private int flowersOf(String uid) {
        Integer count = flowers.get(uid);
        return count == null ? 0 : count;
    }

    /** The uids with flowers, most first. */
    private List<String> ranking() {
        List<String> uids = new ArrayList<>(flowers.keySet());
        uids.sort((a, b) -> flowersOf(b) - flowersOf(a));
        return uids;
    }

    private JsonArray unitsOf(String uid) {
        if (!units.containsKey(uid)) {
            units.put(uid, new JsonArray());
        }
        return units.get(uid);
    }

    private static JsonObject unit(String id, String name) {
        JsonObject unit = new JsonObject();
        unit.addProperty("id", id);
        unit.addProperty("name", name);
        return unit;
    }

    private static Map<String, String> form(String text) {
        Map<String, String> fields = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return fields;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
