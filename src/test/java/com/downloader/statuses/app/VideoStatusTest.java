/*
 * Runs the status screen's video tab under Robolectric, using helpers from AppTestSupport. Each
 * test first writes files with a chosen size and modified time into the folder at path, then
 * launches the activity and moves its pager to the video page. It then checks what the tab lists
 * and opens the slideshow dialog for one entry. Through the dialog it tests play, download, info,
 * share and forward. Files are created before videoTab() so they already exist when the activity
 * starts.
 */
package com.downloader.statuses.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.format.DateFormat;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.downloader.statuses.app.activities.PlayVideoActivity;
import com.downloader.statuses.app.activities.WhatsAppStatusActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.Date;

public class VideoStatusTest extends AppTestSupport {

    /**
     * Page 1 of the pager is the video tab. idle() runs after the switch and before any caller
     * reads the grid or opens a dialog.
     */
    private WhatsAppStatusActivity videoTab() {
        WhatsAppStatusActivity activity = launch(new Intent());
        activity.<ViewPager>findViewById(R.id.viewpager).setCurrentItem(1);
        idle();
        return activity;
    }

    @Test
    public void videoTabListsVideosAndOpensTheirSlideshow() throws Exception {
        put(path, "first.mp4", 10, 1_000_000L);
        put(path, "second.mov", 10, 2_000_000L);
        put(path, "photo.jpg", 10, 3_000_000L);
        WhatsAppStatusActivity activity = videoTab();
        // Three files are written but two are expected, so photo.jpg must not appear among the
        // videos.
        assertEquals(2, grid(activity, 1).getAdapter().getItemCount());
        // The expected label "2 of 2" and title first.mp4 show the ordering: second.mov (modified
        // at 2,000,000) is item 0 and first.mp4 (1,000,000) is item 1, so the newest file comes
        // first.
        DialogFragment slideshow = open(activity, 1, 1);
        assertEquals("statuses", slideshow.getArguments().getString("from"));
        assertEquals("<< 2 of 2 >>", ((TextView) slideshow.getView().findViewById(R.id.lbl_count)).getText().toString());
        assertEquals("first.mp4", ((TextView) slideshow.getView().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void playStartsThePlayerOnTheFile() throws Exception {
        File video = put(path, "clip.mp4", 10, 1_000_000L);
        WhatsAppStatusActivity activity = videoTab();
        open(activity, 1, 0).getView().findViewById(R.id.playVideo).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video.getPath(), play.getStringExtra("path"));
        // Building the player from the captured intent carries the "path" extra exactly as a real
        // start would.
        VideoView player = Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get().findViewById(R.id.videoView);
        assertEquals(video.getPath(), shadowOf(player).getVideoPath());
        // ShadowVideoView.START means the activity both set the path and called start() on its
        // own.
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
    }

    @Test
    public void downloadCopiesTheVideo() throws Exception {
        // A 2048-byte file makes the length check below prove that the bytes were copied, not only
        // that a file was created.
        put(path, "clip.mp4", 2048, 1_000_000L);
        DialogFragment slideshow = open(videoTab(), 1, 0);
        action(slideshow, R.id.download);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2048, new File(downloadPath, "clip.mp4").length());
        TextView snackbar = slideshow.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        // The message is downloadPath followed directly by the file name, with no separator added.
        assertEquals("Video Downloaded at: " + downloadPath + "clip.mp4", snackbar.getText().toString());
    }

    @Test
    public void infoShowsNameSizeAndDateTime() throws Exception {
        // The date is built with the same DateFormat patterns as the expected text because the
        // result depends on the default time zone.
        long modified = 1_600_000_000_000L;
        put(path, "clip.mp4", 1536, modified);
        // Modified at 1,000 ms, empty.mp4 is older than clip.mp4, so it sits second in the
        // slideshow.
        put(path, "empty.mp4", 0, 1_000L);
        DialogFragment slideshow = open(videoTab(), 1, 0);
        action(slideshow, R.id.set_as);
        Date date = new Date(modified);
        // 1536 bytes is 1536 / 1024 = 1.5, which gives "1.5 KB".
        assertEquals("File Name: clip.mp4\nSize: 1.5 KB\nDate and Time: " + DateFormat.format("MM/dd/yyyy", date)
                + " " + DateFormat.format("hh:mm:ss a", date), answer(DialogInterface.BUTTON_POSITIVE));
        // An empty file has no digit group of its size.
        ((ViewPager) slideshow.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        action(slideshow, R.id.set_as);
        assertTrue(answer(DialogInterface.BUTTON_POSITIVE).contains("Size: 0 B\n"));
    }

    @Test
    public void shareAndForwardOfferTheVideo() throws Exception {
        File video = put(path, "clip.mp4", 10, 1_000_000L);
        WhatsAppStatusActivity activity = videoTab();
        DialogFragment slideshow = open(activity, 1, 0);
        action(slideshow, R.id.share);
        // Sharing happens before any WhatsApp package exists, so it needs only a plain send of the
        // file.
        chosen(activity, Intent.ACTION_SEND, video);
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // The repost action below is checked only after a package named com.whatsapp is installed,
        // and its intent must name that package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
        action(slideshow, R.id.repost);
        Intent forward = chosen(activity, Intent.ACTION_SEND, video);
        assertEquals("com.whatsapp", forward.getPackage());
        assertEquals("video/mp4", forward.getType());
    }
}
