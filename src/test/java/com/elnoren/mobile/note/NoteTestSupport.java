package com.elnoren.mobile.note;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.ChatTestSupport;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.note.sync.NoteBookSyncTask;
import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.common.JsonParser;
import com.fanzhou.util.HttpUtils;
import com.google.gson.JsonObject;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

/** The backend and a user for the note tests; what the web (another device) does to the user's notes. */
public class NoteTestSupport extends ChatTestSupport {

    @Override
    public void setUp() throws Exception {
        super.setUp();
        // The test's tasks run on their own serial queue, not behind tasks that earlier tests left queued.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
        EventBus.getDefault().removeAllStickyEvents();
        Field running = NoteBookSyncTask.class.getDeclaredField("running");
        running.setAccessible(true);
        running.set(null, false);
    }

    /** The user, as the sign-in stand-in hands it in, without the app's start work. */
    public void setUser(String uid) {
        UserInfo user = new UserInfo();
        user.setId(uid);
        AccountManager.getInstance(app).setCurrentUser(user);
    }

    public void webNoteBook(String cid, String name) throws Exception {
        HttpUtils.get(ApiUrls.getNoteBookUploadUrl(app, cid, name, "0", 0, 0, 0, false, "", "", 0));
    }

    /** Stores (or deletes) a note on the backend as the web does; the answer's data. */
    public JsonObject webNote(String cid, int version, String notebookCid, String title, boolean delete) throws Exception {
        return webNote(cid, version, notebookCid, title, delete, null);
    }

    /** As webNote, with an image (a few bytes) under imageCode in the note's content. */
    public JsonObject webNote(String cid, int version, String notebookCid, String title, boolean delete, String imageCode)
            throws Exception {
        String url = ApiUrls.getNoteUploadUrl() + "?uid=" + ApiUrls.getCurrentUid(app) + "&cid=" + cid + "&version=" + version
                + "&notebookCid=" + notebookCid + "&top=0&sort=0&delete=" + (delete ? 1 : 0);
        MultipartEntity entity = new MultipartEntity();
        entity.addPart("title", new StringBody(title, StandardCharsets.UTF_8));
        String image = imageCode == null ? "" : "<img code=\"" + imageCode + "\">";
        entity.addPart("content", new StringBody("<p>" + title + "</p>" + image, StandardCharsets.UTF_8));
        if (imageCode != null) {
            entity.addPart("files", new ByteArrayBody(new byte[]{1, 2, 3}, imageCode));
        }
        HttpPost post = new HttpPost(url);
        post.setEntity(entity);
        JsonObject answer = com.google.gson.JsonParser.parseString(
                EntityUtils.toString(new DefaultHttpClient().execute(post).getEntity())).getAsJsonObject();
        assertEquals(1, answer.get("result").getAsInt());
        return answer.getAsJsonObject("data");
    }

    /** The backend's versions of the user's notes changed since the start, as "cid:version:deleted ...". */
    public String webVersions() throws Exception {
        JsonObject data = com.google.gson.JsonParser.parseString(HttpUtils.get(ApiUrls.getNoteVersionsUrl(app, "0", "1", "500")))
                .getAsJsonObject().getAsJsonObject("data");
        StringBuilder versions = new StringBuilder();
        for (com.google.gson.JsonElement element : data.getAsJsonArray("list")) {
            JsonObject version = element.getAsJsonObject();
            versions.append(version.get("noteCid").getAsString()).append(':').append(version.get("version").getAsInt())
                    .append(':').append(version.get("deleted").getAsInt()).append(' ');
        }
        return versions.toString().trim();
    }

    /** A note kept here, from its JSON (as the note editor leaves it). */
    public static Note localNote(Context context, String json) {
        Note note = JsonParser.getInstance().fromJson(json, Note.class);
        com.elnoren.mobile.note.dao.NoteDao.getInstance(context).save(note);
        return note;
    }
}
