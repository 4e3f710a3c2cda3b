package com.bratetix.commonapp.flavors;

import android.content.res.Resources;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.widget.dialog.emoji.EmojiSvgaItem;

import java.util.ArrayList;

/**
 * The animated emojis of this flavour, from the arrays emoji_svga_tags and emoji_svga_names. A
 * tag starts with "em_svga_" (what rooms recognise as an emoji message); its picture is
 * upload/emoji/<tag>.png on the API host.
 */
public class EmojiSvgaProvider {

    /** A new list on every call: callers may change it. */
    public static ArrayList<EmojiSvgaItem> loadItems(Resources res) {
        // The two arrays pair up by index.
        String[] tags = res.getStringArray(R.array.emoji_svga_tags);
        String[] names = res.getStringArray(R.array.emoji_svga_names);
        ArrayList<EmojiSvgaItem> items = new ArrayList<>();
        // Stops at the shorter array, so extra entries in either one are dropped.
        for (int i = 0; i < tags.length && i < names.length; i++) {
            EmojiSvgaItem item = new EmojiSvgaItem();
            item.tag = tags[i];
            item.name = names[i];
            // The picture address comes from the tag, so tags must stay valid as file names.
            item.pngassetspath = ApiHostConfig.getImageUrl("upload/emoji/" + tags[i] + ".png");
            items.add(item);
        }
        return items;
    }
}
