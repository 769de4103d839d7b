package com.ixranor.ui.activity.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ixranor.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayresultActivitySlipsTest {

    /** A paid card with an end time shows the "valid until" row with that time. */
    @Test
    public void paidCardShowsEndTime() {
        // as BasePayActivity opens it after a confirmed payment
        Intent intent = new Intent(Screens.app(), PayresultActivity.class).putExtra("card", "在线学习卡（年卡）")
                .putExtra("member_end_time", "2031-05-01").putExtra("add_month", "").putExtra("amount", "698");
        Activity result = Screens.start(intent);
        assertTrue(Screens.texts(result).contains("2031-05-01"));
    }
}
