/*
 * Declares the calls a controller makes on a player: setUp and then start to play; pause, restart,
 * seek and speed to steer; queries for position, buffer and state; and switching into and out of
 * full screen or the tiny window.
 */
package com.ixranor.lib.nicevideoplayer;

import java.util.Map;

/**
 * What a controller may ask of the player it drives.
 */
public interface INiceVideoPlayer {

    void setUp(String url, Map<String, String> headers);

    void start(long position);

    void restart();

    void pause();

    void seekTo(long pos);

    void releasePlayer();

    void setSpeed(float speed);

    long getCurrentPosition();

    long getDuration();

    int getBufferPercentage();

    boolean isPlaying();

    boolean isPaused();

    boolean isBufferingPlaying();

    boolean isBufferingPaused();

    boolean isNormal();

    boolean isFullScreen();

    boolean isTinyWindow();

    void enterFullScreen();

    void exitFullScreen();

    void exitTinyWindow();
}
