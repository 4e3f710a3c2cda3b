// Stand-in for the KSY agorastreamer bridge's speaker report (not served here): one user's
// voice volume, uid "0" being the local user.
package com.ksyun.media.diversity.agorastreamer.agora;

public class SpeakUser {
    public String uid;
    public int volume;

    public SpeakUser(String uid, int volume) {
        this.uid = uid;
        this.volume = volume;
    }
}
