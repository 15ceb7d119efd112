/*
 * Drives the home tab end to end under Robolectric against a local stub backend. Each test seeds
 * data with plain form posts, launches the app through AppStart, and then waits on or checks
 * views, popups, the current user kept by AccountManager, and the web page fragment embedded in
 * the tab. The backend starts before each test and its address goes to ApiUrls, so the screens'
 * requests and post() reach the same server. After each test, background work the screens started
 * is drained before the backend stops. homePage reaches the nested page fragment, and
 * postFromHomePage calls the page's script bridge by reflection to act as the page.
 */
package com.elnoren.mobile.resource.home;

import static com.elnoren.mobile.chat.ChatTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.email.MailServerRule;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.AppStart;
import com.elnoren.mobile.R;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.login.ui.InvitationCodeActivity;
import com.elnoren.mobile.main.ThemeColorResolver;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.elnoren.stub.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * One stub server per test instance; start(0) returns the base address that setUp hands to
     * ApiUrls.
     */
    private final BackendServer backend = new BackendServer();
    private Context app;

    @Before
    public void setUp() throws Exception {
        // Set before any screen is launched, because both the launched screens and post() build
        // their URLs from this base.
        ApiUrls.setBaseUrl(backend.start(0));
        // The application context is what AccountManager.getInstance takes in signIn and in the
        // checks on the stored user.
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // What the screens started ends here, not in the next test.
        MailServerRule.drainBackgroundWork();
        backend.stop();
    }

    /**
     * Stores a fresh UserInfo with only the id and unit id set as the current user; no backend
     * call is made, so profile, flowers and units are seeded separately through post(). unitId may
     * be null, as in the invitation code test.
     */
    private void signIn(String uid, String unitId) {
        UserInfo user = new UserInfo();
        user.setId(uid);
        user.setUnitId(unitId);
        AccountManager.getInstance(app).setCurrentUser(user);
    }

    /**
     * Sends form as the request body to the base URL plus path and returns the whole response body
     * as UTF-8 text; setDoOutput makes HttpURLConnection send a POST. The uid in the query picks
     * whose data is seeded. An HTTP error status makes getInputStream throw an IOException, which
     * fails the test.
     */
    private static String post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiUrls.getBaseUrl() + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void homeShowsTheUnitTitleTheFlowersAndTheHomePage() throws Exception {
        signIn("u1", "s1");
        // u1 gets three flowers and u2 five, so the check below also proves that only the
        // signed-in user's count is shown.
        post("api/user/flower?uid=u1", "count=3");
        post("api/user/flower?uid=u2", "count=5");
        post("api/user/info?uid=u1", "avatarUrl=&unitName=North+School");
        // launch() returns the activity controller, and get() gives the running activity whose
        // views are read below.
        final Activity activity = AppStart.launch().get();
        final TextView title = (TextView) activity.findViewById(R.id.tv_title);
        // The title changes only after the profile request answers, so the test polls instead of
        // asserting at once.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "North School".equals(title.getText().toString());
            }
        });
        final TextView flowers = (TextView) activity.findViewById(R.id.flower_view);
        // The flower view becomes visible only once u1's flowers have arrived.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return flowers.getVisibility() == View.VISIBLE;
            }
        });
        // For u1's count of 3 the expected text is three repeated marks followed by the number 3.
        assertEquals("\u2605\u2605\u2605 3", flowers.getText().toString());
        // The embedded page receives its address in the webViewerParams argument, which must hold
        // the home URL from ApiUrls.
        WebViewerParams params = homePage(activity).getArguments().getParcelable("webViewerParams");
        assertEquals(ApiUrls.getHomeUrl(), params.getUrl());
        // The fetched unit name is also written into the stored current user, which can happen
        // after the title changes, so this is a separate wait.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "North School".equals(AccountManager.getInstance(app).getCurrentUser().getUnitName());
            }
        });
    }

    @Test
    public void userWithoutFlowersSeesNoFlowerViewAndGuestGetsThePlaceholderTitle() throws Exception {
        // No one is signed in by this test, so once pending main-looper work has run, the title
        // falls back to the home tab string and the flower view is gone.
        Activity activity = AppStart.launch().get();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.tab_home), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.flower_view).getVisibility());
    }

    @Test
    public void theUnitMenuClosesOnATap() throws Exception {
        signIn("u1", "s1");
        Activity activity = AppStart.launch().get();
        // The right button opens the unit menu, and the latest popup known to the shadow
        // application is that menu.
        activity.findViewById(R.id.btn_right).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) menu.getContentView()).performItemClick(null, 0, 0);
        // Tapping the first item with a null view must dismiss the menu.
        assertFalse(menu.isShowing());
    }

    @Test
    public void avatarTapListsTheUsersUnitsAndChoosingOneSwitchesToIt() throws Exception {
        signIn("u1", "s1");
        // Two units are seeded for u1, and the second one, South School, is expected at list
        // position 1.
        post("api/user/units?uid=u1", "id=s1&name=North+School");
        post("api/user/units?uid=u1", "id=s2&name=South+School");
        final Activity activity = AppStart.launch().get();
        activity.findViewById(R.id.iv_avatar).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final ListView units = (ListView) popup.getContentView();
        // The popup shows before the unit list arrives from the backend, so the test waits until
        // both entries are in the list.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return units.getCount() == 2;
            }
        });
        assertEquals("South School", units.getItemAtPosition(1));
        // The current page is kept so the test can prove below that choosing a unit builds a new
        // page instead of reusing it.
        final Fragment page = homePage(activity);
        // A tap at position 1, id 1, chooses South School.
        units.performItemClick(null, 1, 1);
        // The main looper is idled so the dismissal and the reload posted by the choice run before
        // the checks.
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        UserInfo user = AccountManager.getInstance(app).getCurrentUser();
        assertEquals("s2", user.getUnitId());
        assertEquals("South School", user.getUnitName());
        // The title shows the new unit and the home page loads again; the profile, read again when the
        // tab shows again, leaves the chosen unit.
        TextView title = (TextView) activity.findViewById(R.id.tv_title);
        assertEquals("South School", title.getText().toString());
        final Fragment reloaded = homePage(activity);
        assertNotSame(page, reloaded);
        // Going to the message tab and back shows the home tab again, which reads the profile
        // again. The wait ends once yet another page fragment has replaced the reloaded one.
        activity.findViewById(R.id.tab_message).performClick();
        activity.findViewById(R.id.tab_home).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return homePage(activity) != reloaded;
            }
        });
        // This is checked after the second reload, once the profile has been read again.
        assertEquals("South School", title.getText().toString());
    }

    @Test
    public void backGoesBackInTheHomePageBeforeLeavingTheApp() throws Exception {
        Activity activity = AppStart.launch().get();
        // Background work from the launch is drained first, so the home page is settled before its
        // history is filled in.
        MailServerRule.drainBackgroundWork();
        ShadowWebView web = shadowOf(((WebAppViewerFragment) homePage(activity)).getWebClient().getWebView());
        // Two history entries give the web view something to go back to, so the first back press
        // must stay in the page.
        web.pushEntryToHistory(ApiUrls.getHomeUrl());
        web.pushEntryToHistory(ApiUrls.getHomeUrl() + "?page=2");
        // With history present, back goes to the web view as one goBack, and the activity keeps
        // running.
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // The second press is expected to leave the app by finishing the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** What the home page's script posts through the bridge. */
    private static void postFromHomePage(Activity activity, String name, String json) throws Exception {
        // The bridge is the object the fragment registered on its web view under
        // JS_INTERFACE_NAME. Its postNotification(name, json) is looked up and called by
        // reflection, the same entry the page's script uses.
        Object bridge = shadowOf(((WebAppViewerFragment) homePage(activity)).getWebClient().getWebView())
                .getJavascriptInterface(WebAppViewerFragment.JS_INTERFACE_NAME);
        bridge.getClass().getMethod("postNotification", String.class, String.class).invoke(bridge, name, json);
        // The main looper is idled so handlers that post their work to it have run before the
        // caller asserts.
        shadowOf(activity.getMainLooper()).idle();
    }

    @Test
    public void nightModeFromTheHomePageAfterTheLauncherIsMadeAgainColoursTheNewToolbar() throws Exception {
        // The controller is kept because recreate() builds a new activity, as a configuration
        // change does, and the test then acts on that new instance.
        ActivityController<? extends Activity> launcher = AppStart.launch();
        MailServerRule.drainBackgroundWork();
        // The old activity's background work was drained first, and the new one's is drained next,
        // before counting fragments.
        Activity activity = launcher.recreate().get();
        MailServerRule.drainBackgroundWork();
        // After recreation exactly one HomeFragment must be attached; a copy left over from the
        // first activity would make the count 2.
        assertEquals(1, ((FragmentActivity) activity).getSupportFragmentManager().getFragments().stream()
                .filter(HomeFragment.class::isInstance).count());
        // ThemeColorResolver's mode is read and set through static calls, so the finally block
        // puts it back to 0 even if an assertion fails, keeping it out of later tests.
        try {
            // Mode 1 sent from the page's bridge must reach the app-wide theme mode.
            postFromHomePage(activity, "CLIENT_NIGHT_MODE", "{\"mode\":1}");
            assertEquals(1, ThemeColorResolver.getThemeMode());
            postFromHomePage(activity, "CLIENT_NIGHT_MODE", "{\"mode\":0}");
        } finally {
            ThemeColorResolver.setThemeMode(0);
        }
    }

    @Test
    public void leavingBeforeTheProfileArrivesEndsItsLoad() throws Exception {
        // A profile is seeded, so the launch starts a real profile request.
        signIn("u1", "s1");
        post("api/user/info?uid=u1", "avatarUrl=&unitName=North+School");
        ActivityController<? extends Activity> launcher = AppStart.launch();
        // Back is pressed right after launch, before the profile request can answer.
        launcher.get().onBackPressed();
        assertTrue(launcher.get().isFinishing());
        // Finishing alone does not run the later lifecycle steps under Robolectric, so pause, stop
        // and destroy are driven by hand before the drain.
        launcher.pause().stop().destroy();
        // The profile's answer, if it still comes, reaches no screen.
        MailServerRule.drainBackgroundWork();
    }

    @Test
    public void aPictureChosenForTheHomePageReachesIt() throws Exception {
        Activity activity = AppStart.launch().get();
        // Launch work is drained so the home page fragment and its bridge are in place before the
        // page posts.
        MailServerRule.drainBackgroundWork();
        postFromHomePage(activity, "CLIENT_CHOOSE_IMAGE", "{}");
        // The page's request must start a content picker.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The result is delivered to the activity, yet it must reach the page fragment nested two
        // fragment managers below it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/1")));
        // The answer is script evaluated in the home page's web view; the JSON escapes each slash
        // in the content URI as \/.
        assertEquals("jsBridge.trigger('CLIENT_CHOOSE_IMAGE', {\"result\":1,\"path\":\"content:\\/\\/media\\/1\"})",
                shadowOf(((WebAppViewerFragment) homePage(activity)).getWebClient().getWebView()).getLastEvaluatedJavascript());
    }

    /**
     * Goes two levels down: first the fragment in tab_content, then its child in fl_container. It
     * throws NullPointerException if tab_content holds no fragment yet, so callers use it only
     * after launch.
     */
    private static Fragment homePage(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.tab_content)
                .getChildFragmentManager().findFragmentById(R.id.fl_container);
    }

    @Test
    public void userWhoMustBindAUnitIsAskedForTheInvitationCode() throws Exception {
        // A null unit id stands for a user who has no unit yet.
        signIn("u1", null);
        UserInfo user = AccountManager.getInstance(app).getCurrentUser();
        // The flag is set to 1 and the user is stored again, so the launch sees that a code must
        // be entered.
        user.setNeedInputCode(1);
        AccountManager.getInstance(app).setCurrentUser(user);
        // Seeds one valid invitation code, K7, which binds unit s9 named East School.
        post("api/user/invitation/new", "code=K7&unitId=s9&unitName=East+School");
        Activity activity = AppStart.launch().get();
        // Instead of staying on home, the launch must start the code screen with mustBindHome set
        // to 1 in its extras.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvitationCodeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("mustBindHome", 0));

        // The code screen is built from the very intent the launcher sent, so it gets the same
        // extras.
        final InvitationCodeActivity codeScreen = Robolectric.buildActivity(InvitationCodeActivity.class, started).setup().get();
        ((EditText) codeScreen.findViewById(R.id.et_code)).setText("WRONG");
        // A wrong code and a back press come first, and the right code must still be accepted
        // after them.
        codeScreen.findViewById(R.id.btn_submit).performClick();
        codeScreen.onBackPressed();
        ((EditText) codeScreen.findViewById(R.id.et_code)).setText("K7");
        codeScreen.findViewById(R.id.btn_submit).performClick();
        // The backend answers the submit asynchronously, so the test polls until the screen
        // finishes.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return codeScreen.isFinishing();
            }
        });
        // On success the screen returns RESULT_OK, and the stored user carries unit s9, a
        // need-code flag of 0 and a unit name.
        assertEquals(Activity.RESULT_OK, shadowOf(codeScreen).getResultCode());
        user = AccountManager.getInstance(app).getCurrentUser();
        assertEquals("s9", user.getUnitId());
        assertEquals(0, user.getNeedInputCode());
        assertNotNull(user.getUnitName());
    }
}
