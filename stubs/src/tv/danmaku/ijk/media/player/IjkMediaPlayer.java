// Stand-in for ijkplayer: the player object handed to listeners; there are no native libraries to load (the real player needs native ffmpeg/SDL libraries and a video device that can't run here).
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer implements IMediaPlayer {
    public static void loadLibrariesOnce(IjkLibLoader libLoader) { }

    public static void native_profileBegin(String libName) { }
}
