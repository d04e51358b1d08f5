/*
 * Builds a JSON report of one download task and returns it as a string. Task state comes from the
 * shared task handle, and device details come from the init info singleton. getInstance hands out
 * a single instance, and getInfo does all the work under a lock on it. Basic mode writes only flat
 * device and parameter fields. Full mode adds DNS, cost, size, speed and failure breakdowns, most
 * of them limited to the gph, gdl and update channels and nested by channel, then by CDN index or
 * domain prefix.
 */
package com.netease.download.reporter;

import android.text.TextUtils;

import com.netease.download.config.ConfigProxy;
import com.netease.download.downloader.DownloadInitInfo;
import com.netease.download.downloader.TaskHandleOp;
import com.netease.download.listener.DownloadListenerProxy;
import com.netease.download.util.LogUtil;
import com.netease.download.util.Util;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportInfo {
    private static final String TAG = "ReportInfo_new";
    /**
     * Created by getInstance when first needed; the private constructor makes getInstance the only
     * way to get an instance.
     */
    private static ReportInfo sReportInfo;

    private ReportInfo() {
    }

    /**
     * Creates the instance while the field is still null and otherwise returns the stored object.
     */
    public static ReportInfo getInstance() {
        if (sReportInfo == null) {
            sReportInfo = new ReportInfo();
        }
        return sReportInfo;
    }

    // When basicOnly is true, only the common task and device fields are reported.
    public String getInfo(boolean basicOnly) {
        // Locking on the instance makes concurrent callers of getInfo build their reports one
        // after the other instead of interleaving their reads and puts.
        synchronized (this) {
            JSONObject report = new JSONObject();
            try {
                // The task handle is fetched again from TaskHandleOp for every field instead of
                // being kept in a local, so each value is read from whatever handle that call
                // returns.
                report.put("sessionid", TaskHandleOp.getInstance().getTaskHandle().getSessionid());
                report.put("transid", DownloadInitInfo.getInstances().getmTransid());
                report.put("udid", DownloadInitInfo.getInstances().getmUdid());
                report.put("orbit_id", TaskHandleOp.getInstance().getTaskHandle().getNtesOrbitId());
                report.put("os_name", DownloadInitInfo.getInstances().getmOsName());
                report.put("os_ver", DownloadInitInfo.getInstances().getmOsVer());
                report.put("mobile_type", DownloadInitInfo.getInstances().getmMobileType());
                report.put("timezone", DownloadInitInfo.getInstances().getmTimeZone());
                report.put("areazone", DownloadInitInfo.getInstances().getmAreaZone());
                report.put("network", ReportUtil.getInstances().getNetworkType());
                report.put("network_isp", DownloadInitInfo.getInstances().getmImsi());
                report.put("network_signal", ReportUtil.getInstances().getNetworkSignal());
                report.put("network_lost", TaskHandleOp.getInstance().getTaskHandle().getNetworkLost());
                report.put("network_switch", TaskHandleOp.getInstance().getTaskHandle().getNetworkSwitch());
                report.put("app_channel", DownloadInitInfo.getInstances().getmAppChannel());
                report.put("udt_ver", "2.8.4");
                report.put("project", DownloadInitInfo.getInstances().getProjectId());
                report.put("dl_params_threadnum", TaskHandleOp.getInstance().getTaskHandle().getThreadnum());
                report.put("dl_params_downloadid", TaskHandleOp.getInstance().getTaskHandle().getDownloadId());
                // Concatenating with an empty string stores these booleans as the strings "true"
                // or "false". In contrast, httpdns and removed_ip further down are put as JSON
                // booleans, so a reader of the report sees the two forms differently.
                report.put("dl_params_wifionly", "" + TaskHandleOp.getInstance().getTaskHandle().isWifiOnly());
                report.put("dl_params_oversea", TaskHandleOp.getInstance().getTaskHandle().getOverSea());
                report.put("dl_params_isrenew", "" + TaskHandleOp.getInstance().getTaskHandle().isRenew());
                report.put("dl_params_mergemode", "" + TaskHandleOp.getInstance().getTaskHandle().isMergeMode());
                report.put("dl_params_mergespace", TaskHandleOp.getInstance().getTaskHandle().getMergeSpace());
                report.put("dl_params_mergemax", TaskHandleOp.getInstance().getTaskHandle().getMergeMax());
                report.put("dl_params_type", TaskHandleOp.getInstance().getTaskHandle().getType());
                report.put("dl_files", DownloadListenerProxy.getmTotalFileCount());
                report.put("dl_sizes", TaskHandleOp.getInstance().getTaskHandle().getTaskAllSizes());
                report.put("dl_type", TaskHandleOp.getInstance().getTaskHandle().getChannel1());
                report.put("status", TaskHandleOp.getInstance().getTaskHandle().getStatus());
                report.put("testlog", TaskHandleOp.getInstance().getTaskHandle().getLogTest());
                // Declared outside the full-mode block so the local DNS loop can add to it and the
                // cost section can combine it with the HTTPDNS span. In basic mode it stays 0 and
                // is never written.
                long localDnsCostTotal = 0;
                if (!basicOnly) {
                    report.put("dl_params_split", ConfigProxy.getInstances().getmConfigParams().mSplitThreshold);
                    // Util derives a channel, a CDN index and a domain prefix from each key. Only
                    // the gph, gdl and update channels are kept. The result nests channel, then
                    // inner key, then IP array, where the inner key is the CDN index, or the
                    // domain's first part when getCdnIndex returns "-1". Two keys that resolve to
                    // the same channel and inner key leave only the one iterated last.
                    HashMap<String, JSONArray> channelDnsIpMap = TaskHandleOp.getInstance().getTaskHandle().getChannelDnsIpMap();
                    JSONObject localDnsIps = new JSONObject();
                    if (channelDnsIpMap != null && !channelDnsIpMap.isEmpty()) {
                        for (Map.Entry<String, JSONArray> dnsIpEntry : channelDnsIpMap.entrySet()) {
                            String channel = Util.parseChannel(dnsIpEntry.getKey());
                            if (!TextUtils.isEmpty(channel) && ("gph".equals(channel) || "gdl".equals(channel) || "update".equals(channel))) {
                                // Reusing the channel's existing object lets several CDN entries
                                // of one channel collect under one node instead of each replacing
                                // the previous one.
                                JSONObject channelIps = localDnsIps.has(channel) ? localDnsIps.getJSONObject(channel) : new JSONObject();
                                String cdnIndex = Util.getCdnIndex(dnsIpEntry.getKey());
                                if (!"-1".equals(cdnIndex)) {
                                    channelIps.put(cdnIndex, dnsIpEntry.getValue());
                                } else {
                                    channelIps.put(Util.getDomainFirstPart(dnsIpEntry.getKey()), dnsIpEntry.getValue());
                                }
                                localDnsIps.put(channel, channelIps);
                            }
                        }
                    }
                    // localdns_ips is always written in full mode, as an empty object when the map
                    // is null or empty.
                    report.put("localdns_ips", localDnsIps);
                    // Built the same way as the IP map but holds cost values. Only kept entries
                    // are added to localDnsCostTotal, so a filtered-out channel counts toward
                    // neither the JSON nor the total.
                    HashMap<String, Long> channelDnsCostTimeMap = TaskHandleOp.getInstance().getTaskHandle().getChannelDnsCostTimeMap();
                    JSONObject localDnsTime = new JSONObject();
                    if (channelDnsCostTimeMap != null && !channelDnsCostTimeMap.isEmpty()) {
                        for (Map.Entry<String, Long> dnsCostEntry : channelDnsCostTimeMap.entrySet()) {
                            String dnsCostChannel = Util.parseChannel(dnsCostEntry.getKey());
                            if (!TextUtils.isEmpty(dnsCostChannel) && ("gph".equals(dnsCostChannel) || "gdl".equals(dnsCostChannel) || "update".equals(dnsCostChannel))) {
                                JSONObject channelTimes = localDnsTime.has(dnsCostChannel) ? localDnsTime.getJSONObject(dnsCostChannel) : new JSONObject();
                                String dnsCostCdnIndex = Util.getCdnIndex(dnsCostEntry.getKey());
                                if (!"-1".equals(dnsCostCdnIndex)) {
                                    channelTimes.put(dnsCostCdnIndex, dnsCostEntry.getValue());
                                } else {
                                    channelTimes.put(Util.getDomainFirstPart(dnsCostEntry.getKey()), dnsCostEntry.getValue());
                                }
                                // For example, gph and gdl costs of 120 and 80, plus 50 on an
                                // unlisted channel, give a total of 200.
                                localDnsCostTotal += dnsCostEntry.getValue();
                                localDnsTime.put(dnsCostChannel, channelTimes);
                            }
                        }
                    }
                    report.put("localdns_time", localDnsTime);
                    report.put("httpdns", TaskHandleOp.getInstance().getTaskHandle().isIsHttpdns());
                    HashMap<String, JSONArray> channelHttpdnsIpMap = TaskHandleOp.getInstance().getTaskHandle().getChannelHttpdnsIpMap();
                    // Unlike localdns_ips, this key is written only when the map has entries; it
                    // uses the same channel-then-index nesting.
                    if (channelHttpdnsIpMap != null && !channelHttpdnsIpMap.isEmpty()) {
                        JSONObject httpdnsIps = new JSONObject();
                        for (Map.Entry<String, JSONArray> httpdnsEntry : channelHttpdnsIpMap.entrySet()) {
                            String httpdnsChannel = Util.parseChannel(httpdnsEntry.getKey());
                            // Unlike the local DNS maps, HTTPDNS entries are not filtered by
                            // channel, so every channel in the map is reported. Only entries
                            // whose channel cannot be parsed are dropped.
                            JSONObject httpdnsChannelIps = !TextUtils.isEmpty(httpdnsChannel) ? httpdnsIps.has(httpdnsChannel) ? httpdnsIps.getJSONObject(httpdnsChannel) : new JSONObject() : null;
                            if (httpdnsChannelIps == null) {
                                continue;
                            }
                            String httpdnsCdnIndex = Util.getCdnIndex(httpdnsEntry.getKey());
                            if (!"-1".equals(httpdnsCdnIndex)) {
                                httpdnsChannelIps.put(httpdnsCdnIndex, httpdnsEntry.getValue());
                            } else {
                                httpdnsChannelIps.put(Util.getDomainFirstPart(httpdnsEntry.getKey()), httpdnsEntry.getValue());
                            }
                            httpdnsIps.put(httpdnsChannel, httpdnsChannelIps);
                        }
                        report.put("httpdns_ips", httpdnsIps);
                    }
                    // complete_rate is a percentage rounded to two decimals by formatting it and
                    // parsing it back. For example, 1 success out of 3 files gives 33.333334,
                    // which formats as "33.33" and is stored as 33.33. The zero check keeps a
                    // total file count of 0 from producing NaN or infinity in the float division.
                    DecimalFormat format = new DecimalFormat("0.00");
                    if (DownloadListenerProxy.getmTotalFileCount() != 0) {
                        float completeRate = ((float) TaskHandleOp.getInstance().getTaskHandle().getTaskFileSuccessCount()) / DownloadListenerProxy.getmTotalFileCount() * 100.0f;
                        report.put("complete_rate", Double.parseDouble(format.format(completeRate)));
                    } else {
                        report.put("complete_rate", 0.0d);
                    }
                    // Rounded the same way but to four decimals, so a merge rate of 0.123456 is
                    // stored as 0.1235.
                    report.put("dl_merge_rate", Double.parseDouble(new DecimalFormat("0.0000").format(TaskHandleOp.getInstance().getTaskHandle().getMergeRate())));
                    // Merge mode swaps in the merge-file counters for transfer, finish and
                    // verify_error; total, validate, request and request_error use the same
                    // getters in both branches. In both modes, finish adds the files verified in
                    // this run to those counted as already successful, so 5 verified plus 3
                    // already present reports 8.
                    JSONObject taskFiles = new JSONObject();
                    if (TaskHandleOp.getInstance().getTaskHandle().isMergeMode()) {
                        taskFiles.put("total", DownloadListenerProxy.getmTotalFileCount());
                        taskFiles.put("validate", TaskHandleOp.getInstance().getTaskHandle().getTaskFileHasSuccessCount());
                        taskFiles.put("request", TaskHandleOp.getInstance().getTaskHandle().getTaskFileEnterDownloadProcessCoreCount());
                        taskFiles.put("transfer", TaskHandleOp.getInstance().getTaskHandle().getTaskFileEnterDownloadProcessCoreMergeFileCount());
                        taskFiles.put("request_error", TaskHandleOp.getInstance().getTaskHandle().getTaskFileEnterDownloadProcessCoreFailCount());
                        taskFiles.put("finish", TaskHandleOp.getInstance().getTaskHandle().getTaskFileEnterDownloadProcessCoreMergeFileVerifySuccessCount() + TaskHandleOp.getInstance().getTaskHandle().getTaskFileHasSuccessCount());
                        taskFiles.put("verify_error", TaskHandleOp.getInstance().getTaskHandle().getTaskFileEnterDownloadProcessCoreMergeFileVerifyFailCount());
                    } else {
                        taskFiles.put("total", DownloadListenerProxy.getmTotalFileCount());
                        taskFiles.put("validate", TaskHandleOp.getInstance().getTaskHandle().getTaskFileHasSuccessCount());
                        taskFiles.put("request", TaskHandleOp.getInstance().getTaskHandle().getTaskFileEnterDownloadProcessCoreCount());
                        taskFiles.put("transfer", TaskHandleOp.getInstance().getTaskHandle().getTaskFileEnterDownloadProcessCoreSuccessCount());
                        taskFiles.put("request_error", TaskHandleOp.getInstance().getTaskHandle().getTaskFileEnterDownloadProcessCoreFailCount());
                        taskFiles.put("finish", TaskHandleOp.getInstance().getTaskHandle().getTaskFileEnterDownloadProcessCoreVerifySuccessCount() + TaskHandleOp.getInstance().getTaskHandle().getTaskFileHasSuccessCount());
                        taskFiles.put("verify_error", TaskHandleOp.getInstance().getTaskHandle().getTaskFileEnterDownloadProcessCoreVerifyFailCount());
                    }
                    report.put("dl_task_files", taskFiles);
                    // total uses the merge-all size even outside merge mode, while finish switches
                    // between merge-file and plain verified sizes.
                    JSONObject taskSizes = new JSONObject();
                    taskSizes.put("total", TaskHandleOp.getInstance().getTaskHandle().getTaskMergeAllSizes());
                    taskSizes.put("transfer", TaskHandleOp.getInstance().getTaskHandle().getTaskCurTimeDownloadSizes());
                    if (TaskHandleOp.getInstance().getTaskHandle().isMergeMode()) {
                        taskSizes.put("finish", TaskHandleOp.getInstance().getTaskHandle().getTaskDownloadMergeFileVerifySizes());
                    } else {
                        taskSizes.put("finish", TaskHandleOp.getInstance().getTaskHandle().getTaskDownloadFileVerifySizes());
                    }
                    report.put("dl_task_sizes", taskSizes);
                    // Each cost is the end timestamp minus the start timestamp held by the task
                    // handle.
                    JSONObject taskCost = new JSONObject();
                    taskCost.put("total", TaskHandleOp.getInstance().getTaskHandle().getTimeToEndTask() - TaskHandleOp.getInstance().getTaskHandle().getTimeToStartTask());
                    // This span is not written on its own; it is added to localDnsCostTotal under
                    // dns. A local total of 200 with HTTPDNS running from 1000 to 1150 gives 350.
                    long httpdnsCost = TaskHandleOp.getInstance().getTaskHandle().getTimeToFinishHTTPDNS() - TaskHandleOp.getInstance().getTaskHandle().getTimeToStartHTTPDNS();
                    taskCost.put("params", TaskHandleOp.getInstance().getTaskHandle().getTimeToFinishParseParams() - TaskHandleOp.getInstance().getTaskHandle().getTimeToStartParseParams());
                    // Unlike the other channel maps, download costs are flat. The channel filter
                    // still applies, but values go directly under the CDN index or domain prefix.
                    // A gph entry and a gdl entry with the same index therefore share one slot,
                    // and the one iterated last wins.
                    HashMap<String, Long> channelDownloadCostTimeMap = TaskHandleOp.getInstance().getTaskHandle().getChannelDownloadCostTimeMap();
                    JSONObject downloadCost = new JSONObject();
                    if (channelDownloadCostTimeMap != null && !channelDownloadCostTimeMap.isEmpty()) {
                        for (Map.Entry<String, Long> downloadCostEntry : channelDownloadCostTimeMap.entrySet()) {
                            String downloadChannel = Util.parseChannel(downloadCostEntry.getKey());
                            if (!TextUtils.isEmpty(downloadChannel) && ("gph".equals(downloadChannel) || "gdl".equals(downloadChannel) || "update".equals(downloadChannel))) {
                                String downloadCdnIndex = Util.getCdnIndex(downloadCostEntry.getKey());
                                if (!"-1".equals(downloadCdnIndex)) {
                                    downloadCost.put(downloadCdnIndex, downloadCostEntry.getValue());
                                } else {
                                    downloadCost.put(Util.getDomainFirstPart(downloadCostEntry.getKey()), downloadCostEntry.getValue());
                                }
                            }
                        }
                    }
                    taskCost.put("dns", localDnsCostTotal + httpdnsCost);
                    taskCost.put("download", downloadCost);
                    report.put("dl_task_cost", taskCost);
                    // dl_task_speed is written only when the speed map has entries.
                    HashMap<String, JSONArray> channelSpeedMap = TaskHandleOp.getInstance().getTaskHandle().getChannelSpeedMap();
                    if (channelSpeedMap != null && !channelSpeedMap.isEmpty()) {
                        JSONObject taskSpeed = new JSONObject();
                        // total divides kilobytes by seconds and truncates to a long: 10485760
                        // bytes over 20000 ms is 10240 / 20 = 512. With equal start and end times,
                        // the double division gives infinity or NaN, which the cast turns into
                        // Long.MAX_VALUE or 0.
                        double totalKb = TaskHandleOp.getInstance().getTaskHandle().getTaskAllSizes() / 1024.0d;
                        double elapsedSeconds = (TaskHandleOp.getInstance().getTaskHandle().getTimeToEndTask() - TaskHandleOp.getInstance().getTaskHandle().mTimeToStartTask) / 1000.0d;
                        taskSpeed.put("total", (long) (totalKb / elapsedSeconds));
                        // Speed entries are not filtered by channel. Each array is scanned once
                        // for its largest sample, smallest sample and sum. The results go into
                        // max, min and avg objects shared by all entries, keyed by CDN index or
                        // domain prefix.
                        for (Map.Entry<String, JSONArray> speedEntry : channelSpeedMap.entrySet()) {
                            JSONArray value = speedEntry.getValue();
                            long maxSpeed = -1;
                            // These are the starting values. The first sample replaces both, so
                            // for a null key or an empty array max stays -1 and min keeps this
                            // value. An empty array gives an avg of 0.
                            long minSpeed = 1073741824;
                            long speedSum = 0;
                            if (speedEntry.getKey() != null && value.length() > 0) {
                                for (int i = 0; i < value.length(); i++) {
                                    long speed = value.getLong(i);
                                    if (speed > maxSpeed) {
                                        maxSpeed = speed;
                                    }
                                    if (speed < minSpeed) {
                                        minSpeed = speed;
                                    }
                                    speedSum += speed;
                                }
                            }
                            JSONObject maxSpeeds = taskSpeed.has("max") ? taskSpeed.getJSONObject("max") : new JSONObject();
                            JSONObject minSpeeds = taskSpeed.has("min") ? taskSpeed.getJSONObject("min") : new JSONObject();
                            JSONObject avgSpeeds = taskSpeed.has("avg") ? taskSpeed.getJSONObject("avg") : new JSONObject();
                            String speedCdnIndex = Util.getCdnIndex(speedEntry.getKey());
                            if (!"-1".equals(speedCdnIndex)) {
                                maxSpeeds.put(speedCdnIndex, maxSpeed);
                                minSpeeds.put(speedCdnIndex, minSpeed);
                                // The average uses integer division, and Math.max keeps an empty
                                // array from dividing by zero. Samples 100, 300 and 250 give max
                                // 300, min 100 and avg 650 / 3 = 216.
                                avgSpeeds.put(speedCdnIndex, speedSum / Math.max(value.length(), 1));
                            } else {
                                maxSpeeds.put(Util.getDomainFirstPart(speedEntry.getKey()), maxSpeed);
                                minSpeeds.put(Util.getDomainFirstPart(speedEntry.getKey()), minSpeed);
                                avgSpeeds.put(Util.getDomainFirstPart(speedEntry.getKey()), speedSum / Math.max(value.length(), 1));
                            }
                            taskSpeed.put("max", maxSpeeds);
                            taskSpeed.put("min", minSpeeds);
                            taskSpeed.put("avg", avgSpeeds);
                        }
                        report.put("dl_task_speed", taskSpeed);
                    }
                    // The removed IP arrays below use the same channel filter and nesting as
                    // localdns_ips, but the key is left out when the map is null or empty.
                    report.put("removed_ip", TaskHandleOp.getInstance().getTaskHandle().isRemoveIp());
                    HashMap<String, JSONArray> removeIpsMap = TaskHandleOp.getInstance().getTaskHandle().getRemoveIpsMap();
                    if (removeIpsMap != null && !removeIpsMap.isEmpty()) {
                        JSONObject removedIps = new JSONObject();
                        for (Map.Entry<String, JSONArray> removeEntry : removeIpsMap.entrySet()) {
                            String removeChannel = Util.parseChannel(removeEntry.getKey());
                            if (!TextUtils.isEmpty(removeChannel) && ("gph".equals(removeChannel) || "gdl".equals(removeChannel) || "update".equals(removeChannel))) {
                                JSONObject channelRemovedIps = removedIps.has(removeChannel) ? removedIps.getJSONObject(removeChannel) : new JSONObject();
                                String removeCdnIndex = Util.getCdnIndex(removeEntry.getKey());
                                if (!"-1".equals(removeCdnIndex)) {
                                    channelRemovedIps.put(removeCdnIndex, removeEntry.getValue());
                                } else {
                                    channelRemovedIps.put(Util.getDomainFirstPart(removeEntry.getKey()), removeEntry.getValue());
                                }
                                removedIps.put(removeChannel, channelRemovedIps);
                            }
                        }
                        report.put("removed_ips", removedIps);
                    }
                    // retcode_num maps result codes to file counts: "0" holds the success count,
                    // followed by each failure code from the map. A nonzero cancel count is then
                    // written under "12", replacing any count the map had for that code. Nothing
                    // is written when the failure map is empty, even if files succeeded.
                    HashMap<Integer, Long> taskFailCodeMap = TaskHandleOp.getInstance().getTaskHandle().getTaskFailCodeMap();
                    if (taskFailCodeMap != null && !taskFailCodeMap.isEmpty()) {
                        JSONObject retcodeNum = new JSONObject();
                        retcodeNum.put("0", TaskHandleOp.getInstance().getTaskHandle().mTaskFileSuccessCount);
                        for (Map.Entry<Integer, Long> failCodeEntry : taskFailCodeMap.entrySet()) {
                            retcodeNum.put("" + failCodeEntry.getKey(), failCodeEntry.getValue());
                        }
                        if (TaskHandleOp.getInstance().getTaskHandle().getTaskFailCancelCodeCount() != 0) {
                            retcodeNum.put("12", TaskHandleOp.getInstance().getTaskHandle().getTaskFailCancelCodeCount());
                        }
                        report.put("retcode_num", retcodeNum);
                    }
                    HashMap<Integer, Long> httpFailMap = TaskHandleOp.getInstance().getTaskHandle().getHttpFailMap();
                    if (httpFailMap != null && !httpFailMap.isEmpty()) {
                        JSONObject httpcodeNum = new JSONObject();
                        // total comes from its own getter, not from adding up the per-code entries
                        // below.
                        httpcodeNum.put("total", TaskHandleOp.getInstance().getTaskHandle().getHttpFailCount());
                        for (Map.Entry<Integer, Long> httpFailEntry : httpFailMap.entrySet()) {
                            httpcodeNum.put("" + httpFailEntry.getKey(), httpFailEntry.getValue());
                        }
                        report.put("httpcode_num", httpcodeNum);
                    }
                    // Each failure code becomes a separate top-level key, such as errcode_5_files,
                    // holding its array of file details. The HTTP loop below does the same with
                    // keys such as httpcode_404_files.
                    HashMap<Integer, JSONArray> taskFailFileInfoMap = TaskHandleOp.getInstance().getTaskHandle().getTaskFailFileInfoMap();
                    if (taskFailFileInfoMap != null && taskFailFileInfoMap.size() > 0) {
                        for (Map.Entry<Integer, JSONArray> failFileEntry : taskFailFileInfoMap.entrySet()) {
                            report.put("errcode_" + failFileEntry.getKey() + "_files", failFileEntry.getValue());
                        }
                    }
                    HashMap<Integer, JSONArray> httpFailFileNameMap = TaskHandleOp.getInstance().getTaskHandle().getHttpFailFileNameMap();
                    if (httpFailFileNameMap != null && httpFailFileNameMap.size() > 0) {
                        for (Map.Entry<Integer, JSONArray> httpFailFileEntry : httpFailFileNameMap.entrySet()) {
                            report.put("httpcode_" + httpFailFileEntry.getKey() + "_files", httpFailFileEntry.getValue());
                        }
                    }
                    // The SDK version key names come from KeyConst. They are written only in full
                    // mode and are the last fields added.
                    report.put(KeyConst.KEY_UNISDK_VER, DownloadInitInfo.getInstances().getmUnisdkVersion());
                    report.put(KeyConst.KEY_UNI_CHANNEL_VER, DownloadInitInfo.getInstances().getmUnisdkChannelVersion());
                }
            } catch (Exception e) {
                // The exception is logged and swallowed, so the caller still gets a JSON string,
                // but it lacks every key the failing put would have written and every key after
                // it.
                LogUtil.i(TAG, "ReportInfo_new [getInfo] Exception=" + e.toString());
                e.printStackTrace();
            }
            // Serialised inside the lock, so the returned string matches the object exactly as
            // this call built it.
            return report.toString();
        }
    }
}
