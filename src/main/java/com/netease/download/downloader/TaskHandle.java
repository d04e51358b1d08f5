/*
 * Gathers one download task's settings, counters, timestamps and per-host or per-code maps into
 * public fields. The running downloader writes these fields directly, and report code reads them
 * through the getters. TaskHandleOp keeps a single shared instance, so writers and readers see the
 * same object, and nothing here resets it between tasks. Scalar fields stay at Java defaults (0,
 * false, null) until written, while every map starts out empty rather than null.
 */
package com.netease.download.downloader;

import java.util.HashMap;

import org.json.JSONArray;

// The state of one download task, filled by the downloader while it runs. The maps are keyed by
// download host name, or by failure code. Sizes are in bytes and times in milliseconds.
public class TaskHandle {
    public String mSessionid;
    public String mNtesOrbitId;
    public int mNetworkLost;
    public int mNetworkSwitch;
    public int mThreadnum;
    public String mDownloadId;
    public boolean mWifiOnly;
    public int mOverSea;
    public boolean mRenew;
    /**
     * Chooses which counters report code reads: ReportInfoTest expects the transfer and finish
     * counts to come from the Core counters when this is false and from the MergeFile counters
     * when it is true.
     */
    public boolean mMergeMode;
    public long mMergeSpace;
    public long mMergeMax;
    public String mType;
    /**
     * Total bytes of the task; ReportInfoTest derives the total speed from it, so 10485760 bytes
     * over 5000 ms is 10240 KB in 5 s, or 2048.
     */
    public long mTaskAllSizes;
    public String mChannel1;
    public int mStatus;
    public String mLogTest;
    /**
     * Keyed by host names such as "cdn2.gdl.example.com", which Util splits into channel "gdl" and
     * cdn index "2"; each value is a JSONArray of IP strings.
     */
    public HashMap<String, JSONArray> mChannelDnsIpMap = new HashMap<>();
    /**
     * Maps a host name to its DNS lookup time in milliseconds, boxed as a Long.
     */
    public HashMap<String, Long> mChannelDnsCostTimeMap = new HashMap<>();
    public boolean mIsHttpdns;
    public HashMap<String, JSONArray> mChannelHttpdnsIpMap = new HashMap<>();
    /**
     * ReportInfoTest sets this to 7 and expects the report's retcode "0" entry to be 7.
     */
    public int mTaskFileSuccessCount;
    public double mMergeRate;
    /**
     * Added to the verify-success counter of the active mode to form the finish count, so outside
     * merge mode 5 + 1 = 6.
     */
    public int mTaskFileHasSuccessCount;
    public int mTaskFileEnterDownloadProcessCoreCount;
    public int mTaskFileEnterDownloadProcessCoreSuccessCount;
    public int mTaskFileEnterDownloadProcessCoreFailCount;
    public int mTaskFileEnterDownloadProcessCoreVerifySuccessCount;
    public int mTaskFileEnterDownloadProcessCoreVerifyFailCount;
    public int mTaskFileEnterDownloadProcessCoreMergeFileCount;
    public int mTaskFileEnterDownloadProcessCoreMergeFileVerifySuccessCount;
    public int mTaskFileEnterDownloadProcessCoreMergeFileVerifyFailCount;
    public long mTaskMergeAllSizes;
    public long mTaskCurTimeDownloadSizes;
    /**
     * Bytes reported as finished outside merge mode; mTaskDownloadMergeFileVerifySizes takes its
     * place when mMergeMode is true.
     */
    public long mTaskDownloadFileVerifySizes;
    public long mTaskDownloadMergeFileVerifySizes;
    /**
     * Timestamps in milliseconds, where a duration is end minus start: 15000 − 10000 = 5000 for
     * the whole task and 1150 − 1000 = 150 for HTTPDNS.
     */
    public long mTimeToStartTask;
    public long mTimeToEndTask;
    public long mTimeToStartParseParams;
    public long mTimeToFinishParseParams;
    public long mTimeToStartHTTPDNS;
    public long mTimeToFinishHTTPDNS;
    public HashMap<String, Long> mChannelDownloadCostTimeMap = new HashMap<>();
    /**
     * Maps a host name to a JSONArray of speed samples. The test expects a max, min and truncated
     * average per cdn index: 100, 200 and 250 give 250, 100 and 183, and an empty array gives an
     * average of 0.
     */
    public HashMap<String, JSONArray> mChannelSpeedMap = new HashMap<>();
    public boolean mRemoveIp;
    public HashMap<String, JSONArray> mRemoveIpsMap = new HashMap<>();
    /**
     * Maps a failure code to the number of files that failed with it. Because the value type is
     * Long, a plain int literal will not box into it, so put needs a long such as 1L.
     */
    public HashMap<Integer, Long> mTaskFailCodeMap = new HashMap<>();
    /**
     * When this is not zero, ReportInfoTest expects it to replace the code-12 entry of
     * mTaskFailCodeMap in the report; at zero, the map's own count is used.
     */
    public int mTaskFailCancelCodeCount;
    public HashMap<Integer, Long> mHttpFailMap = new HashMap<>();
    public int mHttpFailCount;
    /**
     * Maps a failure or HTTP code to a JSONArray of affected file names, which the report lists as
     * errcode_<code>_files and httpcode_<code>_files.
     */
    public HashMap<Integer, JSONArray> mTaskFailFileInfoMap = new HashMap<>();
    public HashMap<Integer, JSONArray> mHttpFailFileNameMap = new HashMap<>();

