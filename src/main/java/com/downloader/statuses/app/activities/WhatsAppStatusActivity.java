/*
 * Hosts the three status tabs in a ViewPager with tab headers, asks for storage permission while
 * writing is not granted, and keeps a file-watching foreground service in step with a notify
 * preference. The preference, read through SharedPrefManager, decides on create whether the
 * service starts and sets the check mark of the menu item. Toggling the item writes the new value
 * back, then starts or stops the service. The service is handed the statuses folder path from
 * Constants, and a launch intent whose "key" extra is "videofrg" opens on the video tab.
 */
package com.downloader.statuses.app.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.downloader.statuses.app.R;
import com.downloader.statuses.app.fragments.ImageFragment;
import com.downloader.statuses.app.fragments.SavedFragment;
import com.downloader.statuses.app.fragments.VideoFragment;
import com.downloader.statuses.app.utils.Constants;
import com.downloader.statuses.app.utils.FileObserverNotification;
import com.downloader.statuses.app.utils.SharedPrefManager;
import com.google.android.material.tabs.TabLayout;

/**
 * The launcher screen: tabs over the image, video and saved statuses, and the notify switch in the
 * options menu.
 */
public class WhatsAppStatusActivity extends AppCompatActivity implements Constants {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_status);
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new StatusPagerAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // A notification names the tab of its new status.
        if ("videofrg".equals(getIntent().getStringExtra("key"))) {
            // Index 1 is the VideoFragment in StatusPagerAdapter.getItem; any other or missing key
            // leaves the pager on the image tab at 0.
            viewPager.setCurrentItem(1);
        }

        // The check looks at the write permission alone; when it is missing, both read and write
        // are asked for in one request.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        // Runs on every creation, recreation included, whenever the stored preference is on.
        if (SharedPrefManager.getInstance(getApplicationContext()).getNotify()) {
            startNotifications();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The check mark is taken from the stored preference rather than kept by the menu, so it
        // matches the setting after the activity is recreated.
        menu.findItem(R.id.notify).setChecked(SharedPrefManager.getInstance(getApplicationContext()).getNotify());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.notify) {
            // The new state is the inverse of the current check mark; the framework does not
            // toggle checkable items itself, so it is set by hand before being saved.
            boolean notify = !item.isChecked();
            item.setChecked(notify);
            SharedPrefManager.getInstance(getApplicationContext()).setNotify(notify);
            if (notify) {
                startNotifications();
            } else {
                // Stopping by explicit intent ends the service whether it was started here or in
                // onCreate.
                stopService(new Intent(this, FileObserverNotification.class));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void startNotifications() {
        Intent service = new Intent(this, FileObserverNotification.class);
        // The service learns which folder to watch through this extra; path comes from the
        // Constants interface this activity implements.
        service.putExtra(INTENT_EXTRA_FILEPATH, path);
        // ContextCompat uses startForegroundService on platform versions that have it and
        // startService on older ones.
        ContextCompat.startForegroundService(this, service);
    }

    /**
     * Maps pages 0, 1 and 2 to the image, video and saved fragments; each page is built once
     * through getItem and then kept by the fragment manager under a tag made from the pager id and
     * position, which the tests look up.
     */
    private class StatusPagerAdapter extends FragmentPagerAdapter {

        // The legacy behaviour calls setUserVisibleHint, which ImageFragment uses to rescan.
        StatusPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new ImageFragment();
            }
            // Any position other than 0 or 1 gives the saved tab; getCount keeps positions within
            // 0 to 2.
            return position == 1 ? new VideoFragment() : new SavedFragment();
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title order must match getItem: index 0 images, 1 videos, 2 saved.
            int[] titles = {R.string.tab_images, R.string.tab_videos, R.string.tab_saved};
            return getString(titles[position]);
        }
    }
}
