package com.elnoren.mobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.elnoren.mobile.login.AccountManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.stub.BackendServer;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric (README: mvn -B test -Dtest=AppStart): starts the manifest's
 * launcher activity as the device's launcher would, and writes the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** Starts the activity that the manifest names for the launcher. */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    @Test
    public void start() throws Exception {
        // The user's mail server (GreenMail: SMTP 3025, IMAP 3143, POP3 3110 on 127.0.0.1, for an
        // account typed into the mail screens), the product's backend stand-in on loopback, and a
        // signed-in user (the sign-in stand-in).
        GreenMail mailServer = new GreenMail(new ServerSetup[]{new ServerSetup(3025, "127.0.0.1", ServerSetup.PROTOCOL_SMTP),
                new ServerSetup(3143, "127.0.0.1", ServerSetup.PROTOCOL_IMAP), new ServerSetup(3110, "127.0.0.1", ServerSetup.PROTOCOL_POP3)});
        mailServer.start();
        BackendServer backend = new BackendServer();
        ApiUrls.setBaseUrl(backend.start(0));
        UserInfo user = new UserInfo();
        user.setId("1001");
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).setCurrentUser(user);
        ((ElnoRenMobileApplication) RuntimeEnvironment.getApplication()).onUserKnown();
        View root = launch().get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        backend.stop();
        mailServer.stop();
    }
}
