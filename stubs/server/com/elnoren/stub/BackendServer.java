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

/**
 * Serves, with one handler, every /api/ path that the more specific contexts registered in start
 * do not claim, since the JDK server routes each request to the longest matching prefix. handle
 * decodes the query and form body, computes the answer while holding this object's lock, and
 * writes it as Gson JSON. A null answer becomes a 404 with a small error object. The same lock
 * guards the package-visible createGroup, groupTreeOf, groupUnreadOf and groupTrees, which
 * HomeBackend reaches through the instance it is given. State is keyed by the uid, groupId or puid
 * query parameter, and each helper ending in Of creates an empty entry on first use. A group tree
 * that is posted or created registers each node that is not a folder by its id and makes the user
 * a member, which is what the info, join, quit and topics endpoints then read. Many answers use
 * the result/errorMsg/data envelope.
 */
public class BackendServer implements HttpHandler {
    private final Gson gson = new Gson();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> imAccounts = new HashMap<>();
    private final Map<String, List<JsonObject>> species = new HashMap<>();
    private final Map<String, List<JsonObject>> reminders = new HashMap<>();
    private final Map<String, JsonArray> classes = new HashMap<>();
    private final Map<String, JsonArray> groupTrees = new HashMap<>();
    private final Map<String, JsonObject> groupUnread = new HashMap<>();
    private final Map<String, JsonArray> groupResources = new HashMap<>();
    private final List<String> mutedChats = new ArrayList<>();
    private final List<String> attachmentReports = new ArrayList<>();
    private int nextGroupId = 1000;
    private final Map<String, JsonObject> groupsById = new HashMap<>();
    private final Map<String, List<String>> groupMembers = new HashMap<>();
    private final Map<String, List<String>> groupApplications = new HashMap<>();
    private final Map<String, JsonArray> groupTopics = new HashMap<>();
    private final Map<String, JsonArray> cloudDisks = new HashMap<>();
    private final Map<String, JsonObject> apps = new HashMap<>();
    private final Map<String, JsonObject> subjectAudios = new HashMap<>();
    private final Map<String, List<JsonObject>> visits = new HashMap<>();
    private HttpServer server;
    public final LiveNoticeBackend liveNotices = new LiveNoticeBackend();

