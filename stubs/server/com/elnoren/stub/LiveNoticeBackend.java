// Stand-in for the product's HTTP backend (see BackendServer), the live and notice endpoints: praise counts of live
// streams, and notices posted as multipart forms (text parts and pictures), kept in memory.
package com.elnoren.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.internet.ContentDisposition;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

public class LiveNoticeBackend implements HttpHandler {
    private final Gson gson = new Gson();
    private final Map<String, Integer> praises = new HashMap<>();
    private final List<JsonObject> notices = new ArrayList<>();

    /** The notices posted so far: their text parts, "query" (the URL's query) and "files" (name, size, a picture's width and height). */
    public synchronized List<JsonObject> notices() {
        return new ArrayList<>(notices);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        JsonObject answer;
        try {
            synchronized (this) {
                answer = answer(path, query, exchange.getRequestHeaders().getFirst("Content-Type"), body);
            }
        } catch (MessagingException e) {
            answer = null;
        }
        byte[] bytes = (answer == null ? "{\"error\":\"bad request\"}" : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 400 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String path, Map<String, String> query, String contentType, byte[] body)
            throws MessagingException, IOException {
        switch (path) {
            case "/api/live/praise":
                // POST: one more praise of the stream.
                String stream = query.get("streamName") + "/" + query.get("vdoid");
                praises.put(stream, praiseCount(query) + 1);
                return count(query);
            case "/api/live/praise/count":
                return count(query);
            case "/api/notify/upload":
                return notice(query, contentType, body);
            default:
                return null;
        }
    }

    private int praiseCount(Map<String, String> query) {
        Integer count = praises.get(query.get("streamName") + "/" + query.get("vdoid"));
        return count == null ? 0 : count;
    }

    private JsonObject count(Map<String, String> query) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        answer.addProperty("count", String.valueOf(praiseCount(query)));
        return answer;
    }

    /** Keeps a notice; one without a title and content is refused. */
    private JsonObject notice(Map<String, String> query, String contentType, byte[] body) throws MessagingException, IOException {
        MimeMultipart form = new MimeMultipart(new ByteArrayDataSource(body, contentType));
        JsonObject notice = new JsonObject();
        notice.add("query", gson.toJsonTree(query));
        JsonArray files = new JsonArray();
        for (int i = 0; i < form.getCount(); i++) {
            BodyPart part = form.getBodyPart(i);
            String name = new ContentDisposition(part.getHeader("Content-Disposition")[0]).getParameter("name");
            if (part.getFileName() != null) {
                JsonObject file = new JsonObject();
                file.addProperty("name", part.getFileName());
                try (InputStream in = part.getInputStream()) {
                    byte[] data = in.readAllBytes();
                    file.addProperty("size", data.length);
                    BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
                    if (image != null) {
                        file.addProperty("width", image.getWidth());
                        file.addProperty("height", image.getHeight());
                    }
                }
                files.add(file);
            } else {
                try (InputStream in = part.getInputStream()) {
                    notice.addProperty(name, new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            }
        }
        notice.add("files", files);
        JsonObject answer = new JsonObject();
        if (!notice.has("title") && !notice.has("content")) {
            answer.addProperty("result", false);
            answer.addProperty("msg", "通知需要标题或内容");
            return answer;
        }
        notices.add(notice);
        answer.addProperty("result", true);
        answer.addProperty("msg", "通知发送成功");
        return answer;
    }

    private static Map<String, String> query(String text) {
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
}
