/*
 * Keeps a list of room ads and shows one at a time in a full-size image view. setAdvs replaces the
 * list, goes back to the first ad and creates the image view on its first call. showCurrent then
 * hides or loads that view. Each tap on the image reports the current ad with the stored show id,
 * then moves to the next ad, wrapping round.
 */
package com.bratetix.commonapp.widget.view.roomadv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bratetix.commonapp.pojo.room.RoomAdv;
import com.bratetix.commonapp.util.ImageLoader;

import java.util.ArrayList;

import lib.util.ListUtil;

/**
 * The room's floating ads, one at a time; a tap opens the shown one through the listener with the
 * room's show id, then shows the next one.
 */
public class FloatAdvFL extends FrameLayout implements View.OnClickListener {
    private final ArrayList<RoomAdv> advs = new ArrayList<>();
    private ImageView advImage;
    /**
     * Index of the shown ad in advs; setAdvs resets it to 0 and the modulo in onClick keeps it
     * below advs.size().
     */
    private int current;
    private String showId;
    private Listener listener;

    public static class Listener {
        public void onAdvClick(RoomAdv adv, String showId) {
        }
    }

    public FloatAdvFL(Context context) {
        super(context);
    }

    public FloatAdvFL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setRoomShowId(String showId) {
        this.showId = showId;
    }

    /**
     * A null or empty list leaves advs empty, so showCurrent hides the image; the entries are
     * copied into advs rather than keeping the caller's list.
     */
    public void setAdvs(ArrayList<RoomAdv> list) {
        advs.clear();
        if (!ListUtil.isEmptyOrNull(list)) {
            advs.addAll(list);
        }
        current = 0;
        // The image view is created and added only once; later calls reuse it.
        if (advImage == null) {
            advImage = new ImageView(getContext());
            advImage.setOnClickListener(this);
            addView(advImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        showCurrent();
    }

    public RoomAdv getCurrentAdv() {
        // Null when there are no ads, which showCurrent and onClick both treat as nothing to show.
        return advs.isEmpty() ? null : advs.get(current);
    }

    private void showCurrent() {
        RoomAdv adv = getCurrentAdv();
        advImage.setVisibility(adv == null ? View.GONE : View.VISIBLE);
        if (adv != null) {
            ImageLoader.load(getContext(), advImage, adv.img);
        }
    }

    @Override
    public void onClick(View v) {
        RoomAdv adv = getCurrentAdv();
        if (adv != null && listener != null) {
            listener.onAdvClick(adv, showId);
        }
        // With a single ad the tap only reports it; with 3 ads at index 2, (2 + 1) % 3 = 0 brings
        // back the first.
        if (advs.size() > 1) {
            current = (current + 1) % advs.size();
            showCurrent();
        }
    }
}
