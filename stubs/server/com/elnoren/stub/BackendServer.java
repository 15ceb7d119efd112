// Stand-in for the product's HTTP backend (the host behind com.elnoren.mobile.ApiUrls): a small server on
// loopback answering the endpoints the app calls, with its state in memory. IM accounts that it hands out are
// registered with the IM stand-in (ImCloud), as the backend does with the IM cloud.
package com.elnoren.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chat.ImCloud;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BackendServer implements HttpHandler {
    private final Gson gson = new Gson();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> imAccounts = new HashMap<>();
    private final Map<String, List<JsonObject>> species = new HashMap<>();
    private final Map<String, List<JsonObject>> reminders = new HashMap<>();
    private final Map<String, JsonArray> classes = new HashMap<>();
    private final Map<String, JsonObject> subjectAudios = new HashMap<>();
    private final Map<String, List<JsonObject>> visits = new HashMap<>();
    private HttpServer server;

    /** Starts on loopback (port 0: any free port) and returns the base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this);
        server.createContext("/api/note/", new NoteBackend());
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String body = read(exchange.getRequestBody());
        boolean post = "POST".equals(exchange.getRequestMethod());
        Object answer;
        synchronized (this) {
            answer = answer(path, post, query, body);
        }
        byte[] bytes = (answer == null ? "{\"error\":\"not found\"}" : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object answer(String path, boolean post, Map<String, String> query, String body) {
        String uid = query.get("uid");
        switch (path) {
            case "/api/users":
                // POST a contact's JSON (uid, puid, name, pic, phone, schoolname, type): adds or replaces a user.
                JsonObject user = JsonParser.parseString(body).getAsJsonObject();
                users.put(user.get("uid").getAsString(), user);
                return user;
            case "/api/im/account":
                if (uid == null || uid.isEmpty()) {
                    return null;
                }
                JsonObject account = imAccounts.get(uid);
                if (account == null) {
                    account = new JsonObject();
                    account.addProperty("username", uid);
                    account.addProperty("password", UUID.randomUUID().toString());
                    imAccounts.put(uid, account);
                    ImCloud.register(uid, account.get("password").getAsString());
                }
                return account;
            case "/api/contacts":
                String uids = query.get("uids");
                if (uids == null || uids.isEmpty()) {
                    return new ArrayList<>(users.values());
                }
                List<JsonObject> found = new ArrayList<>();
                for (String id : uids.split(",")) {
                    if (users.containsKey(id)) {
                        found.add(users.get(id));
                    }
                }
                return found;
            case "/api/contacts/phone":
                List<String> phones = new ArrayList<>();
                for (JsonElement phone : JsonParser.parseString(form(body).get("phones")).getAsJsonArray()) {
                    phones.add(phone.getAsString());
                }
                List<JsonObject> byPhone = new ArrayList<>();
                for (JsonObject known : users.values()) {
                    if (known.has("phone") && phones.contains(known.get("phone").getAsString())) {
                        byPhone.add(known);
                    }
                }
                return byPhone;
            case "/api/message/species":
                return speciesOf(uid);
            case "/api/message/species/read":
                for (JsonObject category : speciesOf(uid)) {
                    category.addProperty("noRead", 0);
                }
                return speciesOf(uid);
            case "/api/message/species/notice":
                // POST type, name, text: a new message in that category.
                Map<String, String> notice = form(body);
                return addToSpecies(uid, Integer.parseInt(notice.get("type")), notice.get("name"), notice.get("text"));
            case "/api/remind":
                // POST remindContent: a new reminder; the reminders category counts it.
                JsonObject remind = new JsonObject();
                remind.addProperty("remindContent", form(body).get("remindContent"));
                remind.addProperty("creatTime", System.currentTimeMillis());
                remindersOf(uid).add(remind);
                addToSpecies(uid, 13, null, null);
                return remind;
            case "/api/remind/latest":
                List<JsonObject> list = remindersOf(uid);
                return list.isEmpty() ? new JsonObject() : list.get(list.size() - 1);
            case "/api/clazz":
                if (!classes.containsKey(uid)) {
                    classes.put(uid, new JsonArray());
                }
                if (post) {
                    classes.get(uid).add(JsonParser.parseString(body));
                }
                return classes.get(uid);
            case "/api/subject/audio":
                // POST a subject audio's JSON (mediaId, mp3, mediaPathIOS): adds or replaces it.
                JsonObject audio = JsonParser.parseString(body).getAsJsonObject();
                subjectAudios.put(audio.get("mediaId").getAsString(), audio);
                return audio;
            case "/api/subject/audio/info":
                // A subject audio's media info: {"result":1,"msg":..,"data":{"mp3":..,"mediaPathIOS":..}}, result 0 if unknown.
                JsonObject info = new JsonObject();
                JsonObject known = subjectAudios.get(query.get("mediaId"));
                info.addProperty("result", known == null ? 0 : 1);
                info.addProperty("msg", known == null ? "no such audio" : "ok");
                if (known != null) {
                    JsonObject content = new JsonObject();
                    content.add("mp3", known.get("mp3"));
                    content.add("mediaPathIOS", known.get("mediaPathIOS"));
                    info.add("data", content);
                }
                return info;
            case "/api/visit/log":
                // A web page visit (visitType 1 open, 0 leave), kept when its sign matches.
                String puid = query.get("puid");
                String expected = md5(query.get("url") + query.get("visitType") + query.get("createtime") + puid + VISIT_SIGN_KEY);
                JsonObject logged = new JsonObject();
                if (!expected.equalsIgnoreCase(query.get("sign"))) {
                    logged.addProperty("result", 0);
                    logged.addProperty("errorMsg", "bad sign");
                    return logged;
                }
                JsonObject visit = new JsonObject();
                visit.addProperty("url", query.get("url"));
                visit.addProperty("visitType", Integer.parseInt(query.get("visitType")));
                visit.addProperty("createtime", query.get("createtime"));
                visitsOf(puid).add(visit);
                logged.addProperty("result", 1);
                return logged;
            case "/api/visit/list":
                return visitsOf(query.get("puid"));
            default:
                return null;
        }
    }

    /** The key the app signs visit logs with. */
    private static final String VISIT_SIGN_KEY = "YOUR_SIGN_KEY";

    private List<JsonObject> visitsOf(String puid) {
        if (!visits.containsKey(puid)) {
            visits.put(puid, new ArrayList<JsonObject>());
        }
        return visits.get(puid);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A user's message categories; a new user has the mail (7) and reminders (13) categories. */
    private List<JsonObject> speciesOf(String uid) {
        if (!species.containsKey(uid)) {
            species.put(uid, new ArrayList<>(Arrays.asList(category(7, "Mail"), category(13, "Reminders"))));
        }
        return species.get(uid);
    }

    private JsonObject category(int type, String name) {
        JsonObject category = new JsonObject();
        category.addProperty("id", type);
        category.addProperty("type", type);
        category.addProperty("name", name);
        category.addProperty("noRead", 0);
        category.addProperty("allCount", 1);
        category.addProperty("updateTime", 0);
        return category;
    }

    private JsonObject addToSpecies(String uid, int type, String name, String text) {
        JsonObject target = null;
        for (JsonObject category : speciesOf(uid)) {
            if (category.get("type").getAsInt() == type) {
                target = category;
            }
        }
        if (target == null) {
            target = category(type, name);
            target.addProperty("allCount", 0);
            speciesOf(uid).add(target);
        }
        target.addProperty("noRead", target.get("noRead").getAsInt() + 1);
        target.addProperty("allCount", target.get("allCount").getAsInt() + 1);
        target.addProperty("updateTime", System.currentTimeMillis());
        if (text != null) {
            target.addProperty("subtitle", text);
        }
        return target;
    }

    private List<JsonObject> remindersOf(String uid) {
        if (!reminders.containsKey(uid)) {
            reminders.put(uid, new ArrayList<JsonObject>());
        }
        return reminders.get(uid);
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
