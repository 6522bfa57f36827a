package com.downloader.statuses.app.fragments;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.downloader.statuses.app.utils.FileCheckerHelper;

/**
 * The image grid over the video files of the statuses folder; a tap opens the video slideshow.
 */
public class VideoFragment extends ImageFragment {

    @Override
    boolean isStatusFile(String filePath) {
        // Only videos of the inherited folder are listed; images belong to ImageFragment's tab.
        return FileCheckerHelper.isVideoFile(filePath);
    }

    @Override
    void showSlideshow(FragmentTransaction ft, Bundle bundle) {
        // No delete listener is set, unlike SavedFragment.
        VideoSlideFragment newFragment = VideoSlideFragment.newInstance();
        newFragment.setArguments(bundle);
        newFragment.show(ft, "slideshow");
    }
}
