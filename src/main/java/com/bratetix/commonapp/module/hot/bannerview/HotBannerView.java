/*
 * Builds one flipper page per ad in setAdv, each with a cropped image and a title at the bottom. A
 * null response counts as a failed load and shows a reload tip. Data with no items hides the
 * banner. The playing flag records whether the owner wants flipping, so ads that arrive after
 * startPlay begin flipping at once. A tap uses the displayed child's index to look up the matching
 * item in adv.data.
 */
package com.bratetix.commonapp.module.hot.bannerview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.module.adv.HotAdvHelper;
import com.bratetix.commonapp.pojo.adv.AdvItem;
import com.bratetix.commonapp.pojo.adv.AdvResponse;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.util.ImageLoader;

import lib.util.StringUtil;

/**
 * Banner ads of the hot page, one after another every 3 s while playing. A tap opens the ad's
 * page. With no ads the banner is hidden; when the load failed it shows a tip, and a tap on it
 * asks the helper again.
 */
public class HotBannerView extends ViewFlipper implements View.OnClickListener {
    private Activity activity;
    private HotAdvHelper advHelper;
    private AdvResponse adv;
    private boolean playing;

    public HotBannerView(Context context) {
        this(context, null);
    }

    public HotBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each page stays 3000 ms while flipping.
        setFlipInterval(3000);
        setOnClickListener(this);
        // Hidden until setAdv has something to show.
        setVisibility(GONE);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setAdvHelper(HotAdvHelper advHelper) {
        this.advHelper = advHelper;
    }

    public boolean hasAdv() {
        // True only when the response holds at least one item.
        return adv != null && adv.data != null && !adv.data.isEmpty();
    }

    /**
     * Banners are a third of the screen width high.
     */
    public void setScreenWidth(int screenWidth) {
        // For example, a 1080 px wide screen gives a banner 360 px high; the view must already
        // have layout params.
        getLayoutParams().height = screenWidth / 3;
        setLayoutParams(getLayoutParams());
    }

    public void setAdv(AdvResponse adv) {
        this.adv = adv;
        // Old pages and flipping go first, so the child indexes match the new adv.data.
        stopFlipping();
        removeAllViews();
        // A null response means the load failed; the tip's tap then goes to loadHotAdv in onClick.
        if (adv == null) {
            TextView tipView = new TextView(getContext());
            tipView.setGravity(Gravity.CENTER);
            tipView.setText(R.string.hot_banner_reload);
            addView(tipView);
            setVisibility(VISIBLE);
            return;
        }
        if (!hasAdv()) {
            setVisibility(GONE);
            return;
        }
        for (AdvItem item : adv.data) {
            FrameLayout page = new FrameLayout(getContext());
            ImageView picView = new ImageView(getContext());
            picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            picView.setBackgroundResource(R.drawable.hot_banner_bg);
            // The image address is built from item.pic by ApiHostConfig.
            ImageLoader.load(getContext(), picView, ApiHostConfig.getImageUrl(item.pic));
            page.addView(picView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            TextView titleView = new TextView(getContext());
            titleView.setText(item.title);
            page.addView(titleView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            addView(page);
        }
        setVisibility(VISIBLE);
        // Resumes flipping if startPlay was called before this data arrived.
        if (playing) {
            startPlay();
        }
    }

    public void startPlay() {
        playing = true;
        // A single page is not flipped, but playing is still recorded for the next setAdv.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    public void stopPlay() {
        playing = false;
        stopFlipping();
    }

    @Override
    public void onClick(View v) {
        if (adv == null) {
            if (advHelper != null) {
                advHelper.loadHotAdv();
            }
            return;
        }
        if (!hasAdv() || activity == null) {
            return;
        }
        // Pages were added in adv.data order; for example, the third page showing opens
        // data.get(2).
        AdvItem item = adv.data.get(getDisplayedChild());
        // An ad without a url ignores the tap.
        if (StringUtil.isEmptyOrNull(item.url)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("URL", item.url);
        intent.putExtra("TITLE", item.title);
        ActivityRouter.of("WEBACTIVITY").start(activity, intent);
    }
}
