package com.bratetix.commonapp.pojo.game;

/**
 * A game a room can open: a web page (url) shown full screen or in the bottom part of the room,
 * height high, of which touch_height takes touches.
 */
public class GameItem {
    public String gameid;
    public String name;
    public String icon;
    public String url;
    // "1": full screen
    public String fullscreen;
    /**
     * height and touch_height are text, so they must be parsed before use.
     */
    public String height;
    public String touch_height;

    public boolean isFullScreenGame() {
        return "1".equals(fullscreen);
    }

    /**
     * The game's page for this player and room.
     */
    public String getRealGameUrl(String token, String userid, String usernumber, String roomnumber) {
        // url must not be null. "game.html?x=1" gives
        // "game.html?x=1&token=t&userid=u&usernumber=n&roomnumber=r", and a url without "?" starts
        // the query with "?" instead.
        return url + (url.contains("?") ? "&" : "?") + "token=" + token + "&userid=" + userid
                + "&usernumber=" + usernumber + "&roomnumber=" + roomnumber;
    }
}
