package com.bratetix.commonapp.widget.dialog.emoji;

/**
 * An animated emoji: its name, its picture and the tag the room sends for it.
 */
public class EmojiSvgaItem {
    public String name;
    public String pngassetspath;
    /**
     * The value the room sends for this emoji. It is kept apart from the name.
     */
    public String tag;
}
