package com.ixranor.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    /** The live-room and player countdowns show minutes:seconds, minutes not wrapped into hours. */
    @Test
    public void formatsMillisecondsAsMinutesAndSeconds() {
        assertEquals("02:05", DateUtil.getFormatHMS(125000));
        assertEquals("62:05", DateUtil.getFormatHMS(3725000));
        assertEquals("00:00", DateUtil.getFormatHMS(999));
    }
}
