/*
 * Looks up the active network through the system services of the Context stored in
 * DownloadInitInfo. It turns that network into a type name and a signal reading for reports, and
 * both public methods share one connectivity check.
 */
package com.netease.download.reporter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.netease.download.downloader.DownloadInitInfo;

// Reads the device's network state for the reports.
public class ReportUtil {
    private static ReportUtil sReportUtil;

    private ReportUtil() {
    }

    public static ReportUtil getInstances() {
        if (sReportUtil == null) {
            sReportUtil = new ReportUtil();
        }
        return sReportUtil;
    }

    /**
     * Returns null both when there is no active network and when the active one is not connected,
     * so callers treat the two cases alike.
     */
    private NetworkInfo getConnectedNetworkInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager) DownloadInitInfo.getInstances().mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }

    // "wifi", "mobile", or "none" when nothing is connected.
    public String getNetworkType() {
        NetworkInfo info = getConnectedNetworkInfo();
        if (info == null) {
            return "none";
        }
        // Any connected type other than Wi-Fi, ethernet included, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    // The active network's signal strength in dBm, or 0 when there is none.
    public int getNetworkSignal() {
        NetworkInfo info = getConnectedNetworkInfo();
        if (info == null) {
            return 0;
        }
        Context context = DownloadInitInfo.getInstances().mContext;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // The RSSI of the current Wi-Fi connection, in dBm.
            return wifiManager.getConnectionInfo().getRssi();
        }
        SignalStrength signalStrength = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSignalStrength();
        // With no cell reading available, the result falls back to 0, the same value returned when
        // there is no network.
        if (signalStrength == null || signalStrength.getCellSignalStrengths().isEmpty()) {
            return 0;
        }
        // Only the first cell entry is read, even if several technologies report a signal.
        return signalStrength.getCellSignalStrengths().get(0).getDbm();
    }
}
