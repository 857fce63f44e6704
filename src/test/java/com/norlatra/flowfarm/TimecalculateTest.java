package com.norlatra.flowfarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TimecalculateTest {

    private static final long NOW = 1_000_000_000L;

    /** The text for a post made that many seconds before the server's time. */
    private static String ago(long seconds) {
        return Timecalculate.toDuration(NOW, (NOW - seconds) * 1000);
    }

    @Test
    public void eachRangeHasItsOwnWording() {
        assertEquals("0 seconds ago", ago(0));
        assertEquals("59 seconds ago", ago(59));
        assertEquals("1 minutes ago", ago(60));
        assertEquals("59 minutes ago", ago(3599));
        assertEquals("1 hours ago", ago(3600));
        assertEquals("23 hours ago", ago(86399));
        assertTrue(ago(86400).matches("YESTERDAY , \\d\\d:\\d\\d"));
        assertTrue(ago(172799).startsWith("YESTERDAY , "));
        assertTrue(ago(172800).matches("2 days ago , \\d\\d:\\d\\d"));
        assertTrue(ago(604800).matches("[A-Z]+ \\d\\d , \\d\\d:\\d\\d"));
        assertTrue(ago(29030399).matches("[A-Z]+ \\d\\d , \\d\\d:\\d\\d"));
        assertEquals("1 years ago", ago(29030400));
        assertEquals("2 years ago", ago(700L * 86400));
    }

    @Test
    public void aPostFromTheFutureGivesNoText() {
        assertEquals("", ago(-1));
    }
}
