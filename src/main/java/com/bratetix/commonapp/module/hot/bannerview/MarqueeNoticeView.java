/*
 * A marquee text line that setNotice fills or hides, and that pause, resume and release start or
 * stop. The paused flag is kept apart from the text, so a notice set while paused is shown
 * standing still until resume.
 */
package com.bratetix.commonapp.module.hot.bannerview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.bratetix.commonapp.router.activity.ActivityRouter;

import lib.textview.AlwaysMarqueeTextView;
import lib.util.StringUtil;

/**
 * The notice line under the banner, scrolling while the page is shown. Hidden without a notice;
 * a tap opens the notice's page when it has one.
 */
public class MarqueeNoticeView extends AlwaysMarqueeTextView implements View.OnClickListener {
    private Activity activity;
    private String url;
    /**
     * Set by pause and cleared by resume; setNotice starts the marquee only while it is false.
     */
    private boolean paused;

    public MarqueeNoticeView(Context context) {
        this(context, null);
    }

    public MarqueeNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setVisibility(GONE);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setNotice(String notice, String url) {
        this.url = url;
        // Stops the old scroll before the text changes.
        stopMarquee();
        if (StringUtil.isEmptyOrNull(notice)) {
            setText("");
            setVisibility(GONE);
            return;
        }
        setText(notice);
        setVisibility(VISIBLE);
        if (!paused) {
            startMarquee();
        }
    }

    public void pause() {
        paused = true;
        stopMarquee();
    }

    public void resume() {
        paused = false;
        // A hidden view, one with no notice, stays still.
        if (getVisibility() == VISIBLE) {
            startMarquee();
        }
    }

    public void release() {
        stopMarquee();
        // Without an activity, later taps do nothing.
        activity = null;
    }

    @Override
    public void onClick(View v) {
        if (activity == null || StringUtil.isEmptyOrNull(url)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("URL", url);
        ActivityRouter.of("WEBACTIVITY").start(activity, intent);
    }
}
