package com.bratetix.commonapp.widget.view.usercard;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.gift.Gift;

import java.util.ArrayList;

/**
 * Shows the gift list again once the gift row has a width.
 */
class ShowGiftListTask implements Runnable {
    final UserCardView view;
    final int count;
    final ArrayList<Gift> gifts;

    ShowGiftListTask(UserCardView view, int count, ArrayList<Gift> gifts) {
        this.view = view;
        this.count = count;
        this.gifts = gifts;
    }

    @Override
    public void run() {
        // The width is read when the task runs, not when it is made, so a task posted after layout
        // passes the row's laid-out width.
        view.showGiftList(count, gifts, view.findViewById(R.id.rv_ugfitlist).getWidth());
    }
}
