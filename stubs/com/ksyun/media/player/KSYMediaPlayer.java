// Stand-in for the KSY media player (a stream decoder; not served here). Callers use only its
// decode modes; the playing itself is done by the KSYTextureView stand-in.
package com.ksyun.media.player;

public class KSYMediaPlayer {
    public enum KSYDecodeMode {
        KSY_DECODE_MODE_SOFTWARE,
        KSY_DECODE_MODE_HARDWARE
    }
}
