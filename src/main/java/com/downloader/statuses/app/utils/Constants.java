/*
 * Shared storage locations: the folder under external storage scanned for status media, the folder
 * copies are saved to, and an intent extra key.
 */
package com.downloader.statuses.app.utils;

import android.os.Environment;

import java.io.File;

public interface Constants {
    final static File root = Environment.getExternalStorageDirectory();
    final static String path = root.getAbsolutePath() + "/WhatsApp/Media/.Statuses";
    final static String INTENT_EXTRA_FILEPATH = "monitoring_path";
    final String downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/StatusDownloader/";
}
