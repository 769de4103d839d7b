package com.ixranor.widget;

import static org.junit.Assert.assertEquals;

import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;

import com.ixranor.R;
import com.ixranor.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HPEditTextTest {

    /** The bind-phone field: "138 1234 5678" as typed (the screens wait for 13 characters), digits only, 11 at most. */
    @Test
    public void formatsPhoneNumber() {
        View dialog = LayoutInflater.from(Screens.app()).inflate(R.layout.dialog_loginbind, null);
        HPEditText et = dialog.findViewById(R.id.hpet_loginbind_phone);
        Editable text = et.getText();
        for (char c : "138123456789".toCharArray()) {
            text.insert(et.getSelectionEnd(), String.valueOf(c));
            if (text.length() == 5) {
                assertEquals("138 1", text.toString());
            }
        }
        assertEquals("138 1234 5678", text.toString());

        // deleting the space before "5678" deletes the digit before it
        text.delete(8, 9);
        assertEquals("138 1235 678", text.toString());
        // deleting the last digit leaves no space at the end
        et.setText("138 1");
        et.getText().delete(4, 5);
        assertEquals("138", et.getText().toString());

        et.setText("138-1234 x5678");
        assertEquals("138 1234 5678", et.getText().toString());
        assertEquals(13, et.getSelectionEnd());
    }
}
