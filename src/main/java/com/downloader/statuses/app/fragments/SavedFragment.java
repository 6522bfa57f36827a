/*
 * Reuses the ImageFragment grid for the download folder, listing both images and videos there. A
 * tap hands over the full list and the tapped position; showSlideshow narrows them to files of the
 * tapped kind and opens the matching slideshow with this fragment as its listener. When the
 * slideshow reports a deletion, dataDeleted rescans the folder through onRefresh.
 */
package com.downloader.statuses.app.fragments;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.downloader.statuses.app.model.FileModel;
import com.downloader.statuses.app.utils.DataRemovedListener;
import com.downloader.statuses.app.utils.FileCheckerHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * The image grid over the downloaded images and videos. A tap opens the slideshow of the tapped
 * file's kind, which offers Delete and reports a deletion back here so the grid reloads.
 */
public class SavedFragment extends ImageFragment implements DataRemovedListener {

    @Override
    String folder() {
        // Wrapping in File normalises the path, for example dropping a trailing separator.
        return new File(downloadPath).getPath();
    }

    @Override
    boolean isStatusFile(String filePath) {
        return FileCheckerHelper.isImageFile(filePath) || FileCheckerHelper.isVideoFile(filePath);
    }

    @Override
    void showSlideshow(FragmentTransaction ft, Bundle bundle) {
        // The bundle holds the whole grid list and the tapped index, so the position must be
        // remapped once the list is filtered.
        ArrayList<FileModel> files = (ArrayList<FileModel>) bundle.getSerializable("images");
        FileModel tapped = files.get(bundle.getInt("position"));
        boolean image = FileCheckerHelper.isImageFile(tapped.getPath());
        ArrayList<FileModel> sameKind = new ArrayList<>();
        for (FileModel file : files) {
            if (FileCheckerHelper.isImageFile(file.getPath()) == image) {
                sameKind.add(file);
            }
        }
        bundle.putSerializable("images", sameKind);
        // Example: with one.jpg, clip.mp4 and two.jpg in that order, tapping two.jpg at 2 gives
        // the list one.jpg, two.jpg and position 1, shown as "2 of 2".
        bundle.putInt("position", sameKind.indexOf(tapped));
        bundle.putString("from", "saved");
        if (image) {
            ImageSlideFragment newFragment = ImageSlideFragment.newInstance();
            newFragment.setListner(this);
            newFragment.setArguments(bundle);
            newFragment.show(ft, "slideshow");
        } else {
            VideoSlideFragment newFragment = VideoSlideFragment.newInstance();
            newFragment.setListner(this);
            newFragment.setArguments(bundle);
            newFragment.show(ft, "slideshow");
        }
    }

    @Override
    public void dataDeleted(boolean isRemoved) {
        // The flag is not read; any report reloads the grid.
        onRefresh();
    }
}
