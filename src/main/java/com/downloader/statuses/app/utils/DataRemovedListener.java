/*
 * Callback reporting, as one boolean, whether a deletion removed its data.
 */
package com.downloader.statuses.app.utils;

public interface DataRemovedListener {
    void dataDeleted(boolean isRemoved);
}
