/*
 * Checks the file-watching service: started as the activity starts it, with the statuses folder in
 * its extra, it must post a notification at once; new image and video files in the folder must
 * each bring their own notification, and the video one's intent must open the launcher on the
 * video tab. Notifications come from the observer's thread, so the test polls for them.
 */
package com.downloader.statuses.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.downloader.statuses.app.activities.WhatsAppStatusActivity;
import com.downloader.statuses.app.utils.FileObserverNotification;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

public class FileObserverNotificationTest extends AppTestSupport {

    private static Notification awaitNotification(ShadowNotificationManager manager, int id) throws Exception {
        // Polls up to 200 times with 50 ms sleeps, about ten seconds in all, idling the main
        // looper each round so work posted from the observer thread runs.
        for (int i = 0; i < 200 && manager.getNotification(id) == null; i++) {
            idle();
            Thread.sleep(50);
        }
        return manager.getNotification(id);
    }

    @Test
    public void newStatusesPostNotificationsThatOpenTheirTab() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FileObserverNotification.class)
                .putExtra(INTENT_EXTRA_FILEPATH, path);
        ServiceController<FileObserverNotification> service =
                Robolectric.buildService(FileObserverNotification.class, start).create().startCommand(0, 1);
        ShadowNotificationManager manager = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        // Id 101 must be present right after start, before any file appears.
        assertNotNull(manager.getNotification(101));

        put(path, "new.jpg", 10, System.currentTimeMillis());
        // Each file is written only after the previous notification is seen, so one event at a
        // time is pending; images are expected under 102 and videos under 103.
        Notification image = awaitNotification(manager, 102);
        assertEquals("New Image Status, Click here!", shadowOf(image).getContentText().toString());
        put(path, "new.mp4", 10, System.currentTimeMillis());
        Notification video = awaitNotification(manager, 103);
        assertEquals("New Video Status, Click here!", shadowOf(video).getContentText().toString());
        service.destroy();

        // The shadow of the PendingIntent exposes the intent it wraps, and launching that intent
        // plays the part of the user's tap.
        Intent tap = shadowOf(video.contentIntent).getSavedIntent();
        WhatsAppStatusActivity activity = launch(tap);
        // Page 1 is the video tab, reached only when the intent's key extra holds the value the
        // activity checks.
        assertEquals(1, activity.<ViewPager>findViewById(R.id.viewpager).getCurrentItem());
    }
}
