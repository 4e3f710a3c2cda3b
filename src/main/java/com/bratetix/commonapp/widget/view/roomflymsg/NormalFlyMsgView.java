/*
 * Queues fly messages and moves one new TextView at a time across this view. flyingText doubles as
 * the busy flag: it is set when a message starts and cleared only when the queue is found empty,
 * so addFlyMsg starts the chain only while idle. Each animation end removes its text view and
 * calls flyNext for the next message. topY and bottomY are read when each text view is placed, so
 * they should be set before messages arrive.
 */
package com.bratetix.commonapp.widget.view.roomflymsg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bratetix.live.entity.CostumFlyMsgExtra;

import java.util.LinkedList;

/**
 * Fly messages: each crosses the room from right to left between the top bar and the chat list,
 * one after the other.
 */
public class NormalFlyMsgView extends FrameLayout {
    private final LinkedList<FlyMsgItem> queue = new LinkedList<>();
    /**
     * Non-null while a message is on its way across; null means no chain is running.
     */
    private TextView flyingText;
    private int topY;
    private int bottomY;
    private Listener listener;

    /** A tap on a flying message. */
    public static class Listener {
        public void onFlyMsgClick(FlyMsgItem item) {
        }
    }

    public NormalFlyMsgView(Context context) {
        super(context);
    }

    public NormalFlyMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void init() {
        queue.clear();
    }

    public void setTopY(int topY) {
        this.topY = topY;
    }

    public void setBottomY(int bottomY) {
        this.bottomY = bottomY;
    }

    public void addFlyMsg(CostumFlyMsgExtra extra, FlyMsgItem item) {
        queue.add(item);
        // Starts the chain only when nothing is flying; otherwise the running animation's end
        // picks this item up.
        if (flyingText == null) {
            flyNext();
        }
    }

    private void flyNext() {
        FlyMsgItem item = queue.poll();
        // An empty queue ends the chain and marks the view idle.
        if (item == null) {
            flyingText = null;
            return;
        }
        final TextView text = new TextView(getContext());
        flyingText = text;
        text.setText(item.msg);
        // Final copy for the click listener, so a tap reports the message this text view shows.
        final FlyMsgItem shown = item;
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFlyMsgClick(shown);
                }
            }
        });
        text.setSingleLine();
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // a line in the upper half of the free space
        text.setY(topY + Math.max(0, bottomY - topY) / 4f);
        // Before layout the width is still 0, so the screen width is used instead. For example,
        // topY 100 and bottomY 500 put the text at y = 100 + 400 / 4 = 200.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        // The text starts just past the right edge and ends at -width, so every message takes 6000
        // ms, whatever its length.
        text.setTranslationX(width);
        text.animate().translationX(-width).setDuration(6000).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The finished view is removed before the next is added, so only one text view is
                // in the layout at a time.
                removeView(text);
                flyNext();
            }
        }).start();
    }

    public void release() {
        // The queue is emptied before the animation is cancelled, so a later flyNext finds nothing
        // to start.
        queue.clear();
        if (flyingText != null) {
            flyingText.animate().cancel();
        }
        removeAllViews();
    }
}
