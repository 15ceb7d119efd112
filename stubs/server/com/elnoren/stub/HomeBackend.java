// Stand-in for the product backend's home endpoints (see BackendServer): the home page, users' profiles,
// flowers and ranking, their units and the invitation codes that bind a user to a unit, the groups tab's
// recommended topics and books; state in memory.
package com.elnoren.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class HomeBackend implements HttpHandler {
    private final Gson gson = new Gson();
    private final BackendServer backend;
    private final Map<String, List<String>> quitRequests = new HashMap<>();
    private final Map<String, List<String>> courses = new HashMap<>();
    private int nextId = 9001;

    HomeBackend(BackendServer backend) {
        this.backend = backend;
    }
    private final Map<String, JsonObject> profiles = new HashMap<>();
    private final Map<String, Integer> flowers = new LinkedHashMap<>();
    private final Map<String, JsonArray> units = new HashMap<>();
    private final Map<String, JsonObject> invitations = new HashMap<>();
    private final Map<String, JsonArray> recommendedResources = new HashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = BackendServer.form(exchange.getRequestURI().getRawQuery());
        String raw = BackendServer.read(exchange.getRequestBody());
        Map<String, String> body = BackendServer.form(raw);
        boolean post = "POST".equals(exchange.getRequestMethod());
        String text;
        String type = "application/json; charset=utf-8";
        synchronized (this) {
            if (path.equals("/api/home")) {
                text = homePage();
                type = "text/html; charset=utf-8";
            } else if (path.equals("/api/group/home/recommend/resources") || path.equals("/api/group/home/subscriptions")) {
                text = gson.toJson(resourceAnswer(path, post, query, raw, NoteBackend.text(NoteBackend.parts(
                        raw.getBytes(StandardCharsets.UTF_8), exchange.getRequestHeaders().getFirst("Content-Type")), "courseId")));
            } else if (path.startsWith("/api/group/home/")) {
                Object answer = groupAnswer(path, query, body);
                text = answer == null ? null : gson.toJson(answer);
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
                    result.addProperty("message", "邀请码无效");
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

    /** The groups tab's changes of a user's group tree (BackendServer keeps the trees). */
    private Object groupAnswer(String path, Map<String, String> query, Map<String, String> body) {
        String uid = query.get("uid");
        String groupId = query.get("groupId");
        JsonObject group = groupId == null || uid == null ? null : find(backend.groupTreeOf(uid), groupId);
        switch (path) {
            case "/api/group/home/read":
                backend.groupUnreadOf(uid).remove(groupId);
                return status(group != null, "已标为已读");
            case "/api/group/home/mute":
                return toggle(group, "mute", "提醒设置已更改");
            case "/api/group/home/public":
                return toggle(group, "isPublic", "公开设置已更改");
            case "/api/group/home/top":
                if (group != null) {
                    group.addProperty("top", Integer.parseInt(query.get("top")));
                }
                return status(group != null, "1".equals(query.get("top")) ? "已置顶" : "已取消置顶");
            case "/api/group/home/quit":
                return status(group != null && remove(backend.groupTreeOf(uid), groupId), "已退出小组");
            case "/api/group/home/dismiss":
                // The owner's group goes from every member's tree.
                boolean dismissed = false;
                for (JsonArray tree : backend.groupTrees().values()) {
                    dismissed |= remove(tree, groupId);
                }
                return status(dismissed, "小组已解散");
            case "/api/group/home/apply":
                if (!quitRequests.containsKey(groupId)) {
                    quitRequests.put(groupId, new ArrayList<String>());
                }
                quitRequests.get(groupId).add(uid + ": " + query.get("reason"));
                return status(group != null, "您的申请已发送成功");
            case "/api/group/home/folder":
                String folderId = query.get("folderId");
                if (folderId == null || folderId.equals("null")) {
                    JsonObject folder = node(String.valueOf(nextId++), query.get("name"), 1);
                    backend.groupTreeOf(uid).add(folder);
                    return status(true, "文件夹已创建");
                }
                JsonObject folder = find(backend.groupTreeOf(uid), folderId);
                if (folder != null) {
                    folder.addProperty("name", query.get("name"));
                }
                return status(folder != null, "文件夹已重命名");
            case "/api/group/home/folder/delete":
                return status(remove(backend.groupTreeOf(uid), query.get("folderId")), "文件夹已删除");
            case "/api/group/home/move":
                JsonArray target = "0".equals(query.get("folderId")) ? backend.groupTreeOf(uid)
                        : find(backend.groupTreeOf(uid), query.get("folderId")).getAsJsonArray("list");
                for (String id : query.get("groupIds").split(",")) {
                    JsonObject moved = find(backend.groupTreeOf(uid), id);
                    if (moved != null && remove(backend.groupTreeOf(uid), id)) {
                        target.add(moved);
                    }
                }
                return status(true, "已移动");
            case "/api/group/home/create":
                String into = query.get("folderId");
                JsonObject parent = into == null || into.equals("0") ? null : find(backend.groupTreeOf(uid), into);
                backend.createGroup(uid, query.get("name"), parent == null ? null : parent.getAsJsonArray("list"));
                return status(true, "小组已创建");
            case "/api/group/home/course":
                if (!courses.containsKey(uid)) {
                    courses.put(uid, new ArrayList<String>());
                }
                courses.get(uid).add(query.get("name"));
                return status(true, "课程已创建");
            case "/api/group/home/recommend":
                // Groups of the other users that this user (puid as the user's key) does not have.
                JsonArray recommended = new JsonArray();
                for (Map.Entry<String, JsonArray> tree : backend.groupTrees().entrySet()) {
                    if (!tree.getKey().equals(query.get("puid"))) {
                        for (int i = 0; i < tree.getValue().size(); i++) {
                            JsonObject other = tree.getValue().get(i).getAsJsonObject();
                            if ((!other.has("isFolder") || other.get("isFolder").getAsInt() != 1) && recommended.size() < Integer.parseInt(query.get("count"))) {
                                recommended.add(other);
                            }
                        }
                    }
                }
                JsonObject page = new JsonObject();
                page.add("list", recommended);
                page.addProperty("pageCount", 1);
                JsonObject answer = new JsonObject();
                answer.addProperty("result", 1);
                answer.add("data", page);
                return answer;
            default:
                return null;
        }
    }

    /**
     * The recommended resources of a type (topic, book), a page at a time (POST a resource's JSON to
     * add one), and the subscriber counts (their subscriberCnt) of those whose keys a multipart
     * courseId=a,b,c names.
     */
    private Object resourceAnswer(String path, boolean post, Map<String, String> query, String raw, String courseIds) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", 1);
        if (path.equals("/api/group/home/subscriptions")) {
            JsonArray counts = new JsonArray();
            for (String id : courseIds.split(",")) {
                for (JsonArray resources : recommendedResources.values()) {
                    for (JsonElement resource : resources) {
                        if (id.equals(resource.getAsJsonObject().get("key").getAsString())) {
                            JsonObject count = new JsonObject();
                            count.addProperty("mooc_courseId", id);
                            count.add("subCount", resource.getAsJsonObject().get("subscriberCnt"));
                            counts.add(count);
                        }
                    }
                }
            }
            answer.add("data", counts);
            return answer;
        }
        String type = query.get("type");
        if (!recommendedResources.containsKey(type)) {
            recommendedResources.put(type, new JsonArray());
        }
        JsonArray all = recommendedResources.get(type);
        if (post) {
            all.add(JsonParser.parseString(raw));
        }
        int page = Integer.parseInt(query.get("page"));
        int size = Integer.parseInt(query.get("pageSize"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("pageCount", (all.size() + size - 1) / size);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject node(String id, String name, int isFolder) {
        JsonObject node = new JsonObject();
        node.addProperty("id", id);
        node.addProperty("name", name);
        node.addProperty("isFolder", isFolder);
        node.add("list", new JsonArray());
        return node;
    }

    private static JsonObject status(boolean ok, String message) {
        JsonObject status = new JsonObject();
        status.addProperty("status", ok ? 1 : 0);
        status.addProperty("message", ok ? message : "小组不存在");
        return status;
    }

    private static JsonObject toggle(JsonObject group, String flag, String message) {
        if (group != null) {
            group.addProperty(flag, group.has(flag) && group.get(flag).getAsInt() == 1 ? 0 : 1);
        }
        return status(group != null, message);
    }

    /** The node of this id anywhere in the tree, or null. */
    private static JsonObject find(JsonArray tree, String id) {
        for (int i = 0; i < tree.size(); i++) {
            JsonObject node = tree.get(i).getAsJsonObject();
            if (id.equals(node.get("id").getAsString())) {
                return node;
            }
            if (node.has("list")) {
                JsonObject inner = find(node.getAsJsonArray("list"), id);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    /** Takes the node of this id out of the tree; false when there is none. */
    private static boolean remove(JsonArray tree, String id) {
        for (int i = 0; i < tree.size(); i++) {
            JsonObject node = tree.get(i).getAsJsonObject();
            if (id.equals(node.get("id").getAsString())) {
                tree.remove(i);
                return true;
            }
            if (node.has("list") && remove(node.getAsJsonArray("list"), id)) {
                return true;
            }
        }
        return false;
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
}
