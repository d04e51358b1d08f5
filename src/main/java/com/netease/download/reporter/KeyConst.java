/*
 * Report keys under which the Unisdk and channel version fields are written.
 */
package com.netease.download.reporter;

// Report keys.
public class KeyConst {
    public static final String KEY_UNISDK_VER = "unisdk_ver";
    public static final String KEY_UNI_CHANNEL_VER = "uni_channel_ver";
}
