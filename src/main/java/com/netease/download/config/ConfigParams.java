package com.netease.download.config;

// The download config's values.
public class ConfigParams {
    // Files larger than this many bytes are downloaded in parts.
    public long mSplitThreshold;
}
