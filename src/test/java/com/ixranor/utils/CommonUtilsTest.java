package com.ixranor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixranor.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** The daily request token: hex MD5 of today's date "yyyy-MM-dd" followed by the salt. */
    @Test
    public void tokenIsMd5OfTodayAndSalt() throws Exception {
        String before = CommonUtils.getToken();
        String today = LocalDate.now().toString();
        byte[] md5 = MessageDigest.getInstance("MD5").digest((today + "TOKEN_SALT").getBytes(StandardCharsets.UTF_8));
        String expected = String.format("%032x", new BigInteger(1, md5));
        // the date may have turned between the two calls
        assertTrue(before, expected.equals(before) || expected.equals(CommonUtils.getToken()));
    }

    /** The channel the login, register and pay requests send comes from the manifest; a missing key gives null. */
    @Test
    public void readsManifestMetaData() {
        assertEquals("tz100", CommonUtils.getAppMetaData(Screens.app(), "UMENG_CHANNEL"));
        assertNull(CommonUtils.getAppMetaData(Screens.app(), "NO_SUCH_KEY"));
    }

    /** Stamps of 13 digits or more are milliseconds, fewer seconds; text that is no number stays as it is. */
    @Test
    public void formatsStampsBySize() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        assertEquals("2017-07-14 10:40:00", CommonUtils.stampToDate("1500000000"));
        assertEquals("2017-07-14 10:40", CommonUtils.stampToDate1("1500000000" + "000"));
        assertEquals("2017-07-14", CommonUtils.stampToDate3("1500000000123"));
        assertEquals("1970-01-01 08:01:40", CommonUtils.timeDate("100"));
        // 12 digits are still seconds (year 5138), not milliseconds of 1973
        assertEquals("5138-11-16", CommonUtils.startDatenotice("100000000000"));
        assertEquals("2024-05-01", CommonUtils.timeDate("2024-05-01"));
        assertEquals("", CommonUtils.stampToDate2(""));
        assertNull(CommonUtils.timeDate(null));
    }

    /** A second tap within 1 s of the last accepted one is a double click. */
    @Test
    public void fastDoubleClickWithinOneSecond() throws Exception {
        while (CommonUtils.isFastDoubleClick()) {
            Thread.sleep(50);// a tap of an earlier test may still count
        }
        assertTrue(CommonUtils.isFastDoubleClick());
        Thread.sleep(1050);
        assertFalse(CommonUtils.isFastDoubleClick());
    }

    /** Passwords: 6 to 20 letters or digits; numbers: digits only. */
    @Test
    public void checksPasswordAndNumberText() {
        assertTrue(CommonUtils.isPwdNO("demo12"));
        assertTrue(CommonUtils.isPwdNO("A1234567890123456789"));
        assertFalse(CommonUtils.isPwdNO("demo1"));
        assertFalse(CommonUtils.isPwdNO("A12345678901234567890"));
        assertFalse(CommonUtils.isPwdNO("demo 1234"));
        assertFalse(CommonUtils.isPwdNO("密码123456"));
        assertFalse(CommonUtils.isPwdNO(""));
        assertTrue(CommonUtils.isNumeric("1718000000"));
        assertFalse(CommonUtils.isNumeric("deleted"));
        assertFalse(CommonUtils.isNumeric("12a"));
        assertFalse(CommonUtils.isNumeric(""));
        assertFalse(CommonUtils.isNumeric(null));
    }
}
