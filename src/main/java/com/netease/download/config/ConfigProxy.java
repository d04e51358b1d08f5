/*
 * Lazily creates one shared holder that owns a single ConfigParams and returns it by reference, so
 * a value set through getmConfigParams is seen by every later reader.
 */
package com.netease.download.config;

// Holds the download config.
public class ConfigProxy {
    private static ConfigProxy sConfigProxy;

    private ConfigParams mConfigParams = new ConfigParams();

    private ConfigProxy() {
    }

    public static ConfigProxy getInstances() {
        if (sConfigProxy == null) {
            sConfigProxy = new ConfigProxy();
        }
        return sConfigProxy;
    }

    public ConfigParams getmConfigParams() {
        return mConfigParams;
    }
}
