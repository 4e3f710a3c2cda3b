/*
 * Callback for a chosen emoji; the default does nothing, so override onEmojiSelected.
 */
package com.bratetix.commonapp.widget.dialog.emoji;

public class EmojiSelectListener {
    public void onEmojiSelected(EmojiSvgaItem item) {
    }
}
