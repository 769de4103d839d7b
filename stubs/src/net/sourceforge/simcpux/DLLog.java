// Replacement for the WeChat-pay sample helper DLLog: writes to the Android log (a sample's package, not a served library).
package net.sourceforge.simcpux;

import android.util.Log;

public final class DLLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
