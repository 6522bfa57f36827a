/*
 * Exercises the image tab and its slideshow as a user would. File modification times and names fix
 * what the grid lists and in which order, and each test follows a slideshow action to its result:
 * a copy in the download folder, a chooser intent with a content uri, a toast, or nothing started
 * when the file is gone or the answer is no.
 */
package com.downloader.statuses.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.downloader.statuses.app.activities.WhatsAppStatusActivity;
import com.downloader.statuses.app.model.FileModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

public class ImageStatusTest extends AppTestSupport {

    @SuppressWarnings("unchecked")
    @Test
    public void imageTabListsImagesNewestFirstAndRescansOnPull() throws Exception {
        // Times make notes.txt the newest and put the video between the two images; only the two
        // images must be listed, new.png ahead of old.jpg.
        put(path, "old.jpg", 10, 1_000_000L);
        put(path, "new.png", 10, 3_000_000L);
        put(path, "clip.mp4", 10, 2_000_000L);
        put(path, "notes.txt", 10, 4_000_000L);
        WhatsAppStatusActivity activity = launch(new Intent());
        View tab = tab(activity, 0).getView();
        RecyclerView grid = tab.findViewById(R.id.recyclerView);
        // The grid is laid out in two columns.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getAdapter().getItemCount());
        // Cell 0 is opened to read the list the grid handed to the slideshow, which keeps the
        // order it listed.
        DialogFragment slideshow = open(activity, 0, 0);
        ArrayList<FileModel> images = (ArrayList<FileModel>) slideshow.getArguments().getSerializable("images");
        assertEquals("new.png", images.get(0).getFileName());
        assertEquals("old.jpg", images.get(1).getFileName());
        // The empty view stays hidden while the list has items.
        assertEquals(View.GONE, tab.findViewById(R.id.empty_view).getVisibility());

        new File(path, "new.png").delete();
        new File(path, "old.jpg").delete();
        ((SwipeRefreshLayout.OnRefreshListener) tab(activity, 0)).onRefresh();
        // After both images are deleted the rescan finds only the video and the text file, neither
        // of which the image tab lists.
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.empty_text).getVisibility());
    }

    @Test
    public void viewerCountsTitlesAndSwipesWithNoBanner() throws Exception {
        // Times descend from a to c, so cell 1 is b.jpg, the second of three.
        put(path, "a.jpg", 10, 3_000_000L);
        put(path, "b.jpg", 10, 2_000_000L);
        put(path, "c.jpg", 10, 1_000_000L);
        DialogFragment slideshow = open(launch(new Intent()), 0, 1);
        View view = slideshow.getView();
        assertEquals("<< 2 of 3 >>", ((TextView) view.findViewById(R.id.lbl_count)).getText().toString());
        assertEquals("b.jpg", ((TextView) view.findViewById(R.id.title)).getText().toString());
        ((ViewPager) view.findViewById(R.id.viewpager)).setCurrentItem(2);
        assertEquals("<< 3 of 3 >>", ((TextView) view.findViewById(R.id.lbl_count)).getText().toString());
        assertEquals("c.jpg", ((TextView) view.findViewById(R.id.title)).getText().toString());
        // The ad stand-in never has an ad, so the banner hides.
        assertEquals(View.GONE, view.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void downloadCopiesTheImageAndItsSnackbarViewsIt() throws Exception {
        // A size of 1536 lets the copy's length show that the whole file was copied.
        put(path, "a.jpg", 1536, 1_000_000L);
        WhatsAppStatusActivity activity = launch(new Intent());
        DialogFragment slideshow = open(activity, 0, 0);
        action(slideshow, R.id.download);
        // Download asks for confirmation first; the positive button starts the copy.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1536, new File(downloadPath, "a.jpg").length());
        TextView snackbar = slideshow.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        // downloadPath ends with a separator, so the message joins it straight to the name.
        assertEquals("Image Downloaded at: " + downloadPath + "a.jpg", snackbar.getText().toString());
        // The snackbar's action must open the copy with ACTION_VIEW, its uri built from the
        // provider's path for the download folder.
        slideshow.getView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://com.downloader.statuses.app.provider/external_files/StatusDownloader/a.jpg",
                view.getData().toString());
    }

    @Test
    public void downloadAnsweredNoCopiesNothing() throws Exception {
        put(path, "a.jpg", 10, 1_000_000L);
        action(open(launch(new Intent()), 0, 0), R.id.download);
        // Answering no must leave the download folder without the file.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(new File(downloadPath, "a.jpg").exists());
    }

    @Test
    public void shareSetAsAndForwardOfferTheImage() throws Exception {
        File image = put(path, "a.jpg", 10, 1_000_000L);
        WhatsAppStatusActivity activity = launch(new Intent());
        DialogFragment slideshow = open(activity, 0, 0);
        action(slideshow, R.id.share);
        // Share must go through a chooser offering ACTION_SEND with the file's content uri as its
        // stream.
        chosen(activity, Intent.ACTION_SEND, image);

        action(slideshow, R.id.set_as);
        // Set as also uses a chooser, but its inner intent carries the uri as data rather than as
        // a stream extra.
        Intent setAs = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("content://com.downloader.statuses.app.provider/external_files/WhatsApp/Media/.Statuses/a.jpg",
                setAs.getData().toString());

        action(slideshow, R.id.repost);
        // While the package repost targets is not installed, repost starts nothing and only shows
        // a toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Unable to repost WhatsApp not installed", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // Adding a package record under that name to the shadow package manager lets the second
        // repost go ahead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
        action(slideshow, R.id.repost);
        // The second repost must offer the same send intent, limited to that package.
        assertEquals("com.whatsapp", chosen(activity, Intent.ACTION_SEND, image).getPackage());
    }

    @Test
    public void shareOfAFileGoneSinceListingStartsNothing() throws Exception {
        File image = put(path, "a.jpg", 10, 1_000_000L);
        WhatsAppStatusActivity activity = launch(new Intent());
        DialogFragment slideshow = open(activity, 0, 0);
        // The file is removed after the slideshow listed it, so share meets a path that no longer
        // exists.
        assertTrue(image.delete());
        action(slideshow, R.id.share);
        // Share must then start no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