    /**
     * The getters return the stored objects themselves, so a map obtained here is the live map and
     * changing it changes the task state.
     */
    public String getSessionid() {
        return mSessionid;
    }

    public String getNtesOrbitId() {
        return mNtesOrbitId;
    }

    public int getNetworkLost() {
        return mNetworkLost;
    }

    public int getNetworkSwitch() {
        return mNetworkSwitch;
    }

    public int getThreadnum() {
        return mThreadnum;
    }

    public String getDownloadId() {
        return mDownloadId;
    }

    public boolean isWifiOnly() {
        return mWifiOnly;
    }

    public int getOverSea() {
        return mOverSea;
    }

    public boolean isRenew() {
        return mRenew;
    }

    public boolean isMergeMode() {
        return mMergeMode;
    }

    public long getMergeSpace() {
        return mMergeSpace;
    }

    public long getMergeMax() {
        return mMergeMax;
    }

    public String getType() {
        return mType;
    }

    public long getTaskAllSizes() {
        return mTaskAllSizes;
    }

    public String getChannel1() {
        return mChannel1;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getLogTest() {
        return mLogTest;
    }

    public HashMap<String, JSONArray> getChannelDnsIpMap() {
        return mChannelDnsIpMap;
    }

    public HashMap<String, Long> getChannelDnsCostTimeMap() {
        return mChannelDnsCostTimeMap;
    }

    public boolean isIsHttpdns() {
        return mIsHttpdns;
    }

    public HashMap<String, JSONArray> getChannelHttpdnsIpMap() {
        return mChannelHttpdnsIpMap;
    }

    public int getTaskFileSuccessCount() {
        return mTaskFileSuccessCount;
    }

    public double getMergeRate() {
        return mMergeRate;
    }

    public int getTaskFileHasSuccessCount() {
        return mTaskFileHasSuccessCount;
    }

    public int getTaskFileEnterDownloadProcessCoreCount() {
        return mTaskFileEnterDownloadProcessCoreCount;
    }

    public int getTaskFileEnterDownloadProcessCoreSuccessCount() {
        return mTaskFileEnterDownloadProcessCoreSuccessCount;
    }

    public int getTaskFileEnterDownloadProcessCoreFailCount() {
        return mTaskFileEnterDownloadProcessCoreFailCount;
    }

    public int getTaskFileEnterDownloadProcessCoreVerifySuccessCount() {
        return mTaskFileEnterDownloadProcessCoreVerifySuccessCount;
    }

    public int getTaskFileEnterDownloadProcessCoreVerifyFailCount() {
        return mTaskFileEnterDownloadProcessCoreVerifyFailCount;
    }

    public int getTaskFileEnterDownloadProcessCoreMergeFileCount() {
        return mTaskFileEnterDownloadProcessCoreMergeFileCount;
    }

    public int getTaskFileEnterDownloadProcessCoreMergeFileVerifySuccessCount() {
        return mTaskFileEnterDownloadProcessCoreMergeFileVerifySuccessCount;
    }

    public int getTaskFileEnterDownloadProcessCoreMergeFileVerifyFailCount() {
        return mTaskFileEnterDownloadProcessCoreMergeFileVerifyFailCount;
    }

    public long getTaskMergeAllSizes() {
        return mTaskMergeAllSizes;
    }

    public long getTaskCurTimeDownloadSizes() {
        return mTaskCurTimeDownloadSizes;
    }

    public long getTaskDownloadFileVerifySizes() {
        return mTaskDownloadFileVerifySizes;
    }

    public long getTaskDownloadMergeFileVerifySizes() {
        return mTaskDownloadMergeFileVerifySizes;
    }

    public long getTimeToStartTask() {
        return mTimeToStartTask;
    }

    public long getTimeToEndTask() {
        return mTimeToEndTask;
    }

    public long getTimeToStartParseParams() {
        return mTimeToStartParseParams;
    }

    public long getTimeToFinishParseParams() {
        return mTimeToFinishParseParams;
    }

    public long getTimeToStartHTTPDNS() {
        return mTimeToStartHTTPDNS;
    }

    public long getTimeToFinishHTTPDNS() {
        return mTimeToFinishHTTPDNS;
    }

    public HashMap<String, Long> getChannelDownloadCostTimeMap() {
        return mChannelDownloadCostTimeMap;
    }

    public HashMap<String, JSONArray> getChannelSpeedMap() {
        return mChannelSpeedMap;
    }

    public boolean isRemoveIp() {
        return mRemoveIp;
    }

    public HashMap<String, JSONArray> getRemoveIpsMap() {
        return mRemoveIpsMap;
    }

    public HashMap<Integer, Long> getTaskFailCodeMap() {
        return mTaskFailCodeMap;
    }

    public int getTaskFailCancelCodeCount() {
        return mTaskFailCancelCodeCount;
    }

    public HashMap<Integer, Long> getHttpFailMap() {
        return mHttpFailMap;
    }

    public int getHttpFailCount() {
        return mHttpFailCount;
    }

    public HashMap<Integer, JSONArray> getTaskFailFileInfoMap() {
        return mTaskFailFileInfoMap;
    }

    public HashMap<Integer, JSONArray> getHttpFailFileNameMap() {
        return mHttpFailFileNameMap;
    }
}
