package com.ixranor.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayResultTest {

    /** The Alipay answer's resultStatus, wherever it stands in the ";" list; none gives null (the "cancelled" branch). */
    @Test
    public void readsResultStatus() {
        assertEquals("9000", new PayResult("resultStatus={9000};memo={};result={\"a\":\"b\"}").getResultStatus());
        assertEquals("8000", new PayResult("memo={处理中};result={x};resultStatus={8000}").getResultStatus());
        assertEquals("6001", new PayResult(com.alipay.sdk.app.PayTask.result).getResultStatus());
        // "resultStatus" inside another field's text is not the status
        assertNull(new PayResult("memo={resultStatus={9000}}").getResultStatus());
        assertNull(new PayResult(null).getResultStatus());
        assertNull(new PayResult("").getResultStatus());
        assertNull(new PayResult("<html>error</html>").getResultStatus());
    }
}
