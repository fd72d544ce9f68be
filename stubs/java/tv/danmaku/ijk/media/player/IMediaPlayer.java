// Stand-in for ijkplayer (stubs/: a renderer, not rebuilt; decodes nothing).
package tv.danmaku.ijk.media.player;

/** Stand-in for ijkplayer's player interface; the app only names it as a callback parameter. Decodes nothing. */
public interface IMediaPlayer {
}
