package com.ixranor.ui.activity.reglogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ixranor.BackendRule;
import com.ixranor.R;
import com.ixranor.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NewRegActivitySlipsTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** While the SMS countdown runs, its button refresh waits between updates instead of re-posting at once. */
    @Test
    public void codeCountdownDoesNotSpin() throws InterruptedException {
        NewRegActivity.sum = 5; // a countdown started on an earlier visit is still running
        try {
            Activity reg = Screens.start(new Intent(Screens.app(), NewRegActivity.class));
            ((EditText) reg.findViewById(R.id.et_register_tel)).setText("13900000077");
            reg.findViewById(R.id.btn_dx_num).performClick();
            TextView button = reg.findViewById(R.id.btn_dx_num);
            ShadowLooper main = shadowOf(Looper.getMainLooper());
            // run the main thread task by task (a whole idle would never end without the delay)
            for (int i = 0; i < 4000 && !"5s后重试".contentEquals(button.getText()); i++) {
                if (main.isIdle()) {
                    Thread.sleep(5);
                } else {
                    main.runOneTask();
                }
            }
            assertEquals("5s后重试", button.getText().toString());
            for (int i = 0; i < 100 && !main.isIdle(); i++) {
                main.runOneTask();
            }
            assertTrue("the countdown re-posts itself with no delay", main.isIdle());
        } finally {
            NewRegActivity.sum = -1;
        }
    }
}
