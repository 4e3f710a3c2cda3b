/*
 * Stacks four children in one FrameLayout, each drawn over the one before: the avatar filling the
 * view, a frame image over it, a noble badge at the bottom end and a vip label at the bottom
 * start. The frame, badge and label start hidden. The setters are independent of each other and
 * may be called in any order once either constructor has built the children.
 */
package com.bratetix.commonapp.widget.view.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.view.roomguizu.GuiZuImgView;

import lib.util.DateUtil;
import lib.util.StringUtil;

/**
 * A user's avatar with its frame (lot), noble badge and vip mark on top.
 */
public class AvatarView extends FrameLayout {
    private ImageView avatarImage;
    private ImageView frameImage;
    private GuiZuImgView guiZuView;
    private TextView vipText;

    public AvatarView(Context context) {
        super(context);
        initViews();
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Both constructors call this, so the view gets the same children whether it is made in code
     * or inflated from XML.
     */
    private void initViews() {
        avatarImage = new ImageView(getContext());
        avatarImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(avatarImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        frameImage = new ImageView(getContext());
        // Stays hidden until setLotId gets an id other than null, empty or "0".
        frameImage.setVisibility(GONE);
        addView(frameImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        guiZuView = new GuiZuImgView(getContext());
        guiZuView.setVisibility(GONE);
        // The badge is a square of this dimension, in pixels.
        int badge = getResources().getDimensionPixelSize(R.dimen.avatar_badge_size);
        addView(guiZuView, new LayoutParams(badge, badge, Gravity.BOTTOM | Gravity.END));
        vipText = new TextView(getContext());
        // The size is in sp, the default unit of TextView.setTextSize(float).
        vipText.setTextSize(9);
        vipText.setTextColor(getResources().getColor(R.color.avatar_vip_text));
        vipText.setBackgroundResource(R.drawable.shape_avatar_vip);
        vipText.setVisibility(GONE);
        addView(vipText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
    }

    public void setAvatarUrl(String url) {
        ImageLoader.load(getContext(), avatarImage, url);
    }

    public void setGuiZuLevel(String level) {
        guiZuView.setGuiZuLevel(level);
    }

    /**
     * The vip mark shows while the vip lasts: validUntil is in seconds, level above 0.
     */
    public void setVipInfo(String validUntil, String level) {
        boolean valid;
        try {
            // Seconds become milliseconds before the comparison, so "1700000000" is compared as
            // 1700000000000 ms. Short-circuiting means the level is parsed only when the date has
            // not passed. Null or non-numeric input throws NumberFormatException, which hides the
            // mark.
            valid = Long.parseLong(validUntil) * 1000 > DateUtil.getCurrentMS() && Integer.parseInt(level) > 0;
        } catch (NumberFormatException e) {
            valid = false;
        }
        // The text is set even when the mark is hidden, so level "3" always gives "V3".
        vipText.setText("V" + level);
        vipText.setVisibility(valid ? VISIBLE : GONE);
    }

    /**
     * The avatar frame of the given lot; none when empty.
     */
    public void setLotId(String lotId) {
        // The early return skips the image load, so a hidden frame keeps whatever image it last
        // loaded.
        if (StringUtil.isEmptyOrNull(lotId) || "0".equals(lotId)) {
            frameImage.setVisibility(GONE);
            return;
        }
        frameImage.setVisibility(VISIBLE);
        // For example, lotId "12" loads the url ApiHostConfig gives for "upload/frame/12.png".
        ImageLoader.load(getContext(), frameImage, ApiHostConfig.getImageUrl("upload/frame/" + lotId + ".png"));
    }
}
