/*
 * Runs ReportUtil against Robolectric's shadow connectivity, Wi-Fi and telephony services for the
 * three network states it tells apart. setUp points DownloadInitInfo at the test application so
 * that ReportUtil reads these shadows.
 */
package com.netease.download.reporter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.netease.download.downloader.DownloadInitInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class ReportUtilTest {
    private Context mContext;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        DownloadInitInfo.getInstances().mContext = mContext;
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Test
    public void wifiReportsItsRssi() {
        // Makes a connected Wi-Fi network the active one, so ReportUtil takes its Wi-Fi branch.
        shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        // For Wi-Fi, getNetworkSignal returns the connection info's RSSI, so -55 comes back
        // unchanged.
        shadowOf(wifiInfo).setRssi(-55);
        shadowOf((WifiManager) mContext.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);

        assertEquals("wifi", ReportUtil.getInstances().getNetworkType());
        assertEquals(-55, ReportUtil.getInstances().getNetworkSignal());
    }

    @Test
    public void mobileReportsItsCellDbm() {
        // With no setup, the default active network is reported as "mobile", and with no
        // SignalStrength set the signal falls back to 0.
        assertEquals("mobile", ReportUtil.getInstances().getNetworkType());
        assertEquals(0, ReportUtil.getInstances().getNetworkSignal());

        // Only the GSM entry gets a real value (-85 dBm) and the others are default-constructed,
        // so the test expects the GSM reading to be the first cell strength ReportUtil reads.
        SignalStrength signalStrength = new SignalStrength(new CellSignalStrengthCdma(), new CellSignalStrengthGsm(-85, 0, 0), new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(), new CellSignalStrengthNr());
        shadowOf((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(signalStrength);
        assertEquals(-85, ReportUtil.getInstances().getNetworkSignal());
    }

    @Test
    public void noNetwork() {
        // A null active network makes getConnectedNetworkInfo return null, which gives "none" and
        // 0.
        shadowOf(connectivity()).setActiveNetworkInfo(null);

        assertEquals("none", ReportUtil.getInstances().getNetworkType());
        assertEquals(0, ReportUtil.getInstances().getNetworkSignal());
    }
}
