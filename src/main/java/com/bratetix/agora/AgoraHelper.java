package com.bratetix.agora;

import android.app.Activity;
import android.content.Context;
import android.view.SurfaceView;

import com.ksyun.media.diversity.agorastreamer.agora.AgoraBridge;
import com.ksyun.media.diversity.agorastreamer.agora.AgoraListener;
import com.ksyun.media.streamer.kit.KSYStreamerJava;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The room's camera streamer and its Agora channel, one for the app. The streamer pushes the mixed
 * picture; the channel joins the anchor with the other anchors of a PK or with the viewers on mic.
 * The layout of the mix is kept as regions (x, y, width, height as fractions of the frame, and a
 * z order): "local" is this user, "main" the room's anchor, "second" and "third" the other rooms
 * of a PK. The anchor room calls them rects, the viewer room regions.
 */
public class AgoraHelper {
    /**
     * One helper per process, guarded by the class lock in getInstance, hasInstance and destroy.
     */
    private static AgoraHelper instance;

    /**
     * The application context, so the singleton never keeps an Activity alive.
     */
    private final Context context;
    /**
     * Region name to {x, y, w, h, z}. Setting a name again replaces its earlier array. z is stored
     * as a float at index 4.
     */
    private final Map<String, float[]> regions = new HashMap<>();
    /**
     * The uids muted by switchRemoteMute. leaveChannel clears it, so a new channel starts with
     * every remote heard.
     */
    private final Set<Integer> mutedRemotes = new HashSet<>();
    private KSYStreamerJava streamer;
    private AgoraBridge bridge;
    private AgoraListener agoraListener;
    private String appId;
    /** Whether the remote switched last by switchRemoteMute is now muted. */
    public boolean remoteMuteState;
    /**
     * These modes are only stored as given; no range is checked here.
     */
    private int mixMode, scaleMode, layoutType, videoMode, channelProfile;
    private boolean videoEnabled = true, localStreamEnabled = true, singleRemoteMode = true;
    private boolean backgroundEnabled;
    private String backgroundImage;
    private String leftRoomNumber, rightRoomNumber;
    private float playbackVolume = 1;

