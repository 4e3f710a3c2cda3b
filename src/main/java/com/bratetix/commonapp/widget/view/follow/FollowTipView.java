/*
 * Inflates layout_follow_tip into itself, shows the anchor's nickname and avatar from setInfo, and
 * passes taps on the follow button to the listener.
 */
package com.bratetix.commonapp.widget.view.follow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.commonapp.util.ImageLoader;

/**
 * A prompt at the bottom of the room that asks the viewer to follow its anchor.
 */
public class FollowTipView extends FrameLayout {
    private final ImageView avatarView;
    private final TextView nameView;
    private Listener listener;

    public FollowTipView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_follow_tip, this, true);
        avatarView = findViewById(R.id.iv_follow_avatar);
        nameView = findViewById(R.id.tv_follow_name);
        // Taps before a listener is set are ignored.
        findViewById(R.id.tv_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFollow();
                }
            }
        });
        // Fills the parent's width and sits at its bottom when the parent is a FrameLayout.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * info must not be null, since its fields are read directly.
     */
    public void setInfo(RoomInfo info) {
        nameView.setText(info.nickname);
        // The avatar URL is built from the user id and the avatar's update time.
        ImageLoader.load(getContext(), avatarView, ApiHostConfig.getAvatarUrl(info.userid, info.update_avatar_time));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Empty default; callers override it. */
    public static class Listener {
        public void onFollow() {
        }
    }
}