    /** Starts on loopback (port 0: any free port) and returns the base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this);
        HomeBackend home = new HomeBackend(this);
        server.createContext("/api/home", home);
        server.createContext("/api/group/home/", home);
        server.createContext("/api/user/", home);
        server.createContext("/api/flower/", home);
        server.createContext("/api/note/", new NoteBackend());
        server.createContext("/api/live/", liveNotices);
        server.createContext("/api/notify/", liveNotices);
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
            case "/api/group/list":
                // POST a group or folder (isFolder 1, with its own list): added to the user's tree.
                if (!groupTrees.containsKey(uid)) {
                    groupTrees.put(uid, new JsonArray());
                    groupUnread.put(uid, new JsonObject());
                }
                if (post) {
                    JsonElement node = JsonParser.parseString(body);
                    groupTrees.get(uid).add(node);
                    registerGroups(uid, node.getAsJsonObject());
                }
                JsonObject tree = new JsonObject();
                tree.add("list", groupTrees.get(uid));
                tree.add("unread", groupUnread.get(uid));
                tree.add("newTopics", groupUnread.get(uid));
                return tree;
            case "/api/group/unread":
                // POST: a new message in group groupId for the user.
                JsonObject unread = groupUnread.get(uid);
                String groupId = query.get("groupId");
                unread.addProperty(groupId, (unread.has(groupId) ? unread.get(groupId).getAsInt() : 0) + 1);
                return unread;
            case "/api/group/resources":
                // POST a resource: filed in folder cfid of group groupId.
                String folderKey = query.get("groupId") + "/" + query.get("cfid");
                if (!groupResources.containsKey(folderKey)) {
                    groupResources.put(folderKey, new JsonArray());
                }
                if (post) {
                    // The JSON itself, or a form with it in "resource".
                    groupResources.get(folderKey).add(JsonParser.parseString(body.startsWith("{") ? body : form(body).get("resource")));
                }
                JsonObject resources = new JsonObject();
                resources.addProperty("result", 1);
                resources.add("data", groupResources.get(folderKey));
                return resources;
            case "/api/group/create":
                // POST name: a new group at the top of the user's tree, {"result":true,"msg":..,"data":group}.
                String name = form(body).get("name");
                JsonObject created = new JsonObject();
                if (name == null || name.trim().isEmpty()) {
                    created.addProperty("result", false);
                    created.addProperty("msg", "小组名称不能为空");
                    return created;
                }
                created.addProperty("result", true);
                created.addProperty("msg", "创建成功");
                created.add("data", createGroup(uid, name, null));
                return created;
            case "/api/group/info": {
                // The group as the user sees it: membership, member and topic counts.
                JsonObject known = groupsById.get(query.get("groupId"));
                if (known == null) {
                    return answer(0, "小组不存在", null);
                }
                JsonObject info = known.deepCopy();
                info.addProperty("status_join", membersOf(query.get("groupId")).contains(uid) ? 1 : 0);
                info.addProperty("mem_count", membersOf(query.get("groupId")).size());
                info.addProperty("topic_Count", topicsOf(query.get("groupId")).size());
                return answer(1, null, info);
            }
            case "/api/group/tabs": {
                // The root folders of the group's resources and how many files lie in the root itself.
                JsonArray folders = new JsonArray();
                int files = 0;
                JsonArray rootItems = groupResources.get(query.get("groupId") + "/-1");
                if (rootItems != null) {
                    for (JsonElement item : rootItems) {
                        if ("100000017".equals(item.getAsJsonObject().get("cataid").getAsString())) {
                            folders.add(item);
                        } else {
                            files++;
                        }
                    }
                }
                JsonObject tabs = new JsonObject();
                tabs.addProperty("rootFilesCount", files);
                tabs.add("list", folders);
                return answer(1, null, tabs);
            }
            case "/api/group/topics": {
                // GET: the topics (a private group shows them to members only); POST content (and attachment, the
                // JSON list of what the topic carries): a new topic.
                String topicGroup = query.get("groupId");
                JsonObject known = groupsById.get(topicGroup);
                boolean member = membersOf(topicGroup).contains(uid);
                if (post) {
                    if (!member) {
                        return answer(0, "加入小组后才能发话题", null);
                    }
                    String content = form(body).get("content");
                    JsonObject topic = new JsonObject();
                    topic.addProperty("id", topicsOf(topicGroup).size() + 1);
                    topic.addProperty("title", content.split("\n")[0]);
                    topic.addProperty("text_content", content);
                    topic.addProperty("createrName", uid);
                    topic.addProperty("create_time", System.currentTimeMillis());
                    if (form(body).containsKey("attachment")) {
                        topic.add("attachment", JsonParser.parseString(form(body).get("attachment")));
                    }
                    topicsOf(topicGroup).add(topic);
                    return answer(1, null, new com.google.gson.JsonPrimitive("发表成功"));
                }
                if (known != null && known.has("private") && known.get("private").getAsInt() == 1 && !member) {
                    return answer(0, "加入小组后才能查看话题", null);
                }
                JsonObject topics = answer(1, null, topicsOf(topicGroup));
                JsonObject groupAuth = new JsonObject();
                groupAuth.addProperty("addDataFolder", member ? 1 : 0);
                groupAuth.addProperty("quit", member ? 1 : 0);
                JsonObject userAuth = new JsonObject();
                userAuth.add("groupAuth", groupAuth);
                topics.add("userAuth", userAuth);
                return topics;
            }
            case "/api/group/join": {
                String joinGroup = query.get("groupId");
                JsonObject known = groupsById.get(joinGroup);
                if (known == null) {
                    return answer(0, "小组不存在", null);
                }
                if (known.has("check") && known.get("check").getAsInt() == 1) {
                    return answer(0, "该小组需要申请加入", null);
                }
                if (!membersOf(joinGroup).contains(uid)) {
                    membersOf(joinGroup).add(uid);
                    groupTreeOf(uid).add(withRights(known.deepCopy(), false));
                }
                return answer(1, null, new com.google.gson.JsonPrimitive("加入成功"));
            }
            case "/api/group/apply": {
                List<String> applied = groupApplications.computeIfAbsent(query.get("groupId"), k -> new ArrayList<>());
                if (!applied.contains(uid)) {
                    applied.add(uid);
                }
                return answer(1, null, new com.google.gson.JsonPrimitive("申请已提交，等待审核"));
            }
            case "/api/group/quit": {
                String quitGroup = query.get("groupId");
                membersOf(quitGroup).remove(uid);
                JsonArray mine = groupTrees.get(uid);
                if (mine != null) {
                    for (int i = mine.size() - 1; i >= 0; i--) {
                        JsonObject node = mine.get(i).getAsJsonObject();
                        if (node.has("id") && quitGroup.equals(node.get("id").getAsString())) {
                            mine.remove(i);
                        }
                    }
                }
                JsonObject quit = answer(1, null, null);
                quit.addProperty("msg", "已退出小组");
                return quit;
            }
            case "/api/group/showpic": {
                JsonObject known = groupsById.get(query.get("groupId"));
                if (known == null) {
                    return answer(0, "小组不存在", null);
                }
                known.addProperty("showPic", Integer.parseInt(query.get("showPic")));
                return answer(1, null, null);
            }
            case "/api/clouddisk/files":
                // GET: the user's cloud disk; POST a resource: adds it.
                if (!cloudDisks.containsKey(uid)) {
                    cloudDisks.put(uid, new JsonArray());
                }
                if (post) {
                    cloudDisks.get(uid).add(JsonParser.parseString(body));
                }
                return cloudDisks.get(uid);
            case "/api/app": {
                // POST an app's JSON (cataId, appId, name, url): kept; GET cataid, appid: that app.
                if (post) {
                    JsonObject app = JsonParser.parseString(body).getAsJsonObject();
                    apps.put(app.get("cataId").getAsString() + "/" + app.get("appId").getAsString(), app);
                    return app;
                }
                JsonObject app = apps.get(query.get("cataid") + "/" + query.get("appid"));
                return app == null ? answer(0, "应用不存在", null) : answer(1, null, app);
            }
            case "/api/attachment/report":
                // GET: one use of attachment attname by user puid.
                attachmentReports.add(query.get("puid") + ":" + query.get("attname"));
                return attachmentReports;
            case "/api/forward/mute":
                // POST: the class chat chatId takes no forwards.
                mutedChats.add(query.get("chatId"));
                return mutedChats;
            case "/api/forward":
                // POST chatIds: 1 when every chat takes the forward, 6 when one is muted.
                for (String chatId : form(body).get("chatIds").split(",")) {
                    if (mutedChats.contains(chatId)) {
                        return 6;
                    }
                }
                return 1;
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

    /** Groups (not folders) of a tree posted for a user: known by id, the user a member. */
    private void registerGroups(String uid, JsonObject node) {
        if (node.has("list")) {
            for (JsonElement child : node.getAsJsonArray("list")) {
                registerGroups(uid, child.getAsJsonObject());
            }
        }
        if (node.has("id") && (!node.has("isFolder") || node.get("isFolder").getAsInt() != 1)) {
            String id = node.get("id").getAsString();
            if (!groupsById.containsKey(id)) {
                groupsById.put(id, node.deepCopy());
            }
            if (!membersOf(id).contains(uid)) {
                membersOf(id).add(uid);
            }
        }
    }

