package com.bratetix.commonapp.module.room.extra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.util.ImageLoader;

/**
 * Covers the room after the anchor left: the anchor's avatar, a line of text and a close button.
 */
public class RoomCloseView extends VideoCloseView {
    private final ImageView avatarView;
    private Listener listener;

    public RoomCloseView(Context context) {
        this(context, null);
    }

    public RoomCloseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated after the VideoCloseView constructor has added the cover and tip, so this
        // layout's views sit above them.
        LayoutInflater.from(context).inflate(R.layout.layout_room_close, this, true);
        avatarView = findViewById(R.id.iv_close_avatar);
        findViewById(R.id.iv_close_room).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until setListener is called, a tap on close does nothing.
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    /**
     * The VideoCloseView constructor calls this before this class's fields are set, so it must
     * return a constant and must not read them.
     */
    @Override
    protected int getTipRes() {
        return R.string.viewer_anchor_left;
    }

    /** avatar: the anchor's avatar path on the image host. */
    public void loadAvatar(String avatar) {
        ImageLoader.load(getContext(), avatarView, ApiHostConfig.getImageUrl(avatar));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Empty default; callers override it. */
    public static class Listener {
        public void onClose() {
        }
    }
}
