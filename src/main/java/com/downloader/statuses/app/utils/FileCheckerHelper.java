/*
 * Sorts a file name into image or video by the MIME type the JDK guesses from its extension; an
 * unknown extension gives null, so both methods return false.
 */
package com.downloader.statuses.app.utils;

import java.net.URLConnection;

public class FileCheckerHelper {

    public static boolean isImageFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return ((mimeType != null && mimeType.startsWith("image")));
    }

    public static boolean isVideoFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return ((mimeType != null && mimeType.startsWith("video")));
    }
}
