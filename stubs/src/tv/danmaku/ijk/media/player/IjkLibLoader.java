// Stand-in for ijkplayer: loader of the native libraries (the real player needs native ffmpeg/SDL libraries and a video device that can't run here).
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName);
}
