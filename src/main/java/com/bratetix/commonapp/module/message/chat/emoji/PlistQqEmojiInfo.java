/*
 * Loads the emoji table from an asset plist into a list and a code-to-character map. Each is built
 * once and shared by every instance. The map is built from the list, and both are made under the
 * same class lock, so concurrent first calls read the asset only once.
 */
package com.bratetix.commonapp.module.message.chat.emoji;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import lib.flashsupport.parser.PListArray;
import lib.flashsupport.parser.PListDict;
import lib.flashsupport.parser.PListParser;

/**
 * A QQ-style emoji from assets/emoji/qq_emoji.plist: content is the text code put in a message
 * ("[微笑]"), emoji the character it is drawn as. The list is read once.
 */
public class PlistQqEmojiInfo {
    /**
     * Static, so every instance returns the same list, filled by the first call.
     */
    private static ArrayList<PlistQqEmojiInfo> listCache;
    private static HashMap<String, String> hashCache;

    public String content;
    public String emoji;

    /**
     * Every emoji in the file's order.
     */
    public ArrayList<PlistQqEmojiInfo> getEmojiListCache(Context context) {
        synchronized (PlistQqEmojiInfo.class) {
            if (listCache == null) {
                listCache = read(context);
            }
            return listCache;
        }
    }

    /**
     * Text code to character, for drawing messages.
     */
    public HashMap<String, String> getEmojiHashCache(Context context) {
        synchronized (PlistQqEmojiInfo.class) {
            if (hashCache == null) {
                HashMap<String, String> map = new HashMap<>();
                // Calling getEmojiListCache here takes the same lock again, which Java monitors
                // allow. If two entries share a code, the later entry's character is kept.
                for (PlistQqEmojiInfo info : getEmojiListCache(context)) {
                    map.put(info.content, info.emoji);
                }
                hashCache = map;
            }
            return hashCache;
        }
    }

    private static ArrayList<PlistQqEmojiInfo> read(Context context) {
        ArrayList<PlistQqEmojiInfo> list = new ArrayList<>();
        try (InputStream in = context.getAssets().open("emoji/qq_emoji.plist")) {
            PListArray array = (PListArray) PListParser.parse(in);
            for (int i = 0; i < array.size(); i++) {
                PListDict dict = array.getPListDict(i);
                PlistQqEmojiInfo info = new PlistQqEmojiInfo();
                info.content = dict.getString("content");
                info.emoji = dict.getString("emoji");
                list.add(info);
            }
        } catch (Exception e) {
            Log.e("PlistQqEmojiInfo", "emoji list", e);
        }
        return list;
    }
}
