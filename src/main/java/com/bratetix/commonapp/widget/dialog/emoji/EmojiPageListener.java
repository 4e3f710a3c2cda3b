package com.bratetix.commonapp.widget.dialog.emoji;

import lib.recyclerview.helper.PagingScrollHelper;

/**
 * Lights the dot of the page the emoji grid turned to.
 */
class EmojiPageListener implements PagingScrollHelper.onPageChangeListener {
    final EmojiSvgaDialog dialog;

    EmojiPageListener(EmojiSvgaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageChange(int index) {
        // The index is passed on from the paging helper as it is, with no range check.
        dialog.highlightIndicator(index);
    }
}
