/*
 * Checks that SPUtil.saveStringData with null removes the key instead of storing a value, so later
 * reads return the caller's default, even a null default.
 */
package com.ixranor.utils;

import static org.junit.Assert.assertEquals;

import com.ixranor.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SPUtilTest {

    /** Logout saves null to clear values: the next read gives the caller's default. */
    @Test
    public void savingNullRemovesTheKey() {
        SPUtil.saveStringData(Screens.app(), "nickname", "小明");
        assertEquals("小明", SPUtil.getStringData(Screens.app(), "nickname", "guest"));
        SPUtil.saveStringData(Screens.app(), "nickname", null);
        assertEquals("guest", SPUtil.getStringData(Screens.app(), "nickname", "guest"));
        // A null default comes back as null, which shows nothing, not even an empty string, is
        // left stored.
        assertEquals(null, SPUtil.getStringData(Screens.app(), "nickname", null));
    }
}
