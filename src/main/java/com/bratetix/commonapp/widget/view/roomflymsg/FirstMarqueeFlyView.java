/*
 * Queues fly messages and plays them one at a time through the marquee. running marks that one is
 * playing, so addFlyMsg starts the queue only when idle. Each end of the marquee animation polls
 * the next message. init registers this view as the animation listener, which is what chains one
 * message to the next.
 */
package com.bratetix.commonapp.widget.view.roomflymsg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bratetix.live.entity.CostumFlyMsgExtra;

import java.util.LinkedList;

import lib.textview.AlwaysMarqueeTextView;

/**
 * The top marquee: the fly messages scroll by in one line, one after another; it hides when
 * none is left.
 */
public class FirstMarqueeFlyView extends AlwaysMarqueeTextView implements AlwaysMarqueeTextView.AnimListener {
    private final LinkedList<FlyMsgItem> queue = new LinkedList<>();
    /**
     * True from the start of a message until next() finds the queue empty.
     */
    private boolean running;

    public FirstMarqueeFlyView(Context context) {
        super(context);
    }

    public FirstMarqueeFlyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        queue.clear();
        setAnimListener(this);
    }

    public void addFlyMsg(CostumFlyMsgExtra extra, FlyMsgItem item) {
        queue.add(item);
        if (!running) {
            next();
        }
    }

    private void next() {
        FlyMsgItem item = queue.poll();
        // An empty queue clears running and makes the view INVISIBLE, so it keeps its place in the
        // layout.
        running = item != null;
        setVisibility(running ? View.VISIBLE : View.INVISIBLE);
        if (running) {
            startMarquee(item.msg, 1);
        }
    }

    @Override
    public void onAnimEnd() {
        next();
    }

    public void release() {
        queue.clear();
        stopMarquee();
    }
}
