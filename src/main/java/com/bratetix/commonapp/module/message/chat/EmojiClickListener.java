/*
 * Callback through which the emoji grid hands over the tapped emoji.
 */
package com.bratetix.commonapp.module.message.chat;

import com.bratetix.commonapp.module.message.chat.emoji.PlistQqEmojiInfo;

public interface EmojiClickListener {
    void onEmojiClick(PlistQqEmojiInfo info);
}
