/*
 * Shows one video full screen: the activity inflates its layout, attaches a MediaController
 * anchored to the VideoView, points the view at the file path passed in the "path" extra and
 * starts playback at once.
 */
package com.downloader.statuses.app.activities;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.downloader.statuses.app.R;

/**
 * Plays the video file named by the "path" extra, with media controls.
 */
public class PlayVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        VideoView videoView = findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        // The controller's play, pause and seek bar are placed against this view, and
        // setMediaController then lets taps on the video show or hide them.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        videoView.start();
    }
}
