/*
 * Forwards PagingScrollHelper page changes to RoomGiftRL. It selects the category for the new page
 * index and then notifies the view.
 */
package com.bratetix.commonapp.widget.view.roomgift;

import com.bratetix.commonapp.util.LogUtil;

import lib.recyclerview.helper.PagingScrollHelper;

/**
 * 翻页监听器
 */
class RoomGiftPageListener implements PagingScrollHelper.onPageChangeListener {

    final RoomGiftRL roomGift;
    RoomGiftPageListener(RoomGiftRL roomGift) {
        this.roomGift = roomGift;
    }

    @Override
    public void onPageChange(int index) {
        // The bagCate null check only guards this log line, which reads startindex; both calls
        // below run either way.
        if (roomGift.bagCate != null) LogUtil.log("onPageChange..." + roomGift.bagSelected + "..." + index + "..." + roomGift.bagCate.startindex);
        roomGift.selectCateByPage(index);
        roomGift.onPageChanged(index);
    }
}
