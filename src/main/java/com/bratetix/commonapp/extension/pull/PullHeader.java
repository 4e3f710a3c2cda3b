/*
 * Supplies a pull-to-refresh header made of one centred text line. It shows the pull hint until
 * the pull distance reaches the trigger distance, the release hint from there on, and the
 * refreshing text while refreshing. getView must run first, because it creates the view the other
 * callbacks update.
 */
package com.bratetix.commonapp.extension.pull;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetix.commonapp.R;

import lib.pulllayout.PullLayout;

/**
 * 列表下拉刷新的头部：一行提示文字（下拉刷新 / 松开刷新 / 正在刷新）
 */
public class PullHeader implements PullLayout.Header {

    private TextView tipText;

    @Override
    public View getView(ViewGroup parent) {
        tipText = new TextView(parent.getContext());
        tipText.setGravity(Gravity.CENTER);
        // Converts 12 dp to pixels by the screen density; density 3 gives 36 px above and below.
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        tipText.setPadding(0, pad, 0, pad);
        tipText.setText(R.string.pull_header_pull);
        return tipText;
    }

    @Override
    public void onPull(float dist, float triggerDist) {
        tipText.setText(dist >= triggerDist ? R.string.pull_header_release : R.string.pull_header_pull);
    }

    @Override
    public void onRefreshing() {
        tipText.setText(R.string.pull_header_refreshing);
    }
}
