// Host stand-in for Robolectric: its ActivityThread has no system context for the SDK-sandbox check of an activity launch.
package com.ixranor.host;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * ActivityThread.startActivityNow (LocalActivityManager's launch) asks this with its mSystemContext, null under
 * Robolectric. No intent of this app is an SDK-sandbox one.
 */
@Implements(SdkSandboxActivityAuthority.class)
public class ShadowSdkSandboxActivityAuthority {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
