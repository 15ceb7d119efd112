/*
 * Posts notices both through the create-notice screen and through the upload task directly, as
 * user u1 with puid p1, then reads what the test backend recorded in its live notice list. Screen
 * tests fill the text fields and answer the picture picker with a Robolectric activity result.
 * They then wait until the screen finishes or its send button is enabled again. Pictures are PNG
 * files written to the cache directory at a chosen size, and the expected sizes show how large
 * pictures are reduced before they are sent.
 */
package com.elnoren.mobile.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.elnoren.mobile.AppStart;
import com.elnoren.mobile.R;
import com.elnoren.mobile.chat.ChatTestSupport;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.common.ImageItem;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoticeTest {
    private final ChatTestSupport support = new ChatTestSupport();

    @Before
    public void setUp() throws Exception {
        support.setUp();
        // The puid set here is expected both in the request query and among the notice's fields.
        UserInfo user = new UserInfo();
        user.setId("u1");
        user.setPuid("p1");
        AccountManager.getInstance(support.app).setCurrentUser(user);
    }

    @After
    public void tearDown() {
        support.tearDown();
    }

    @Test
    public void noticeWithAPictureIsPostedFromTheMessagesTab() throws Exception {
        Activity main = AppStart.launch().get();
        main.findViewById(R.id.tab_message).performClick();
        // Runs the tab switch so the new-notice button on the messages tab exists before it is
        // clicked.
        shadowOf(main.getMainLooper()).idle();
        main.findViewById(R.id.chat_new_notice).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The screen is built from the intent the tab started, so any extras the tab adds are
        // kept.
        CreateNotifyActivity screen = Robolectric.buildActivity(CreateNotifyActivity.class, intent).setup().get();

        type(screen, R.id.notify_to_uids, "u2,u3");
        type(screen, R.id.notify_title, "Exam");
        type(screen, R.id.notify_content, "Friday 9:00");
        screen.findViewById(R.id.notify_add_picture).performClick();
        // The picker's started activity is answered with the file Uri of a 3000x2000 PNG, as if
        // the user had chosen it.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture(3000, 2000))));
        screen.findViewById(R.id.notify_send).performClick();
        ChatTestSupport.waitFor(screen::isFinishing);

        assertEquals("通知发送成功", ShadowToast.getTextOfLatestToast());
        JsonObject notice = support.backend.liveNotices.notices().get(0);
        assertEquals("p1", notice.getAsJsonObject("query").get("puid").getAsString());
        // The last field, send_msg_email, is expected to be 0 for a plain send.
        assertEquals("u2,u3|Exam|Friday 9:00|u1|p1|0", fields(notice, "touids", "title", "content", "uid", "puid", "send_msg_email"));
        assertFalse(notice.has("circleId"));
        JsonObject file = notice.getAsJsonArray("files").get(0).getAsJsonObject();
        // The 3000x2000 picture is expected as 1620x1080, both sides scaled by 0.54. The width and
        // height print without quotes, so they are recorded as JSON numbers.
        assertEquals("pic3000.png 1620x1080", file.get("name").getAsString() + " " + file.get("width") + "x" + file.get("height"));
    }

    @Test
    public void aPictureTheGalleryGivesAsContentIsPosted() throws Exception {
        Uri picked = Uri.parse("content://gallery.provider/pictures/7");
        // The content Uri can be read only through the resolver, so the shadow resolver is given
        // the bytes of a 300x200 PNG for it.
        shadowOf(support.app.getContentResolver()).registerInputStream(picked,
                new ByteArrayInputStream(Files.readAllBytes(picture(300, 200).toPath())));
        CreateNotifyActivity screen = Robolectric.buildActivity(CreateNotifyActivity.class,
                new Intent(support.app, CreateNotifyActivity.class)).setup().get();
        type(screen, R.id.notify_title, "Trip");
        screen.findViewById(R.id.notify_add_picture).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        screen.findViewById(R.id.notify_send).performClick();
        // Waiting for either outcome keeps the test from hanging when a send fails and re-enables
        // the button; the toast then tells which outcome happened.
        ChatTestSupport.waitFor(() -> screen.isFinishing() || screen.findViewById(R.id.notify_send).isEnabled());
        assertEquals("通知发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, support.backend.liveNotices.notices().get(0).getAsJsonArray("files").size());
    }

    @Test
    public void groupNoticesGoWithTheGroupAndARefusalKeepsTheScreen() throws Exception {
        Intent intent = new Intent(support.app, CreateNotifyActivity.class).putExtra("circleId", "c7");
        CreateNotifyActivity screen = Robolectric.buildActivity(CreateNotifyActivity.class, intent).setup().get();
        // Every field is empty, so this send is expected to be refused, with the button enabled
        // again and the screen left open.
        screen.findViewById(R.id.notify_send).performClick();
        ChatTestSupport.waitFor(() -> screen.findViewById(R.id.notify_send).isEnabled());
        assertEquals("通知需要标题或内容", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        type(screen, R.id.notify_title, "Group meeting");
        screen.findViewById(R.id.notify_send).performClick();
        ChatTestSupport.waitFor(screen::isFinishing);
        JsonObject notice = support.backend.liveNotices.notices().get(0);
        assertEquals("Group meeting|c7", fields(notice, "title", "circleId"));
        // A group notice still carries the puid in its query.
        assertTrue(notice.getAsJsonObject("query").has("puid"));
    }

    @Test
    public void originalPicturesGoUnchangedAndAnUnreadablePictureStopsTheUpload() throws Exception {
        File small = picture(200, 100);
        final Object[] result = new Object[1];
        NotifyRequest request = new NotifyRequest();
        request.setTitle("t");
        ImageItem original = new ImageItem();
        original.setImagePath(small.getPath());
        // Marked to go as the original, so the recorded size must equal the file's byte length.
        original.setUploadOriginal(true);
        request.setFiles(Arrays.asList(original));
        upload(request, result);
        JsonObject file = support.backend.liveNotices.notices().get(0).getAsJsonArray("files").get(0).getAsJsonObject();
        assertEquals(small.length(), file.get("size").getAsLong());

        File broken = new File(support.app.getCacheDir(), "broken.jpg");
        // Creates an empty file, which cannot be read as a picture.
        new FileOutputStream(broken).close();
        ImageItem unreadable = new ImageItem();
        unreadable.setImagePath(broken.getPath());
        request.setFiles(Arrays.asList(unreadable));
        upload(request, result);
        // The task answers with this JSON text and posts nothing, so the backend keeps only the
        // first notice.
        assertEquals("{\"msg\":\"增加失败\",\"result\":false}", result[0]);
        assertEquals(1, support.backend.liveNotices.notices().size());
    }

    private void upload(NotifyRequest request, final Object[] result) throws Exception {
        // Cleared first so the wait below does not end on the previous upload's answer.
        result[0] = null;
        PuidNotifyUploadTask task = new PuidNotifyUploadTask();
        task.setListener(new com.fanzhou.task.TaskListener() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute(Object answer) {
                result[0] = answer;
            }

            @Override
            public void onUpdateProgress(Object progress) {
            }
        });
        task.execute(request);
        ChatTestSupport.waitFor(() -> result[0] != null);
    }

    private File picture(int width, int height) throws Exception {
        // The name depends only on the width, so a second picture of the same width overwrites the
        // first.
        File file = new File(support.app.getCacheDir(), "pic" + width + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String fields(JsonObject notice, String... names) {
        StringBuilder text = new StringBuilder();
        for (String name : names) {
            // Joins the values with a bar, with none before the first; a name missing from the
            // notice throws rather than being skipped.
            text.append(text.length() == 0 ? "" : "|").append(notice.get(name).getAsString());
        }
        return text.toString();
    }
}
