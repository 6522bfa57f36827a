package com.downloader.statuses.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.downloader.statuses.app.activities.WhatsAppStatusActivity;
import com.downloader.statuses.app.utils.Constants;
import com.downloader.statuses.app.utils.FileCheckerHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The start: copies the image and video files of the folder named by -Dstatuses into the statuses
 * folder, opens the launcher activity as the launcher does (on the tab that -Dkey names, as a
 * notification does) and writes the screen to a PNG. Run: mvn test -Dtest=StartApp -Dstatuses=DIR
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Runs the app as a test only to render its first screen to a file.
     */
    @Test
    public void start() throws Exception {
        File statuses = new File(Constants.path);
        statuses.mkdirs();
        // Defaults to "statuses" under the working folder. A missing folder gives null and nothing
        // is copied, so the tabs start empty.
        File[] files = new File(System.getProperty("statuses", "statuses")).listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (FileCheckerHelper.isImageFile(file.getName()) || FileCheckerHelper.isVideoFile(file.getName())) {
                // COPY_ATTRIBUTES keeps modification times, so the grid order matches the source
                // folder.
                Files.copy(file.toPath(), new File(statuses, file.getName()).toPath(), StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Without -Dkey the extra is null, and the image tab opens.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, WhatsAppStatusActivity.class).putExtra("key", System.getProperty("key"));
        // Native graphics looks up its JNI classes on first use; doing that here on the main thread
        // keeps Glide's decoding threads from racing to it (seen to abort the JVM once).
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        WhatsAppStatusActivity activity = Robolectric.buildActivity(WhatsAppStatusActivity.class, launch).setup().get();
        // Glide decodes on background threads: let the main looper deliver its results for a while.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        View screen = activity.getWindow().getDecorView();
        // Sized from the decor view as laid out by setup().
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Relative to the folder the build runs in.
        File png = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png);
    }
}
