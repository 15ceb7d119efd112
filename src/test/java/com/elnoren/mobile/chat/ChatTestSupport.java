/*
 * Gives chat tests a shared harness around the IM cloud, the backend and the app. setUp clears the
 * IM cloud, drops the ChatManager singleton through reflection so that getInstance builds a new
 * one, and points ApiUrls at a freshly started BackendServer. After that, signIn, addUser, post
 * and otherClient drive the backend over HTTP and through IM clients. waitFor pumps the main
 * looper until a condition holds. setUp must run before the other helpers, because they read the
 * base URL and the app that it sets.
 */
package com.elnoren.mobile.chat;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elnoren.email.MailServerRule;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.ElnoRenMobileApplication;
import com.elnoren.mobile.chat.manager.ChatManager;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.stub.BackendServer;
import com.fanzhou.util.HttpUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.ImCloud;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/** Starts each chat test from an empty IM cloud and backend, with a fresh ChatManager. */
public class ChatTestSupport {
    /**
     * One backend for each support object: it is started in setUp and stopped in tearDown, so each
     * test sees only the users, classes and groups it posts itself.
     */
    public final BackendServer backend = new BackendServer();
    public ElnoRenMobileApplication app;

    public void setUp() throws Exception {
        ImCloud.reset();
        // Clearing the static field makes the getInstance call below build a manager bound to this
        // test's application; otherwise the manager left by an earlier test would be reused.
        Field instance = ChatManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // post and otherClient append paths such as "api/users" directly to this base URL with no
        // separator, so the URL returned by start must end with a slash.
        ApiUrls.setBaseUrl(backend.start(0));
        app = (ElnoRenMobileApplication) RuntimeEnvironment.getApplication();
        ChatManager.getInstance(app);
    }

    public void tearDown() {
        // What the screens started ends here, not in the next test.
        MailServerRule.drainBackgroundWork();
        // Runs after the background work is drained, so that no late request reaches a backend
        // that has already stopped.
        backend.stop();
    }

    /** What the sign-in stand-in does: hands the user in and tells the app. */
    public void signIn(String uid) throws Exception {
        // Returns only once the app's own IM client reports it is connected; if login never
        // completes, waitFor fails after its deadline.
        UserInfo user = new UserInfo();
        user.setId(uid);
        AccountManager.getInstance(app).setCurrentUser(user);
        app.onUserKnown();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return EMClient.getInstance().isConnected();
            }
        });
    }

    public void addUser(String uid, String name) throws Exception {
        // uid and name are pasted into the JSON as they are, so they must not contain quotes or
        // backslashes.
        post("api/users", "{\"uid\":\"" + uid + "\",\"name\":\"" + name + "\"}");
    }

    public String post(String path, String body) throws Exception {
        // Turning on output and writing the body makes HttpURLConnection send a POST. The reply is
        // read whole as UTF-8, and an error status surfaces as an IOException from getInputStream.
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiUrls.getBaseUrl() + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A second IM client, logged in with the account that the backend gives the user. */
    public EMClient otherClient(String uid) throws Exception {
        // The backend's reply must carry "username" and "password" fields; those credentials, not
        // the uid, are used to log the second client in.
        JsonObject account = JsonParser.parseString(HttpUtils.get(ApiUrls.getBaseUrl() + "api/im/account?uid=" + uid)).getAsJsonObject();
        final EMClient client = new EMClient();
        // A one-element array lets the anonymous callback set a flag that the waiting code can
        // see. onError leaves the flag false, so a failed login ends in waitFor's timeout rather
        // than in an error.
        final boolean[] done = new boolean[1];
        client.login(account.get("username").getAsString(), account.get("password").getAsString(), new EMCallBack() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
        return client;
    }

    /**
     * The group flag picks the chat type: true sends to a group id, false to a single user's id.
     */
    public static EMMessage text(String to, String text, boolean group) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new EMTextMessageBody(text));
        message.setTo(to);
        message.setChatType(group ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat);
        return message;
    }

    /** Runs the main looper until the condition holds (30 s at most: mail work on a loaded machine). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // The looper is idled before each check so that callbacks posted to the main thread
            // have run; the 20 ms sleep gives background threads time between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // fail throws an AssertionError, which ends the test with this message.
        fail("condition not met in 30 s");
    }
}
