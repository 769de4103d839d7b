/*
 * Checks the class-order sign-up result screen: the num extra appears inside the success text, and
 * tapping that text copies it to the clipboard with a confirmation toast.
 */
package com.ixranor.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.ixranor.R;
import com.ixranor.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayresultTwoNumberActivityTest {
    /** As WXPayEntryActivity opens it for a class order: the teacher's WeChat id is shown and a tap copies it. */
    @Test
    public void showsAndCopiesTheTeachersId() {
        PayresultTwoNumberActivity screen = Screens.start(new Intent(Screens.app(), PayresultTwoNumberActivity.class)
                .putExtra("isresult", "result").putExtra("num", "teacher_wx01"));
        // The id sits inside a longer text starting with 报名成功！, so every text is searched.
        assertTrue(Screens.texts(screen).stream().anyMatch(t -> t.startsWith("报名成功！") && t.contains("teacher_wx01")));
        Screens.tap(screen, R.id.text_result);
        // The system clipboard now holds the copied id.
        assertEquals("teacher_wx01", ((ClipboardManager) Screens.app().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }
}
