/*
 * Checks Util's host-name parsing on four cases: a one-digit cdn index, a two-digit index kept
 * whole as "12", a host with no index giving "-1", and "localhost" with no channel giving "".
 */
package com.netease.download.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilTest {
    @Test
    public void parsesHostNames() {
        assertEquals("gdl", Util.parseChannel("cdn2.gdl.example.com"));
        assertEquals("2", Util.getCdnIndex("cdn2.gdl.example.com"));
        assertEquals("12", Util.getCdnIndex("cdn12.gdl.example.com"));
        assertEquals("cdn2", Util.getDomainFirstPart("cdn2.gdl.example.com"));

        assertEquals("-1", Util.getCdnIndex("backup.gph.example.com"));
        assertEquals("backup", Util.getDomainFirstPart("backup.gph.example.com"));

        assertEquals("", Util.parseChannel("localhost"));
        assertEquals("-1", Util.getCdnIndex("localhost"));
    }
}