    private AgoraHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later contexts are ignored until destroy clears the
     * instance.
     */
    public static synchronized AgoraHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AgoraHelper(context);
        }
        return instance;
    }

    public static synchronized boolean hasInstance() {
        return instance != null;
    }

    /** Creates the streamer and the channel bridge once. */
    public void prepare() {
        // The streamer and bridge are made together. appId and the listener set before this call
        // are applied here, so those setters may come before or after prepare.
        if (streamer == null) {
            streamer = new KSYStreamerJava(context);
            bridge = new AgoraBridge();
            bridge.setAppId(appId);
            bridge.setAgoraListener(agoraListener);
        }
    }

    public boolean isInitialized() {
        return streamer != null;
    }

    /** In a channel. */
    public boolean isReady() {
        return bridge != null && bridge.isJoined();
    }

    public KSYStreamerJava getStreamer() {
        return streamer;
    }

    public void setAppId(String appId) {
        this.appId = appId;
        // Before prepare the value is only kept; prepare passes it on.
        if (bridge != null) {
            bridge.setAppId(appId);
        }
    }

    public void setAgoraListener(AgoraListener listener) {
        agoraListener = listener;
        if (bridge != null) {
            bridge.setAgoraListener(listener);
        }
    }

    /** Joins channel as a broadcaster: uid's camera goes into the mix. */
    public void joinChannel(Activity activity, String channel, int uid) {
        // prepare guarantees the bridge exists. The activity is not used.
        prepare();
        // The uid goes as a string. The last argument is true for a broadcaster and false for the
        // audience.
        bridge.joinChannel(channel, String.valueOf(uid), true);
    }

    /** Joins channel to watch and listen only. */
    public void joinAudienceChannel(String channel, int uid) {
        prepare();
        bridge.joinChannel(channel, String.valueOf(uid), false);
    }

    public void leaveChannel() {
        if (bridge != null) {
            bridge.leaveChannel();
        }
        // Cleared even when no bridge exists.
        mutedRemotes.clear();
    }

    /** Stops the push and leaves the channel. */
    public void stopStream() {
        if (streamer != null) {
            streamer.stopStream();
        }
        leaveChannel();
    }

    public void stopAll() {
        stopStream();
    }

    /** Stops everything; the next getInstance makes a new helper. */
    public void destroy() {
        // The push is stopped and the channel left before the references are dropped.
        stopStream();
        if (streamer != null) {
            streamer.stopCameraPreview();
        }
        streamer = null;
        bridge = null;
        // The instance is cleared only if it is still this helper, so a late destroy of an old
        // helper keeps a newer one.
        synchronized (AgoraHelper.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    // ---------------------------------------------------------------- audio

    public void setMute(boolean mute) {
        muteLocalAudio(mute);
    }

    public void muteLocalAudio(boolean mute) {
        if (bridge != null) {
            bridge.muteLocalAudio(mute);
        }
    }

    public void enableLocalAudio(boolean enable) {
        if (bridge != null) {
            bridge.enableLocalAudio(enable);
        }
    }

    /** While voicing this user's microphone is heard in the channel. */
    public void setVoicing(boolean voicing) {
        muteLocalAudio(!voicing);
    }

    /** Audio only: the streamer pushes no picture. */
    public void setAudioMode(boolean audioOnly) {
        if (streamer != null) {
            streamer.setAudioOnly(audioOnly);
        }
    }

    /** Mutes the remote user uid (a PK partner's room number) or hears him again. */
    public void switchRemoteMute(int uid) {
        // remove is true when uid was muted, so each call flips it. The first call on 1001 mutes
        // it; the second hears it again.
        remoteMuteState = !mutedRemotes.remove(uid);
        if (remoteMuteState) {
            mutedRemotes.add(uid);
        }
        if (bridge != null) {
            bridge.muteRemoteAudio(String.valueOf(uid), remoteMuteState);
        }
    }

    /** 0..1 of the full volume. */
    public void setPlaybackVolume(float volume) {
        // Kept as given, not clamped to 0..1.
        playbackVolume = volume;
    }

    public void setVolume(float volume) {
        setPlaybackVolume(volume);
    }

    // ---------------------------------------------------------------- video and the mix

    public void setMirrorMode(boolean mirror) {
        if (streamer != null) {
            streamer.setFrontCameraMirror(mirror);
        }
    }

    public void enableVideo(boolean enable) {
        videoEnabled = enable;
    }

    /** Whether this user's camera is sent into the channel. */
    public void setLocalStreamEnabled(boolean enable) {
        localStreamEnabled = enable;
    }

    public void setChannelProfile(int profile) {
        channelProfile = profile;
    }

    public void setMixMode(int mode) {
        mixMode = mode;
    }

    public void setScaleMode(int mode) {
        scaleMode = mode;
    }

    public void setLayoutType(int type) {
        layoutType = type;
    }

    public void setVideoMode(int mode) {
        videoMode = mode;
    }

    /** The background under the mix; set before joining a channel. */
    public void setBackgroundEnabled(boolean enable) {
        backgroundEnabled = enable;
    }

    public void setBackgroundImage(String uri) {
        backgroundImage = uri;
    }

    /** One remote picture, or the two rooms of a team PK side by side. */
    public void setSingleRemoteMode(boolean single) {
        singleRemoteMode = single;
    }

    public void setLeftRoomNumber(String roomNumber) {
        leftRoomNumber = roomNumber;
    }

    public void setRightRoomNumber(String roomNumber) {
        rightRoomNumber = roomNumber;
    }

    public void setTeamPkRoom(String roomNumber) {
        // The third room is cleared.
        setPkRooms(roomNumber, null);
    }

    /** The rooms shown in the second and third regions; "0" or null for none. */
    public void setPkRooms(String second, String third) {
        // Both rooms are replaced on every call.
        leftRoomNumber = second;
        rightRoomNumber = third;
    }

    /** The picture of the team PK's left room. */
    public SurfaceView createLeftRemoteView(Context context) {
        // A new, unattached view on each call; nothing ties it to a room here.
        return new SurfaceView(context);
    }

    public SurfaceView createRightRemoteView(Context context) {
        return new SurfaceView(context);
    }

    /**
     * The Rect, Region and VideoRect setters share names: local, main, second (also Remote) and
     * third (also Sub). Any of them overwrites the others.
     */
    public void setLocalRect(float x, float y, float w, float h, int z) {
        setRegion("local", x, y, w, h, z);
    }

    public void setMainRect(float x, float y, float w, float h, int z) {
        setRegion("main", x, y, w, h, z);
    }

    public void setSecondRect(float x, float y, float w, float h, int z) {
        setRegion("second", x, y, w, h, z);
    }

    public void setThirdRect(float x, float y, float w, float h, int z) {
        setRegion("third", x, y, w, h, z);
    }

    public void setLocalRegion(float x, float y, float w, float h, int z) {
        setRegion("local", x, y, w, h, z);
    }

    public void setLocalVideoRect(float x, float y, float w, float h, int z) {
        setRegion("local", x, y, w, h, z);
    }

    public void setMainRegion(float x, float y, float w, float h, int z) {
        setRegion("main", x, y, w, h, z);
    }

    public void setRemoteRegion(float x, float y, float w, float h, int z) {
        setRegion("second", x, y, w, h, z);
    }

    public void setRemoteVideoRect(float x, float y, float w, float h, int z) {
        setRegion("second", x, y, w, h, z);
    }

    public void setSubRegion(float x, float y, float w, float h, int z) {
        setRegion("third", x, y, w, h, z);
    }

    /** The regions set take effect on the next mixed frame; the stand-in streamer mixes nothing. */
    public void applyLayout() {
    }

    private void setRegion(String name, float x, float y, float w, float h, int z) {
        regions.put(name, new float[]{x, y, w, h, z});
    }
}
