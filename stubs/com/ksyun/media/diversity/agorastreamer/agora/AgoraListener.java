// Stand-in for the KSY agorastreamer bridge's listener (Agora real-time channel events; not
// served here). AgoraBridge calls it on the main Looper.
package com.ksyun.media.diversity.agorastreamer.agora;

import java.util.ArrayList;

public interface AgoraListener {
    void onSelfLeave();

    void onUserJoin(String uid);

    void onUserLeave(String uid);

    void onUserEnableVideo(String uid, boolean enabled);

    /** uid "0" is the local user. */
    void onSpeakuserChange(ArrayList<SpeakUser> users);

    void onAudioMixingStatus(MusicBgStatus status);
}
