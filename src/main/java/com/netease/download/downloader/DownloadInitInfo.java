/*
 * Keeps one shared record of the caller's Context and the device and app fields. Callers fill it
 * by writing the public fields directly and read it back through the getters.
 */
package com.netease.download.downloader;

import android.content.Context;

// The caller's init info: the app's Context and the device and app fields sent in every report.
public class DownloadInitInfo {
    /**
     * Created on the first getInstances call and returned unchanged afterwards, so every writer
     * and reader shares the same fields.
     */
    private static DownloadInitInfo sDownloadInitInfo;

    /**
     * Must be set before ReportUtil runs, because ReportUtil takes its system services from this
     * Context; if it is null, those calls throw NullPointerException.
     */
    public Context mContext;
    public String mTransid;
    public String mUdid;
    public String mOsName;
    public String mOsVer;
    public String mMobileType;
    public String mTimeZone;
    public String mAreaZone;
    public String mImsi;
    public String mAppChannel;
    public String mProjectId;
    /**
     * Written by the caller; ReportInfoTest expects this value under KeyConst.KEY_UNISDK_VER in
     * the full report and not in the basic one.
     */
    public String mUnisdkVersion;
    public String mUnisdkChannelVersion;

    private DownloadInitInfo() {
    }

    public static DownloadInitInfo getInstances() {
        if (sDownloadInitInfo == null) {
            sDownloadInitInfo = new DownloadInitInfo();
        }
        return sDownloadInitInfo;
    }

    public String getmTransid() {
        return mTransid;
    }

    public String getmUdid() {
        return mUdid;
    }

    public String getmOsName() {
        return mOsName;
    }

    public String getmOsVer() {
        return mOsVer;
    }

    public String getmMobileType() {
        return mMobileType;
    }

    public String getmTimeZone() {
        return mTimeZone;
    }

    public String getmAreaZone() {
        return mAreaZone;
    }

    public String getmImsi() {
        return mImsi;
    }

    public String getmAppChannel() {
        return mAppChannel;
    }

    public String getProjectId() {
        return mProjectId;
    }

    public String getmUnisdkVersion() {
        return mUnisdkVersion;
    }

    public String getmUnisdkChannelVersion() {
        return mUnisdkChannelVersion;
    }
}
