/*
 * Receives broadcasts and does nothing with them, because onReceive has an empty body.
 */
package com.ixranor.ui.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AutoStartBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
