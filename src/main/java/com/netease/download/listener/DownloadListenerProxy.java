package com.netease.download.listener;

public class DownloadListenerProxy {
    // The number of files in the current task.
    public static int mTotalFileCount;

    public static int getmTotalFileCount() {
        return mTotalFileCount;
    }
}
