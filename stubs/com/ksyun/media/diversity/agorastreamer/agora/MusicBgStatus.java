// Stand-in for the KSY agorastreamer bridge's background-music mixing status (not served here).
// No caller reads it; it is the type of AgoraListener.onAudioMixingStatus.
package com.ksyun.media.diversity.agorastreamer.agora;

public class MusicBgStatus {
}
