package com.elnoren.mobile.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.ChatTestSupport;
import com.elnoren.mobile.group.branch.RequestLauncher;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.stub.BackendServer;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.util.HttpUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** Group requests posted to the backend, and attachment use reports. */
@RunWith(RobolectricTestRunner.class)
public class GroupRequestsTest {
    private final BackendServer backend = new BackendServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        ApiUrls.setBaseUrl(backend.start(0));
        app = RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.setId("u1");
        user.setPuid("p1");
        AccountManager.getInstance(app).setCurrentUser(user);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aGroupRequestHandsTheServersGroupOrItsRefusalToTheListener() throws Exception {
        Response<Group> created = request("Chemistry");
        assertTrue(created.getResult());
        assertEquals("Chemistry", created.getData().getName());
        assertTrue(HttpUtils.get(ApiUrls.getGroupListUrl("u1")).contains("Chemistry"));

        Response<Group> refused = request(" ");
        assertFalse(refused.getResult());
        assertEquals("小组名称不能为空", refused.getMsg());

        backend.stop();
        Response<Group> offline = request("Physics");
        assertFalse(offline.getResult());
        ApiUrls.setBaseUrl(backend.start(0));
    }

    @Test
    public void attachmentUseIsReportedForTheUser() throws Exception {
        RequestLauncher.startRequest(app, "notes.pdf");
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return HttpUtils.get(ApiUrls.getAttachmentReportUrl("p1", "x", 0)).contains("p1:notes.pdf");
            }
        });
    }

    @SuppressWarnings("unchecked")
    private Response<Group> request(String name) throws Exception {
        List<NameValuePair> form = Collections.<NameValuePair>singletonList(new BasicNameValuePair("name", name));
        GroupRequestTask task = new GroupRequestTask(app, form);
        final Object[] result = new Object[1];
        task.setListener(new TaskCallback() {
            @Override
            public void onPostExecute(Object response) {
                result[0] = response;
            }
        });
        task.execute(ApiUrls.getBaseUrl() + "api/group/create?uid=u1");
        ChatTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        });
        return (Response<Group>) result[0];
    }
}
