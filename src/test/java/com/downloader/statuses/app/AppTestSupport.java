/*
 * Base class for the Robolectric app tests. Before each test, freshInstall empties the statuses
 * and download folders under the emulated external storage, recreates them, drops the cached
 * SharedPrefManager and grants storage permissions so the launcher does not prompt. The static
 * helpers act as a user would: launch builds and shows the launcher activity, tab and grid find a
 * pager page and its list, open taps a cell and returns the slideshow, action and answer press a
 * speed-dial item and a dialog button, and chosen checks what a chooser offers. Helpers that
 * trigger work idle the main looper so posted tasks finish first.
 */
package com.downloader.statuses.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.statuses.app.activities.WhatsAppStatusActivity;
import com.downloader.statuses.app.fragments.ImageFragment;
import com.downloader.statuses.app.utils.Constants;
import com.downloader.statuses.app.utils.SharedPrefManager;
import com.leinardi.android.speeddial.FabWithLabelView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * What the app tests share: a fresh statuses folder and preferences for each test, and the steps a
 * user takes on the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport implements Constants {

    @Before
    public void freshInstall() throws Exception {
        // Constants keeps the first test's storage root, so every test is pointed back at it.
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        // Only files directly inside each folder are removed; listFiles gives null when a folder
        // does not exist yet, which the loop treats as empty.
        for (String dir : new String[]{path, downloadPath}) {
            File[] files = new File(dir).listFiles();
            for (File file : files == null ? new File[0] : files) {
                file.delete();
            }
        }
        // mkdirs creates the folders and any missing parents, and returns false without error when
        // they already exist.
        new File(path).mkdirs();
        new File(downloadPath).mkdirs();
        forgetPrefManager();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Drops the singleton, as a new process would. */
    static void forgetPrefManager() throws Exception {
        // The field is private, so it is reached by reflection; for a static field, set ignores
        // its target argument.
        Field instance = SharedPrefManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Writes size zero bytes, then stamps the modification time in milliseconds, so each test
     * fixes the order the grids show by giving files distinct times.
     */
    static File put(String dir, String name, int size, long modified) throws IOException {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        file.setLastModified(modified);
        return file;
    }

    static void idle() {
        // Runs every task queued so far on the paused main looper, such as layout passes and
        // fragment transactions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static WhatsAppStatusActivity launch(Intent intent) {
        // setup drives create, start, post-create, resume and visible, so the pager's fragments
        // and grids exist once idle returns.
        WhatsAppStatusActivity activity = Robolectric.buildActivity(WhatsAppStatusActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static ImageFragment tab(WhatsAppStatusActivity activity, int position) {
        return (ImageFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
    }

    static RecyclerView grid(WhatsAppStatusActivity activity, int position) {
        return tab(activity, position).getView().findViewById(R.id.recyclerView);
    }

    /** Taps a grid cell and returns the slideshow that opens. */
    static DialogFragment open(WhatsAppStatusActivity activity, int position, int cell) {
        RecyclerView grid = grid(activity, position);
        // The cell index counts laid-out children, which matches the adapter position while the
        // grid is not scrolled.
        View child = grid.getChildAt(cell);
        // Centre of the cell in grid coordinates: a cell at left 0 with width 540 gives x 270.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up 50 ms apart at the same point form one tap for the GestureDetector,
        // well short of the long-press timeout.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        // Null when no slideshow was shown under that tag.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("slideshow");
    }

    /** Picks an action of the slideshow's speed dial. */
    static void action(DialogFragment slideshow, int id) {
        FabWithLabelView item = slideshow.getView().findViewById(id);
        // Clicking the inner button goes through the same listener a real tap on the labelled item
        // would.
        item.getFab().performClick();
        idle();
    }

    /** Answers the latest dialog with its button, and returns its message. */
    static String answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message is read before the click, since answering closes the dialog.
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(button).performClick();
        idle();
        return message;
    }

    /** The intent that the next chooser started offers, checked to carry the FileProvider uri of the file. */
    static Intent chosen(WhatsAppStatusActivity activity, String action, File file) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The offered intent travels inside the chooser as its EXTRA_INTENT.
        Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, intent.getAction());
        // The expected content uri joins the provider authority, the external-files path of the
        // statuses folder and the file's name.
        assertEquals("content://com.downloader.statuses.app.provider/external_files/WhatsApp/Media/.Statuses/"
                + file.getName(), String.valueOf(intent.getParcelableExtra(Intent.EXTRA_STREAM)));
        return intent;
    }
}
