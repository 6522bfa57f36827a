package com.downloader.statuses.app.model;

import java.io.Serializable;

/**
 * One status file: its full path and its name. Serializable so a list of them travels in a Bundle
 * to the slideshows.
 */
public class FileModel implements Serializable {
    /**
     * Equality is by identity, which SavedFragment's indexOf relies on. Fields must stay
     * serializable for the Bundle.
     */
    private final String path;
    private final String fileName;

    public FileModel(String path, String fileName) {
        this.path = path;
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }
}
