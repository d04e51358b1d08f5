/*
 * Checks the JSON that ReportInfo.getInfo builds from the shared DownloadInitInfo, ConfigProxy,
 * DownloadListenerProxy and TaskHandle state, in both its basic and full forms. setUp writes a
 * fixed task into those shared objects before each test. Each test parses the returned string as a
 * JSONObject and checks derived values, channel filtering, merge-mode counters or the code-12
 * override. Some tests then change one field and build the report again.
 */
package com.netease.download.reporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.netease.download.config.ConfigProxy;
import com.netease.download.downloader.DownloadInitInfo;
import com.netease.download.downloader.TaskHandle;
import com.netease.download.downloader.TaskHandleOp;
import com.netease.download.listener.DownloadListenerProxy;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportInfoTest {
    private TaskHandle mTask;

    /**
     * The holders return the same objects in every test, so setUp rewrites each field a test
     * changes and clears maps in place instead of relying on fresh defaults.
     */
    @Before
    public void setUp() {
        DownloadInitInfo initInfo = DownloadInitInfo.getInstances();
        // ReportUtil reads the network state through this Context, so it must be set before any
        // report is built.
        initInfo.mContext = RuntimeEnvironment.getApplication();
        initInfo.mTransid = "trans-1";
        initInfo.mUdid = "udid-1";
        initInfo.mUnisdkVersion = "3.1";
        ConfigProxy.getInstances().getmConfigParams().mSplitThreshold = 4194304;
        DownloadListenerProxy.mTotalFileCount = 8;

        mTask = TaskHandleOp.getInstance().getTaskHandle();
        mTask.mSessionid = "session-1";
        mTask.mMergeMode = false;
        mTask.mTaskFileSuccessCount = 7;
        mTask.mTaskFileHasSuccessCount = 1;
        mTask.mTaskFileEnterDownloadProcessCoreSuccessCount = 6;
        mTask.mTaskFileEnterDownloadProcessCoreVerifySuccessCount = 5;
        mTask.mTaskFileEnterDownloadProcessCoreMergeFileCount = 2;
        mTask.mTaskFileEnterDownloadProcessCoreMergeFileVerifySuccessCount = 3;
        mTask.mTaskDownloadFileVerifySizes = 700;
        mTask.mTaskDownloadMergeFileVerifySizes = 900;
        // 10485760 bytes is 10240 KB; over the 5000 ms between the task timestamps, that gives the
        // expected total speed of 2048.
        mTask.mTaskAllSizes = 10485760;
        mTask.mTimeToStartTask = 10000;
        mTask.mTimeToEndTask = 15000;
        mTask.mTimeToStartHTTPDNS = 1000;
        mTask.mTimeToFinishHTTPDNS = 1150;

        // The gdl and gph hosts are kept in the channel-keyed maps, while the "other" host is
        // dropped from all of them except httpdns_ips.
        putHosts(mTask.mChannelDnsIpMap, "1.1.1.1", "2.2.2.2", "3.3.3.3");
        mTask.mChannelDnsCostTimeMap.clear();
        mTask.mChannelDnsCostTimeMap.put("cdn2.gdl.example.com", 30L);
        mTask.mChannelDnsCostTimeMap.put("backup.gph.example.com", 20L);
        mTask.mChannelDnsCostTimeMap.put("cdn1.other.example.com", 40L);
        putHosts(mTask.mChannelHttpdnsIpMap, "4.4.4.4", "5.5.5.5", "6.6.6.6");
        // This host has no channel label, and httpdns_ips still ends up with only three channels,
        // so the entry adds no key.
        mTask.mChannelHttpdnsIpMap.put("localhost", new JSONArray().put("127.0.0.1"));
        putHosts(mTask.mRemoveIpsMap, "7.7.7.7", "8.8.8.8", "9.9.9.9");
        mTask.mChannelDownloadCostTimeMap.clear();
        mTask.mChannelDownloadCostTimeMap.put("cdn2.gdl.example.com", 500L);
        mTask.mChannelDownloadCostTimeMap.put("cdn1.other.example.com", 700L);
        mTask.mChannelSpeedMap.clear();
        mTask.mChannelSpeedMap.put("cdn2.gdl.example.com", new JSONArray().put(100).put(200).put(250));
        mTask.mChannelSpeedMap.put("cdn3.gdl.example.com", new JSONArray());

        mTask.mTaskFailCodeMap.clear();
        mTask.mTaskFailCodeMap.put(5, 1L);
        mTask.mTaskFailCodeMap.put(12, 3L);
        mTask.mTaskFailCancelCodeCount = 2;
        mTask.mHttpFailMap.clear();
        mTask.mHttpFailMap.put(404, 1L);
        mTask.mHttpFailCount = 1;
        mTask.mTaskFailFileInfoMap.clear();
        mTask.mTaskFailFileInfoMap.put(5, new JSONArray().put("a.zip"));
        mTask.mHttpFailFileNameMap.clear();
        mTask.mHttpFailFileNameMap.put(404, new JSONArray().put("b.zip"));
    }

    // One entry each for a gdl host with a cdn index, a gph host without one, and another channel.
    private static void putHosts(HashMap<String, JSONArray> map, String gdl, String gph, String other) {
        // Clearing first means repeated setUp runs leave exactly these three hosts.
        map.clear();
        map.put("cdn2.gdl.example.com", new JSONArray().put(gdl));
        map.put("backup.gph.example.com", new JSONArray().put(gph));
        map.put("cdn1.other.example.com", new JSONArray().put(other));
    }

    /**
     * With basicOnly true, the report leaves out the split size and the Unisdk version fields.
     */
    private static JSONObject report(boolean basicOnly) throws Exception {
        return new JSONObject(ReportInfo.getInstance().getInfo(basicOnly));
    }

    @Test
    public void basicReport() throws Exception {
        JSONObject report = report(true);

        assertEquals("session-1", report.getString("sessionid"));
        assertEquals("trans-1", report.getString("transid"));
        assertEquals("udid-1", report.getString("udid"));
        // Under Robolectric's default connectivity the active network is not Wi-Fi, so ReportUtil
        // reports "mobile".
        assertEquals("mobile", report.getString("network"));
        assertEquals(8, report.getInt("dl_files"));
        assertEquals("false", report.getString("dl_params_mergemode"));
        assertFalse(report.has("dl_params_split"));
        assertFalse(report.has(KeyConst.KEY_UNISDK_VER));
    }

    @Test
    public void fullReport() throws Exception {
        JSONObject report = report(false);

        assertEquals("session-1", report.getString("sessionid"));
        assertEquals(4194304, report.getLong("dl_params_split"));
        // 7 of the 8 files in mTotalFileCount, times 100.
        assertEquals(87.5, report.getDouble("complete_rate"), 0);
        assertEquals(5000, report.getJSONObject("dl_task_cost").getLong("total"));
        // The local DNS times of the gdl and gph hosts (30 + 20) plus the HTTPDNS span 1150 − 1000
        // = 150; the 40 ms of the "other" host is not counted.
        assertEquals(30 + 20 + 150, report.getJSONObject("dl_task_cost").getLong("dns"));
        JSONObject speed = report.getJSONObject("dl_task_speed");
        assertEquals(2048, speed.getLong("total"));
        assertEquals(250, speed.getJSONObject("max").getLong("2"));
        assertEquals(100, speed.getJSONObject("min").getLong("2"));
        // (100 + 200 + 250) / 3 = 183.33, truncated to 183; the empty array for cdn index 3 gives
        // 0.
        assertEquals(183, speed.getJSONObject("avg").getLong("2"));
        assertEquals(0, speed.getJSONObject("avg").getLong("3"));
        assertEquals(1, report.getJSONObject("httpcode_num").getInt("total"));
        assertEquals("a.zip", report.getJSONArray("errcode_5_files").getString(0));
        assertEquals("b.zip", report.getJSONArray("httpcode_404_files").getString(0));
        assertEquals("3.1", report.getString(KeyConst.KEY_UNISDK_VER));
    }

    @Test
    public void localChannelsAreFilteredAndNested() throws Exception {
        JSONObject report = report(false);

        for (String key : new String[] {"localdns_ips", "removed_ips"}) {
            JSONObject byChannel = report.getJSONObject(key);
            assertEquals(2, byChannel.length());
            // The gdl host is nested under its cdn index "2", and the gph host, which has no
            // index, is nested under its first label "backup".
            assertEquals(1, byChannel.getJSONObject("gdl").getJSONArray("2").length());
            assertEquals(1, byChannel.getJSONObject("gph").getJSONArray("backup").length());
        }
        assertEquals(30, report.getJSONObject("localdns_time").getJSONObject("gdl").getLong("2"));
        assertFalse(report.getJSONObject("localdns_time").has("other"));
        assertEquals(3, report.getJSONObject("httpdns_ips").length());
        // Unlike the local maps, httpdns_ips keeps the "other" channel, nested under cdn index
        // "1".
        assertEquals("6.6.6.6", report.getJSONObject("httpdns_ips").getJSONObject("other").getJSONArray("1").getString(0));
        JSONObject downloadCost = report.getJSONObject("dl_task_cost").getJSONObject("download");
        assertEquals(500, downloadCost.getLong("2"));
        // The download time of the "other" host (700 ms) is left out.
        assertFalse(downloadCost.has("1"));
    }

    @Test
    public void mergeModeReadsMergeCounters() throws Exception {
        JSONObject plain = report(false);
        assertEquals(6, plain.getJSONObject("dl_task_files").getInt("transfer"));
        assertEquals(5 + 1, plain.getJSONObject("dl_task_files").getInt("finish"));
        assertEquals(700, plain.getJSONObject("dl_task_sizes").getLong("finish"));

        // Turning on merge mode swaps the transfer and finish counters and the finished size for
        // their MergeFile variants; setUp turns it off again for later tests.
        mTask.mMergeMode = true;
        JSONObject merge = report(false);
        assertEquals(2, merge.getJSONObject("dl_task_files").getInt("transfer"));
        assertEquals(3 + 1, merge.getJSONObject("dl_task_files").getInt("finish"));
        assertEquals(900, merge.getJSONObject("dl_task_sizes").getLong("finish"));
    }

    @Test
    public void cancelCountReplacesRetcode12() throws Exception {
        JSONObject retcodeNum = report(false).getJSONObject("retcode_num");
        assertEquals(7, retcodeNum.getInt("0"));
        assertEquals(1, retcodeNum.getLong("5"));
        assertEquals(2, retcodeNum.getLong("12"));

        // With no cancel count, the code-12 value falls back to the 3 stored in mTaskFailCodeMap.
        mTask.mTaskFailCancelCodeCount = 0;
        assertEquals(3, report(false).getJSONObject("retcode_num").getLong("12"));
    }

    @Test
    public void completeRateIsZeroWithNoFiles() throws Exception {
        // A zero total must give a rate of 0.0 rather than an infinite or NaN value.
        DownloadListenerProxy.mTotalFileCount = 0;

        assertEquals(0.0, report(false).getDouble("complete_rate"), 0);
    }
}
