// Stand-in for the KSY agorastreamer RTC bridge (Agora real-time channels; not served here).
// Channels live in this process: a broadcaster's join and leave are told to the other members,
// and while joined as a broadcaster the local speaker (uid "0") is reported with the level the
// stand-in microphone picks up (none while the local audio is muted or off).
package com.ksyun.media.diversity.agorastreamer.agora;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AgoraBridge {
    static final int MIC_LEVEL = 100;
    private static final Map<String, List<AgoraBridge>> CHANNELS = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<String> mutedRemotes = new HashSet<>();
    private AgoraListener listener;
    private String appId;
    private String channel;
    private String uid;
    private boolean broadcaster;
    private boolean localAudioMuted;
    private boolean localAudioEnabled = true;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAgoraListener(AgoraListener listener) {
        this.listener = listener;
    }

    /**
     * Joins a channel, leaving the one joined before (its members are told, the app isn't: it
     * moved, it didn't drop out); an audience member is seen by nobody.
     */
    public void joinChannel(String channel, String uid, boolean broadcaster) {
        leave();
        this.channel = channel;
        this.uid = uid;
        this.broadcaster = broadcaster;
        synchronized (CHANNELS) {
            List<AgoraBridge> members = CHANNELS.get(channel);
            if (members == null) {
                members = new ArrayList<>();
                CHANNELS.put(channel, members);
            }
            for (AgoraBridge other : members) {
                if (broadcaster) {
                    other.tell(uid, true);
                }
                if (other.broadcaster) {
                    tell(other.uid, true);
                }
            }
            members.add(this);
        }
        reportSpeaker();
    }

    public void leaveChannel() {
        if (channel == null) {
            return;
        }
        leave();
        final AgoraListener l = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onSelfLeave();
                }
            }
        });
    }

    private void leave() {
        if (channel == null) {
            return;
        }
        synchronized (CHANNELS) {
            List<AgoraBridge> members = CHANNELS.get(channel);
            members.remove(this);
            if (members.isEmpty()) {
                CHANNELS.remove(channel);
            }
            for (AgoraBridge other : members) {
                if (broadcaster) {
                    other.tell(uid, false);
                }
            }
        }
        channel = null;
        mutedRemotes.clear();
    }

    public boolean isJoined() {
        return channel != null;
    }

    public void muteLocalAudio(boolean muted) {
        localAudioMuted = muted;
        reportSpeaker();
    }

    public void enableLocalAudio(boolean enabled) {
        localAudioEnabled = enabled;
        reportSpeaker();
    }

    public void muteRemoteAudio(String uid, boolean muted) {
        if (muted) {
            mutedRemotes.add(uid);
        } else {
            mutedRemotes.remove(uid);
        }
    }

    private void reportSpeaker() {
        if (channel == null || !broadcaster) {
            return;
        }
        final ArrayList<SpeakUser> users = new ArrayList<>();
        users.add(new SpeakUser("0", localAudioEnabled && !localAudioMuted ? MIC_LEVEL : 0));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSpeakuserChange(users);
                }
            }
        });
    }

    private void tell(final String who, final boolean joined) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && joined) {
                    listener.onUserJoin(who);
                } else if (listener != null) {
                    listener.onUserLeave(who);
                }
            }
        });
    }
}
