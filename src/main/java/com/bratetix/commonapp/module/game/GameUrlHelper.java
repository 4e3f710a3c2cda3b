package com.bratetix.commonapp.module.game;

/**
 * Game pages are served under iumobile/game/ on the web host.
 */
public class GameUrlHelper {
    public static final String GAME_PATH = "iumobile/game/";

    public static boolean isGameUrl(String url) {
        // The leading "/" makes it match only as a path part, e.g. "a/iumobile/game/x" but not
        // "iumobile/game/x".
        return url != null && url.contains("/" + GAME_PATH);
    }
}
