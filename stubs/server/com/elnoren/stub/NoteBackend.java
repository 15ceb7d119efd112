// Stand-in for the product's note backend (the note and notebook endpoints behind com.elnoren.mobile.ApiUrls),
// served under /api/note/ by BackendServer: each user's notes, notebooks and note images in memory, with
// versions and update times, answered in the backend's envelope {"result":1|0, "errorMsg":.., "data":..}.
package com.elnoren.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class NoteBackend implements HttpHandler {
    private final Gson gson = new Gson();
    /** uid -> cid -> note (cid, version, notebookCid, title, content, attachments, top, sort, updateTime, deleted, imgs). */
    private final Map<String, Map<String, JsonObject>> notes = new HashMap<>();
    /** uid -> cid -> notebook (cid, name, pcid, openedState, top, sort, friendsGroupIds, circleGroupIds, version,
     *  updateTime, deleted). */
    private final Map<String, Map<String, JsonObject>> notebooks = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private long clock;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = BackendServer.form(exchange.getRequestURI().getRawQuery());
        byte[] body = read(exchange.getRequestBody());
        String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/";
        byte[] answer;
        String type = "application/json; charset=utf-8";
        synchronized (this) {
            if (path.equals("/api/note/img")) {
                answer = images.get(query.get("code"));
                type = "image/jpeg";
            } else {
                Object data = answer(path, query, body, exchange.getRequestHeaders().getFirst("Content-Type"), base);
                JsonObject envelope = new JsonObject();
                if (data instanceof String) {
                    envelope.addProperty("result", 0);
                    envelope.addProperty("errorMsg", (String) data);
                } else {
                    envelope.addProperty("result", 1);
                    envelope.add("data", gson.toJsonTree(data));
                }
                answer = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
            }
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** The data of the answer, or a String: the error message of a failed call. */
    private Object answer(String path, Map<String, String> query, byte[] body, String contentType, String base) {
        String uid = query.get("uid");
        if (uid == null || uid.isEmpty()) {
            return "未登录";
        }
        Map<String, JsonObject> userNotes = of(notes, uid);
        Map<String, JsonObject> userBooks = of(notebooks, uid);
        switch (path) {
            case "/api/note/versions": {
                List<JsonObject> versions = new ArrayList<>();
                for (JsonObject note : changedSince(userNotes, query)) {
                    JsonObject version = new JsonObject();
                    version.addProperty("noteCid", note.get("cid").getAsString());
                    version.addProperty("version", note.get("version").getAsInt());
                    version.addProperty("deleted", note.get("deleted").getAsInt());
                    versions.add(version);
                }
                return page(versions, query);
            }
            case "/api/note/list": {
                JsonObject data = new JsonObject();
                JsonArray list = new JsonArray();
                for (String cid : BackendServer.form(new String(body, StandardCharsets.UTF_8)).getOrDefault("noteCids", "").split(",")) {
                    JsonObject note = userNotes.get(cid);
                    if (note != null && note.get("deleted").getAsInt() == 0) {
                        list.add(note);
                    }
                }
                data.add("list", list);
                return data;
            }
            case "/api/note/upload":
                return uploadNote(userNotes, userBooks, query, parts(body, contentType), base);
            case "/api/note/notebooks":
                return page(changedSince(userBooks, query), query);
            case "/api/note/notebooks/recent": {
                // The notebooks in the order they were last written, the latest last.
                List<JsonObject> recent = new ArrayList<>();
                for (JsonObject book : changedSince(userBooks, new HashMap<String, String>())) {
                    if (book.get("deleted").getAsInt() == 0) {
                        recent.add(book);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("list", gson.toJsonTree(recent));
                return data;
            }
            case "/api/note/notebook/upload":
                return uploadNoteBook(userBooks, query);
            default:
                return "unknown call " + path;
        }
    }

    private Object uploadNote(Map<String, JsonObject> userNotes, Map<String, JsonObject> userBooks, Map<String, String> query,
            Map<String, Part> parts, String base) {
        String cid = query.get("cid");
        JsonObject note = userNotes.get(cid);
        JsonObject data = new JsonObject();
        data.addProperty("action", "");
        if ("1".equals(query.get("delete")) || (note != null && note.get("deleted").getAsInt() == 1)) {
            if (note != null && note.get("deleted").getAsInt() == 0) {
                note.addProperty("deleted", 1);
                note.addProperty("version", note.get("version").getAsInt() + 1);
                note.addProperty("updateTime", ++clock);
            }
            data.addProperty("action", "delete");
            return data;
        }
        String notebookCid = query.get("notebookCid");
        JsonObject notebook = userBooks.get(notebookCid);
        if (!"0".equals(notebookCid) && (notebook == null || notebook.get("deleted").getAsInt() == 1)) {
            data.addProperty("action", "check");
            return data;
        }
        if (note != null && Integer.parseInt(query.get("version")) < note.get("version").getAsInt()) {
            data.addProperty("action", "update");
            data.addProperty("note", gson.toJson(note));
            return data;
        }
        if (note == null) {
            note = new JsonObject();
            note.addProperty("cid", cid);
            note.addProperty("version", 0);
            note.addProperty("deleted", 0);
            note.add("imgs", new JsonArray());
            userNotes.put(cid, note);
        }
        note.addProperty("notebookCid", notebookCid);
        note.addProperty("title", text(parts, "title"));
        note.addProperty("content", text(parts, "content"));
        note.addProperty("attachments", text(parts, "attachment"));
        note.addProperty("top", Integer.parseInt(query.get("top")));
        note.addProperty("sort", Integer.parseInt(query.get("sort")));
        JsonArray imgs = new JsonArray();
        if (parts.containsKey("files_url")) {
            JsonObject kept = JsonParser.parseString(text(parts, "files_url")).getAsJsonObject();
            for (JsonElement img : note.getAsJsonArray("imgs")) {
                if (kept.has(img.getAsJsonObject().get("code").getAsString())) {
                    imgs.add(img);
                }
            }
        }
        for (Part file : parts.values()) {
            for (; file != null; file = file.next) {
                if ("files".equals(file.name)) {
                    imgs.add(storeImage(file, base));
                }
            }
        }
        note.add("imgs", imgs);
        note.addProperty("version", note.get("version").getAsInt() + 1);
        note.addProperty("updateTime", ++clock);
        data.addProperty("version", note.get("version").getAsInt());
        data.addProperty("updateTime", note.get("updateTime").getAsLong());
        data.add("imgs", imgs);
        return data;
    }

    private JsonObject storeImage(Part file, String base) {
        images.put(file.fileName, file.bytes);
        JsonObject img = new JsonObject();
        String url = base + "api/note/img?code=" + file.fileName;
        img.addProperty("code", file.fileName);
        img.addProperty("imgUrl", url);
        img.addProperty("litimg", url);
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(file.bytes));
            img.addProperty("litWidth", image == null ? 0 : image.getWidth());
            img.addProperty("litHeight", image == null ? 0 : image.getHeight());
        } catch (IOException e) {
            img.addProperty("litWidth", 0);
            img.addProperty("litHeight", 0);
        }
        return img;
    }

    private Object uploadNoteBook(Map<String, JsonObject> userBooks, Map<String, String> query) {
        String cid = query.get("cid");
        JsonObject book = userBooks.get(cid);
        JsonObject data = new JsonObject();
        data.addProperty("action", "");
        if ("1".equals(query.get("delete")) || (book != null && book.get("deleted").getAsInt() == 1)) {
            if (book != null && book.get("deleted").getAsInt() == 0) {
                book.addProperty("deleted", 1);
                book.addProperty("version", book.get("version").getAsInt() + 1);
                book.addProperty("updateTime", ++clock);
            }
            data.addProperty("action", "delete");
            return data;
        }
        if (book != null && Integer.parseInt(query.get("version")) < book.get("version").getAsInt()) {
            data.addProperty("action", "update");
            data.add("notebook", book);
            return data;
        }
        if (book == null) {
            book = new JsonObject();
            book.addProperty("cid", cid);
            book.addProperty("version", 0);
            book.addProperty("deleted", 0);
            userBooks.put(cid, book);
        }
        for (String field : new String[]{"name", "pcid", "friendsGroupIds", "circleGroupIds"}) {
            book.addProperty(field, query.get(field));
        }
        for (String field : new String[]{"openedState", "top", "sort"}) {
            book.addProperty(field, Integer.parseInt(query.get(field)));
        }
        book.addProperty("version", book.get("version").getAsInt() + 1);
        book.addProperty("updateTime", ++clock);
        JsonObject saved = new JsonObject();
        saved.addProperty("version", book.get("version").getAsInt());
        saved.addProperty("updateTime", book.get("updateTime").getAsLong());
        data.add("notebook", saved);
        return data;
    }

    /** The entries written after the query's lastUpdateTime, oldest first. */
    private static List<JsonObject> changedSince(Map<String, JsonObject> entries, Map<String, String> query) {
        long since = Long.parseLong(query.getOrDefault("lastUpdateTime", "0"));
        List<JsonObject> changed = new ArrayList<>();
        for (JsonObject entry : entries.values()) {
            if (entry.get("updateTime").getAsLong() > since) {
                changed.add(entry);
            }
        }
        changed.sort((a, b) -> Long.compare(a.get("updateTime").getAsLong(), b.get("updateTime").getAsLong()));
        return changed;
    }

    /** One page of the list (at least one page, empty or not), with the time of this answer. */
    private JsonObject page(List<JsonObject> all, Map<String, String> query) {
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        int size = Integer.parseInt(query.getOrDefault("pageSize", "20"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("page", page);
        data.addProperty("pageCount", Math.max(1, (all.size() + size - 1) / size));
        data.addProperty("lastUpdateTime", clock);
        return data;
    }

    private static Map<String, JsonObject> of(Map<String, Map<String, JsonObject>> byUser, String uid) {
        if (!byUser.containsKey(uid)) {
            byUser.put(uid, new LinkedHashMap<String, JsonObject>());
        }
        return byUser.get(uid);
    }

    /** A part of a multipart/form-data body; parts of one name are chained through next. */
    static class Part {
        String name;
        String fileName;
        byte[] bytes;
        Part next;
    }

    static String text(Map<String, Part> parts, String name) {
        return parts.containsKey(name) ? new String(parts.get(name).bytes, StandardCharsets.UTF_8) : "";
    }

    static Map<String, Part> parts(byte[] body, String contentType) {
        Map<String, Part> parts = new LinkedHashMap<>();
        if (contentType == null || !contentType.contains("boundary=")) {
            return parts;
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "").split(";")[0];
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), 0);
        while (start >= 0) {
            int headersStart = start + boundary.length() + 4;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int end = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || end < 0) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Part part = new Part();
            part.name = attribute(headers, "name");
            part.fileName = attribute(headers, "filename");
            part.bytes = java.util.Arrays.copyOfRange(body, headersEnd + 4, end);
            if (part.name != null) {
                part.next = parts.get(part.name);
                parts.put(part.name, part);
            }
            start = end + 2;
        }
        return parts;
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf(" " + name + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + name + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + name.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
