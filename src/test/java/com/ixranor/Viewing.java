package com.ixranor;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Set-up shared by the video tests: media files the MediaPlayer stand-in knows (the viewer logs in with LoggedIn). */
public final class Viewing {
    private Viewing() {
    }

    /** Makes a video file playable by the MediaPlayer stand-in (a player given any other URL fails). */
    public static void media(String url, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }
}
