package com.netease.download.downloader;

// Holds the current download task, whose state the reports read.
public class TaskHandleOp {
    private static TaskHandleOp sTaskHandleOp;

    private TaskHandle mTaskHandle = new TaskHandle();

    private TaskHandleOp() {
    }

    public static TaskHandleOp getInstance() {
        if (sTaskHandleOp == null) {
            sTaskHandleOp = new TaskHandleOp();
        }
        return sTaskHandleOp;
    }

    public TaskHandle getTaskHandle() {
        return mTaskHandle;
    }
}
