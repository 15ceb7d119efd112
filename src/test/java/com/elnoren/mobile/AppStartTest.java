/*
 * Launches the app the way the launcher would, through AppStart.launch, and checks that it opens
 * the tab screen with four tabs and the home tab checked. It then registers a lifecycle callback
 * with the application and moves the activity controller through pause/stop and then start/resume.
 * The callback must see background and then foreground, in that order.
 */
package com.elnoren.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioGroup;

import com.elnoren.mobile.main.ui.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsTabsAndAppTellsBackgroundAndForeground() throws Exception {
        ActivityController<? extends Activity> controller = AppStart.launch();
        Activity activity = controller.get();
        assertTrue(activity instanceof MainTabActivity);
        RadioGroup tabBar = (RadioGroup) activity.findViewById(R.id.tab_bar);
        assertEquals(4, tabBar.getChildCount());
        assertEquals(R.id.tab_home, tabBar.getCheckedRadioButtonId());

        // Events are appended in the order the application reports them, and the list's toString
        // form is what the final assertion compares.
        final List<String> events = new ArrayList<>();
        ((ElnoRenMobileApplication) activity.getApplication()).addLifecycleCallback(new ElnoRenMobileApplication.LifecycleCallback() {
            @Override
            public void onForeground() {
                events.add("foreground");
            }

            @Override
            public void onBackground() {
                events.add("background");
            }
        });
        // One stop and one restart must give exactly one event each, so a repeated or missing
        // report on either side fails the string comparison below.
        controller.pause().stop();
        controller.start().resume();
        assertEquals("[background, foreground]", events.toString());
    }
}