    /** A new group of the user (the one way groups are created): known by id, the user its member with the
     *  creator's rights, at the top of the user's tree or in the folder list given. */
    synchronized JsonObject createGroup(String uid, String name, JsonArray into) {
        JsonObject group = new JsonObject();
        group.addProperty("id", String.valueOf(nextGroupId++));
        group.addProperty("name", name);
        group.addProperty("isFolder", 0);
        group.addProperty("isCreater", 1);
        group.addProperty("mem_count", 1);
        group.add("list", new JsonArray());
        registerGroups(uid, group);
        (into == null ? groupTreeOf(uid) : into).add(withRights(group, true));
        return group;
    }

    /** A group as it stands in a member's tree, with the member's rights (file resources, quit), as the topics
     *  answer gives them; its creator may also dismiss it. */
    private static JsonObject withRights(JsonObject group, boolean creator) {
        JsonObject groupAuth = new JsonObject();
        groupAuth.addProperty("addDataFolder", 1);
        groupAuth.addProperty("quit", 1);
        if (creator) {
            groupAuth.addProperty("dismiss", 1);
        }
        group.add("groupAuth", groupAuth);
        return group;
    }

    private List<String> membersOf(String groupId) {
        return groupMembers.computeIfAbsent(groupId, k -> new ArrayList<>());
    }

    private JsonArray topicsOf(String groupId) {
        return groupTopics.computeIfAbsent(groupId, k -> new JsonArray());
    }

    /** The backend's answer envelope: result, errorMsg, data. */
    private static JsonObject answer(int result, String errorMsg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", result);
        if (errorMsg != null) {
            answer.addProperty("errorMsg", errorMsg);
        }
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    /** A user's message categories; a new user has the mail (7) and reminders (13) categories. */
    private List<JsonObject> speciesOf(String uid) {
        if (!species.containsKey(uid)) {
            species.put(uid, new ArrayList<>(Arrays.asList(category(7, "邮件"), category(13, "提醒"))));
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

    static Map<String, String> form(String text) {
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

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** The user's group tree (made empty when the user has none yet), for the home endpoints. */
    synchronized JsonArray groupTreeOf(String uid) {
        if (!groupTrees.containsKey(uid)) {
            groupTrees.put(uid, new JsonArray());
            groupUnread.put(uid, new JsonObject());
        }
        return groupTrees.get(uid);
    }

    synchronized JsonObject groupUnreadOf(String uid) {
        groupTreeOf(uid);
        return groupUnread.get(uid);
    }

    synchronized Map<String, JsonArray> groupTrees() {
        return groupTrees;
    }
}
