/*
 * Checks that EToastUtils, though its toast is shared, sets the duration on every call.
 * Alternating long and short calls must each leave the latest toast with that call's duration.
 * Screens.idle follows each call so the toast has been shown before ShadowToast is read.
 */
package com.ixranor.utils;

import static org.junit.Assert.assertEquals;

import android.widget.Toast;

import com.ixranor.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EToastUtilsSlipsTest {

    /** Each call shows its own duration, though the toast is shared. */
    @Test
    public void eachCallKeepsItsDuration() {
        EToastUtils.showLongToast("无法获取当前的activity,请关闭重启app");
        Screens.idle();
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        EToastUtils.showToast("您的版本是最新版本...");
        Screens.idle();
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        // Repeating the first call shows that a duration left over from the short call does not
        // stick.
        EToastUtils.showLongToast("无法获取当前的activity,请关闭重启app");
        Screens.idle();
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }
}
