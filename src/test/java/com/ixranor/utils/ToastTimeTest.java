/*
 * Checks the repeat filter of ToastTime through ShadowToast's count of shown toasts. A text equal
 * to the previous toast's text within two seconds is dropped. A different text in between, or more
 * time, lets it show.
 */
package com.ixranor.utils;

import static org.junit.Assert.assertEquals;

import com.ixranor.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastTimeTest {

    /** The same text again within 2 s is not shown again; another text, or the same one later, is. */
    @Test
    public void dropsRepeatWithinTwoSeconds() throws Exception {
        ToastTime.showToast(Screens.app(), "验证码已发送");
        // Counting from the current total keeps the test independent of toasts shown earlier.
        int shown = ShadowToast.shownToastCount();
        ToastTime.showToast(Screens.app(), "验证码已发送");
        assertEquals(shown, ShadowToast.shownToastCount());
        ToastTime.showToast(Screens.app(), "手机号格式不正确");
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        // Shown though within 2 s of its first showing, because the last toast had a different
        // text.
        ToastTime.showToast(Screens.app(), "验证码已发送");
        assertEquals(shown + 2, ShadowToast.shownToastCount());
        // A real sleep is used, not looper idling, so the 2 s window has truly passed; 2100 ms
        // leaves a 100 ms margin.
        Thread.sleep(2100);
        ToastTime.showToast(Screens.app(), "验证码已发送");
        assertEquals(shown + 3, ShadowToast.shownToastCount());
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
    }
}
