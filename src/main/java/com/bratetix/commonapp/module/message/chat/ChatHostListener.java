package com.bratetix.commonapp.module.message.chat;

/**
 * The screen that hosts a ChatFragment.
 */
public interface ChatHostListener {
    /**
     * RoomChatActivity answers this by finishing itself.
     */
    void onFinish();

    /**
     * Returns true when the host moved the input bar itself.
     */
    boolean onBottomMarginChanged(int bottomMargin);
}
