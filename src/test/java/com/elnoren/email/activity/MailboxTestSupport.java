/*
 * Shared fixture and helpers for the mailbox screen tests. setUp signs in a user, binds the
 * account to ME, saves SMTP and IMAP settings from MailServerRule and delivers five mails. The
 * helpers drive views as a user would, with clicks, popup picks and synthetic touch gestures, and
 * read back row counts and subjects from the list adapters. Because mail work runs on background
 * threads and posts its results to the main looper, await polls that looper until a condition
 * holds and settle waits out the serial background queue; openHome combines both. Server-side
 * checks open a fresh read-only folder on each call.
 */
package com.elnoren.email.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.email.MailServerRule;
import com.elnoren.email.R;
import com.elnoren.email.bean.AccountBind;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.dao.AccountBindDao;
import com.elnoren.email.dao.MailInfoModel;
import com.elnoren.email.dao.ServerDao;
import com.elnoren.email.enums.ProtocolType;
import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.user.UserInfo;
import com.icegreen.greenmail.user.GreenMailUser;
import com.sun.mail.imap.IMAPFolder;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Date;
import java.util.concurrent.Callable;

import javax.activation.DataHandler;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

/**
 * The mailbox screens run from EmailPullHomeActivity, as a user would, against GreenMail on
 * loopback holding five mails for the account ("Subject 1" oldest to "Subject 5" newest, the last
 * with an attachment).
 */
abstract class MailboxTestSupport {
    /**
     * MailServerRule supplies the GreenMail server, its account stores and the settings saved
     * below; as a JUnit rule it wraps each test.
     */
    @Rule
    public MailServerRule server = new MailServerRule();

