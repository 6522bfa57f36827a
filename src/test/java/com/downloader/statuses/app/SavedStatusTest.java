/*
 * Checks deletion from the saved tab. Each test fills the download folder with two images and a
 * video, opens the saved tab, taps one cell and confirms a delete; the file must be gone, the
 * slideshow dismissed, and the grid must reload down to two cells.
 */
package com.downloader.statuses.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.downloader.statuses.app.activities.WhatsAppStatusActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class SavedStatusTest extends AppTestSupport {

    /**
     * Times put one.jpg first, clip.mp4 second and two.jpg third in the grid; the cell indexes the
     * tests tap rely on that order.
     */
    private WhatsAppStatusActivity savedTab() throws Exception {
        put(downloadPath, "one.jpg", 10, 3_000_000L);
        put(downloadPath, "clip.mp4", 10, 2_000_000L);
        put(downloadPath, "two.jpg", 10, 1_000_000L);
        WhatsAppStatusActivity activity = launch(new Intent());
        // Page 2 is the saved tab; idling lets the pager build its fragment before the grid is
        // read.
        activity.<ViewPager>findViewById(R.id.viewpager).setCurrentItem(2);
        idle();
        assertEquals(3, grid(activity, 2).getAdapter().getItemCount());
        return activity;
    }

    @Test
    public void deletingASavedImageReloadsTheTab() throws Exception {
        WhatsAppStatusActivity activity = savedTab();
        // Cell 2 is two.jpg; the slideshow holds only the two images, so it counts 2 of 2.
        DialogFragment slideshow = open(activity, 2, 2);
        assertEquals("<< 2 of 2 >>", ((TextView) slideshow.getView().findViewById(R.id.lbl_count)).getText().toString());
        // The saved slideshow offers no download item.
        assertNull(slideshow.getView().findViewById(R.id.download));
        action(slideshow, R.id.delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(!new File(downloadPath, "two.jpg").exists());
        // Confirming must delete the file, show a toast, close the slideshow and, through the
        // listener's reload, leave two cells.
        assertEquals("file Deleted", ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("slideshow"));
        assertEquals(2, grid(activity, 2).getAdapter().getItemCount());
    }

    @Test
    public void deletingASavedVideoAnsweredNoThenYes() throws Exception {
        WhatsAppStatusActivity activity = savedTab();
        // Cell 1 is the video, alone of its kind, so the video slideshow counts 1 of 1.
        DialogFragment slideshow = open(activity, 2, 1);
        assertEquals("<< 1 of 1 >>", ((TextView) slideshow.getView().findViewById(R.id.lbl_count)).getText().toString());
        action(slideshow, R.id.delete);
        // A no leaves the file in place and the slideshow open, so delete can be picked again.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(downloadPath, "clip.mp4").exists());
        action(slideshow, R.id.delete);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(!new File(downloadPath, "clip.mp4").exists());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("slideshow"));
        assertEquals(2, grid(activity, 2).getAdapter().getItemCount());
    }
}
