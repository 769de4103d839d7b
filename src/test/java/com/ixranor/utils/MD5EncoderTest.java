package com.ixranor.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MD5EncoderTest {

    /** Passwords go to the server as 32 lower-case hex digits of the UTF-8 bytes' MD5, leading zeros kept. */
    @Test
    public void encodesAsLowerHex() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Encoder.encode("123456"));
        assertEquals("00411460f7c92d2124a67ea0f4cb5f85", MD5Encoder.encode("363"));
        assertEquals("a8105204604a0b11e916f3879aae3b0b", MD5Encoder.encode("密码"));
    }
}
