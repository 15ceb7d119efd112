package com.elnoren.email;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.elnoren.email.bean.ServerInfo;
import com.elnoren.email.config.AppConfig;
import com.elnoren.email.enums.ProtocolType;
import com.elnoren.email.utils.BackgroundExecutor;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import javax.mail.Folder;
import javax.mail.Session;
import javax.mail.Store;

/**
 * GreenMail on loopback (SMTP, IMAP, POP3 on free ports) with the users me@mail.test and
 * you@mail.test, and the folders a mail server has besides INBOX.
 */
public class MailServerRule extends ExternalResource {
    public static final String ME = "me@mail.test";
    public static final String PASSWORD = "secret";
    public static final String YOU = "you@mail.test";

    public GreenMail greenMail;
    public int smtpPort;
    public int imapPort;
    public int pop3Port;

    @Override
    protected void before() throws Throwable {
        // Port 0: each server binds a port of the system's choosing (a port picked free
        // beforehand can be taken by another connection before the server binds it).
        ServerSetup[] setups = {new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP),
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP),
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_POP3)};
        for (ServerSetup setup : setups) {
            setup.setServerStartupTimeout(30000);
        }
        greenMail = new GreenMail(setups);
        greenMail.start();
        smtpPort = greenMail.getSmtp().getPort();
        imapPort = greenMail.getImap().getPort();
        pop3Port = greenMail.getPop3().getPort();
        greenMail.setUser(ME, ME, PASSWORD);
        greenMail.setUser(YOU, YOU, PASSWORD);
        try (Store store = store(ME)) {
            store.getFolder("Drafts").create(Folder.HOLDS_MESSAGES);
            store.getFolder("Trash").create(Folder.HOLDS_MESSAGES);
        }
        AppConfig.sendServerInfo = null;
        AppConfig.receiveServerInfo = null;
        AppConfig.currentAccount = null;
        AppConfig.currentUser = null;
        AppConfig.receiveAccount = null;
        AppConfig.mailSession = null;
    }

    @Override
    protected void after() {
        drainBackgroundWork();
        greenMail.stop();
    }

    /**
     * Waits (30 s at most) until the app's background mail work is done, the mail part's pools,
     * the AsyncTasks and the screens' loaders, running the main looper meanwhile, so that none of it reaches the next
     * test's server and database.
     */
    public static void drainBackgroundWork() {
        long end = System.currentTimeMillis() + 30000;
        try {
            Field pool = BackgroundExecutor.class.getDeclaredField("POOL");
            pool.setAccessible(true);
            Field serial = BackgroundExecutor.class.getDeclaredField("SERIAL");
            serial.setAccessible(true);
            Future<?> serialDone = ((ExecutorService) serial.get(null)).submit(() -> { });
            Field loaders = Class.forName("android.support.v4.content.ModernAsyncTask").getDeclaredField("THREAD_POOL_EXECUTOR");
            loaders.setAccessible(true);
            ThreadPoolExecutor[] pools = {(ThreadPoolExecutor) pool.get(null), (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR,
                    (ThreadPoolExecutor) loaders.get(null)};
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                boolean busy = !serialDone.isDone();
                for (ThreadPoolExecutor executor : pools) {
                    busy |= executor.getActiveCount() > 0 || !executor.getQueue().isEmpty();
                }
                if (!busy) {
                    // What the last task handed to the main thread after the idle above runs too.
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
                Thread.sleep(20);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The account's SMTP settings as the login screens store them. */
    public ServerInfo smtpSettings() {
        ServerInfo smtp = new ServerInfo();
        smtp.setLoginName(ME);
        smtp.setPassword(PASSWORD);
        smtp.setServerName("127.0.0.1");
        smtp.setPort(smtpPort);
        smtp.setProtocol(ProtocolType.SMTP.getProtocol());
        smtp.setValidate(true);
        return smtp;
    }

    /** The account's receive server as the server settings screen holds it. */
    public ServerInfo receiveSettings(ProtocolType protocol) {
        ServerInfo receive = new ServerInfo();
        receive.setLoginName(ME);
        receive.setServerName("127.0.0.1");
        receive.setPort(protocol == ProtocolType.POP3 ? pop3Port : imapPort);
        receive.setProtocol(protocol.getProtocol());
        receive.setValidate(true);
        return receive;
    }

    /** A mail client of the test's own, to look at the server. */
    public Store store(String user) throws Exception {
        Properties props = new Properties();
        props.put("mail.imap.port", String.valueOf(imapPort));
        Store store = Session.getInstance(props).getStore("imap");
        store.connect("127.0.0.1", user, PASSWORD);
        return store;
    }
}
