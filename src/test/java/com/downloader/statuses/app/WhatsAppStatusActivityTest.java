/*
 * Tests the main status activity and the stored flags it reads. The "key" extra picks the starting
 * tab. A denied storage permission leads to a permission request. The notify menu item starts or
 * stops the FileObserverNotification service and stores the choice in SharedPrefManager. A second
 * launch reads that stored choice, so the notify test depends on the order of its steps.
 */
package com.downloader.statuses.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.downloader.statuses.app.activities.WhatsAppStatusActivity;
import com.downloader.statuses.app.utils.FileObserverNotification;
import com.downloader.statuses.app.utils.MultiDexAppUtil;
import com.downloader.statuses.app.utils.SharedPrefManager;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

public class WhatsAppStatusActivityTest extends AppTestSupport {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startsOnTheTabThatTheKeyNames() {
        WhatsAppStatusActivity activity = launch(new Intent(Intent.ACTION_MAIN).putExtra("key", "imagefrg"));
        // This checks that Robolectric built the application class the app declares.
        assertTrue(app instanceof MultiDexAppUtil);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Saved", String.valueOf(tabs.getTabAt(2).getText()));
        // "imagefrg" opens page 0 and "videofrg" opens page 1.
        assertEquals(0, activity.<ViewPager>findViewById(R.id.viewpager).getCurrentItem());
        activity = launch(new Intent().putExtra("key", "videofrg"));
        assertEquals(1, activity.<ViewPager>findViewById(R.id.viewpager).getCurrentItem());
    }

    @Test
    public void asksForStorageWhenNotGranted() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WhatsAppStatusActivity activity = launch(new Intent());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);
    }

    /**
     * A fresh RoboMenu is filled by onCreateOptionsMenu each time, so the item's checked state
     * reflects the stored flag when the menu is built.
     */
    private MenuItem notifySwitch(WhatsAppStatusActivity activity) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu.findItem(R.id.notify);
    }

    @Test
    public void notifySwitchStartsAndStopsTheWatcher() {
        WhatsAppStatusActivity activity = launch(new Intent());
        // With the flag off, launching starts no service.
        assertNull(shadowOf(app).getNextStartedService());
        MenuItem item = notifySwitch(activity);
        assertFalse(item.isChecked());
        // Selecting the unchecked item starts the watcher, passing the folder to watch as an
        // extra.
        activity.onOptionsItemSelected(item);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FileObserverNotification.class.getName(), started.getComponent().getClassName());
        assertEquals(path, started.getStringExtra(INTENT_EXTRA_FILEPATH));

        activity = launch(new Intent());
        // The relaunch starts the watcher by itself, because the flag set by the first selection
        // was kept.
        assertEquals(path, shadowOf(app).getNextStartedService().getStringExtra(INTENT_EXTRA_FILEPATH));
        item = notifySwitch(activity);
        assertTrue(item.isChecked());
        // Selecting the now-checked item stops the service and sets the stored flag back to false.
        activity.onOptionsItemSelected(item);
        assertEquals(FileObserverNotification.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(SharedPrefManager.getInstance(app).getNotify());
    }

    @Test
    public void flagsHaveTheirDefaultsAndOutliveTheInstance() throws Exception {
        SharedPrefManager prefs = SharedPrefManager.getInstance(app);
        // The defaults on a fresh store are notify off and first launch on.
        assertFalse(prefs.getNotify());
        assertTrue(prefs.isFirstTimeLaunch());
        prefs.setNotify(true);
        prefs.setFirstTimeLaunch(false);
        // After forgetPrefManager(), getInstance() must return values that come from storage and
        // not from the earlier instance.
        forgetPrefManager();
        assertTrue(SharedPrefManager.getInstance(app).getNotify());
        assertFalse(SharedPrefManager.getInstance(app).isFirstTimeLaunch());
    }
}