    Context context;
    GreenMailUser me;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The bind's study uid is the same "u1" given to the current user.
        UserInfo user = new UserInfo();
        user.setId("u1");
        AccountManager.getInstance(context).setCurrentUser(user);
        AccountBind bind = new AccountBind();
        bind.setStudyUid("u1");
        bind.setLoginName(MailServerRule.ME);
        bind.setCurrent(1);
        new AccountBindDao(context).save(bind);
        // SMTP settings go into the local store; receive settings are set on AppConfig.
        new ServerDao(context).save(server.smtpSettings());
        // The receive server as the server settings screen holds it (GreenMail's IMAP port).
        AppConfig.receiveServerInfo = server.receiveSettings(ProtocolType.IMAP);
        me = server.greenMail.getUserManager().getUser(MailServerRule.ME);
        for (int i = 1; i <= 5; i++) {
            // Only the newest mail, "Subject 5", gets the attachment; minutes 1 to 5 order them
            // oldest to newest.
            me.deliver(mail("Subject " + i, i == 5, i));
        }
    }

    /** A mail from YOU to ME, sent the given minutes after a fixed time. */
    static MimeMessage mail(String subject, boolean attachment, int minutes) throws Exception {
        MimeMessage message = new MimeMessage(Session.getInstance(new java.util.Properties()));
        message.setFrom(new InternetAddress(MailServerRule.YOU));
        message.setRecipient(Message.RecipientType.TO, new InternetAddress(MailServerRule.ME));
        message.setSubject(subject);
        // minutes times 60000L is long arithmetic; for example minutes 200 lands 12,000,000 ms
        // after the base time.
        message.setSentDate(new Date(1700000000000L + minutes * 60000L));
        MimeMultipart multipart = new MimeMultipart();
        MimeBodyPart body = new MimeBodyPart();
        // The tests look for this exact "Body of " text on the mail screen.
        body.setText("Body of " + subject, "utf-8");
        multipart.addBodyPart(body);
        if (attachment) {
            MimeBodyPart file = new MimeBodyPart();
            file.setDataHandler(new DataHandler(new ByteArrayDataSource("report text".getBytes(), "text/plain")));
            file.setFileName("report.txt");
            multipart.addBodyPart(file);
        }
        message.setContent(multipart);
        // Writes the MIME headers before the message is delivered or appended.
        message.saveChanges();
        return message;
    }

    /** Runs the main looper until the condition holds (background mail work posts to it). */
    static void await(Callable<Boolean> condition) throws Exception {
        // Gives up after 30 seconds of wall time.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // Runs tasks already posted; background threads can post more meanwhile, so the loop
            // polls every 50 ms.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                // What the app posted before the condition came true (a row's new state before
                // the server call that the condition saw) is handled before the test goes on.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            Thread.sleep(50);
        }
        // On timeout, the stacks of threads named "pool…" are added to the error, the default
        // naming of executor threads from the JDK's Executors.
        StringBuilder dump = new StringBuilder("timed out");
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey().getName().startsWith("pool")) {
                dump.append("\n").append(e.getKey().getName());
                for (StackTraceElement el : e.getValue()) {
                    dump.append("\n  ").append(el);
                }
            }
        }
        throw new AssertionError(dump.toString());
    }

    /** The next activity started with the given action (others started before it are skipped). */
    static Intent nextStarted(android.app.Activity activity, final String action) throws Exception {
        // One-element array so the lambda can hand back the intent it found.
        final Intent[] found = new Intent[1];
        await(() -> {
            Intent intent;
            // Drains the recorded started intents; those with another action are consumed and lost
            // to later calls.
            while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
                if (action.equals(intent.getAction())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Waits for the work still queued on the mail part's serial queue (body fetches, marks). */
    static void settle() throws Exception {
        final boolean[] done = {false};
        // Queued behind everything already on the serial queue, so when it runs all earlier tasks
        // have finished.
        com.elnoren.email.utils.BackgroundExecutor.executeSingle(() -> done[0] = true);
        await(() -> done[0]);
    }

    static ListView list(EmailPullHomeActivity home) {
        return (ListView) home.currentFragment.getView().findViewById(R.id.box_data_lv);
    }

    static int rows(ListView list) {
        // Adapter counts include the pull header and load-more footer, which are not mail rows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static int rows(EmailPullHomeActivity home) {
        // -1 while the fragment or its view is missing, so a wait for any count of 0 or more keeps
        // polling.
        if (home.currentFragment == null || home.currentFragment.getView() == null) {
            return -1;
        }
        return rows(list(home));
    }

    /** The subject shown in data row i of a mail list. */
    static String subjectAt(ListView list, int i) {
        // Adapter positions count header views first.
        int position = list.getHeaderViewsCount() + i;
        // A fresh row view from the adapter works for rows that are off screen.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.receiver_email_subject)).getText().toString();
    }

    static void tapRow(ListView list, int i) {
        int position = list.getHeaderViewsCount() + i;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    EmailPullHomeActivity openHome(final int mails) throws Exception {
        final EmailPullHomeActivity home = Robolectric.buildActivity(EmailPullHomeActivity.class).setup().get();
        await(() -> rows(home) == mails);
        // The list then fetches the mails' bodies in the background.
        await(() -> new MailInfoModel(context).getEnvelopes(AppConfig.FOLDER_INBOX).isEmpty());
        // Then lets the queued work left after the body fetches finish.
        settle();
        return home;
    }

    /** Taps a row of the title's folder menu by its label. */
    static void pickFolder(EmailPullHomeActivity home, int label) {
        // Clicking the title opens the folder popup, found as the application's latest
        // PopupWindow.
        home.findViewById(R.id.tv_actionbar).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = (ListView) popup.getContentView().findViewById(R.id.lv_folder);
        String text = home.getString(label);
        for (int i = 0; i < menu.getCount(); i++) {
            // Menu items are the label strings themselves, compared to the resource text.
            if (text.equals(menu.getItemAtPosition(i))) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, 0);
                return;
            }
        }
        throw new AssertionError("no folder row " + text);
    }

    /** Opens data row i of the home's list in the mail screen. */
    static EmailDetailActivity openMail(EmailPullHomeActivity home, int i) {
        tapRow(list(home), i);
        // The home starts the mail screen for a result; that intent is used to build it.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(EmailDetailActivity.class, intent).setup().get();
    }

    /** Swipes data row i of a list open and taps its menu button. */
    static void swipeMenu(ListView list, int i, int button) {
        // getChildAt indexes only visible children, so the row must be on screen.
        View row = list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        float right = list.getWidth() - 5;
        // A horizontal drag from 5 px inside the right edge to x = 5, through the row's middle,
        // swipes its menu open.
        drag(list, right, y, 5, y);
        // Menu buttons carry their index as tag; the click-listener check skips other views that
        // share the tag.
        View item = findTagged((ViewGroup) row, button);
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls a list down past its header: a refresh. */
    static void pull(ListView list) {
        // Straight down from y = 10 to y = 400 at x = 100, past the header.
        drag(list, 100, 10, 100, 400);
    }

    static void drag(ListView list, float x0, float y0, float x1, float y1) {
        long time = SystemClock.uptimeMillis();
        send(list, time, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 10; i++) {
            // Ten even steps; for the pull each step adds 39 px.
            send(list, time, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        }
        send(list, time, MotionEvent.ACTION_UP, x1, y1);
        // Advances the fake clock 300 ms so delayed work from the gesture runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static void send(ListView list, long downTime, int action, float x, float y) {
        // All events of one gesture share the down time; meta state 0.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
    }

    private static View findTagged(ViewGroup group, int tag) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Integer.valueOf(tag).equals is false, not an error, for views with no tag.
            if (Integer.valueOf(tag).equals(child.getTag()) && child.hasOnClickListeners()) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findTagged((ViewGroup) child, tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A new folder per call, so counts and flags are read from the server's current state.
     */
    Folder serverFolder(String name) throws Exception {
        Store store = server.store(MailServerRule.ME);
        Folder folder = store.getFolder(name);
        folder.open(Folder.READ_ONLY);
        return folder;
    }

    boolean serverFlag(String folder, long uid, Flags.Flag flag) throws Exception {
        return ((IMAPFolder) serverFolder(folder)).getMessageByUID(uid).isSet(flag);
    }
}
