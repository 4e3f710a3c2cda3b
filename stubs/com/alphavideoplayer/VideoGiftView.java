// Stand-in for the alpha-video gift view (an alpha_player wrapper that plays transparent mp4
// gifts; not served here, and its member names are the obfuscated ones its callers use). It
// renders nothing: playing an existing file reports startAction, then after PLAY_MS endAction and
// a successful monitor report, all on the main Looper; a missing file is reported as a failed
// play and ends at once.
package com.alphavideoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwner;

import com.ss.ugc.android.alpha_player.IMonitor;
import com.ss.ugc.android.alpha_player.IPlayerAction;

import java.io.File;

public class VideoGiftView extends FrameLayout {
    static final long PLAY_MS = 1000;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LifecycleOwner lifecycleOwner;
    private IPlayerAction playerAction;
    private IMonitor monitor;
    private boolean attached;

    private final Runnable playEnd = new Runnable() {
        @Override
        public void run() {
            monitor.monitor(true, "mp4", 0, 0, "");
            playerAction.endAction();
        }
    };

    public VideoGiftView(Context context) {
        super(context);
    }

    public VideoGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the player controller still has to be made. */
    public boolean c() {
        return playerAction == null;
    }

    /** Makes the player controller. */
    public void a(Context context, LifecycleOwner owner, IPlayerAction action, IMonitor monitor) {
        this.lifecycleOwner = owner;
        this.playerAction = action;
        this.monitor = monitor;
    }

    /** Attaches the player's video surface to this view. */
    public void b() {
        attached = true;
    }

    /** Plays baseDir/relPath. */
    public void a(String baseDir, String relPath) {
        if (playerAction == null || !attached) {
            return;
        }
        final File file = new File(baseDir, relPath);
        mainHandler.removeCallbacks(playEnd);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!file.isFile()) {
                    monitor.monitor(false, "mp4", -1, 0, "file not found: " + file);
                    playerAction.endAction();
                    return;
                }
                playerAction.startAction();
                mainHandler.postDelayed(playEnd, PLAY_MS);
            }
        });
    }

    /** Releases the player controller; a play in progress ends without a report. */
    public void e() {
        mainHandler.removeCallbacksAndMessages(null);
        attached = false;
        playerAction = null;
        monitor = null;
        lifecycleOwner = null;
    }
}
