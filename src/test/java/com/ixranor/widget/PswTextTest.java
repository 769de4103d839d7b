package com.ixranor.widget;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.ixranor.R;
import com.ixranor.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PswTextTest {

    /** The SMS-code box hands over the whole code once its six cells are filled; delete takes back the last digit. */
    @Test
    public void reportsCodeWhenAllCellsFilled() {
        View dialog = LayoutInflater.from(Screens.app()).inflate(R.layout.dialog_loginbind, null);
        PswText psw = dialog.findViewById(R.id.pt_loginbind_code);
        List<String> codes = new ArrayList<>();
        psw.setInputCallBack(codes::add);

        press(psw, "12345");
        press(psw, "D");
        press(psw, "9");
        assertEquals(List.of(), codes);
        press(psw, "8");
        assertEquals(List.of("123498"), codes);
        press(psw, "7");// full: ignored
        assertEquals(List.of("123498"), codes);
        press(psw, "DD07");
        assertEquals(List.of("123498", "123407"), codes);
    }

    /** Key presses as the number keyboard sends them; D is delete. */
    private static void press(View v, String keys) {
        for (char c : keys.toCharArray()) {
            int code = c == 'D' ? KeyEvent.KEYCODE_DEL : KeyEvent.KEYCODE_0 + (c - '0');
            v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
    }
}
