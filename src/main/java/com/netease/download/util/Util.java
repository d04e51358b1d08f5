package com.netease.download.util;

// The keys parsed here are download host names of the form "<name><cdn index>.<channel>.<domain>",
// for example "cdn2.gdl.example.com": first label "cdn2", cdn index "2", channel "gdl".
public class Util {
    // Returns the second label, or "" when the key has fewer than two labels.
    public static String parseChannel(String key) {
        String[] labels = key.split("\\.");
        return labels.length < 2 ? "" : labels[1];
    }

    // Returns the digits that end the first label, or "-1" when it ends in none.
    public static String getCdnIndex(String key) {
        String firstPart = getDomainFirstPart(key);
        int start = firstPart.length();
        while (start > 0 && Character.isDigit(firstPart.charAt(start - 1))) {
            start--;
        }
        return start == firstPart.length() ? "-1" : firstPart.substring(start);
    }

    public static String getDomainFirstPart(String key) {
        return key.split("\\.")[0];
    }
}
