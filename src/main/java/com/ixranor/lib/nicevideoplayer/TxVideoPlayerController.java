package com.ixranor.lib.nicevideoplayer;

import android.content.Context;

import com.ixranor.R;

/**
 * The controller the playback screens use: NewTxVideoPlayerController with no share button
 * (these screens give it no share callback).
 */
public class TxVideoPlayerController extends NewTxVideoPlayerController {

    public TxVideoPlayerController(Context context) {
        super(context, null);
        hideBackshare("0");
    }

    /**
     * For videos that play in full screen only: hides the full-screen toggle, leaving back as the
     * way out.
     */
    public void setmFullScreen() {
        findViewById(R.id.full_screen).setVisibility(GONE);
    }
}
