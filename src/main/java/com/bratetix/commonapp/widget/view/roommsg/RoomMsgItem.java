/*
 * Holds one row of the room message list. It carries a type code from the constants below, the
 * styled text, sender, receiver and gift ids, display extras such as a custom image and colours,
 * SVGA playback data and a showtime. The message task classes fill it in. MsgDispatchTask compares
 * userid, touserid, giftid and showtime of SGG rows to merge repeated gifts.
 */
package com.bratetix.commonapp.widget.view.roommsg;

import android.text.Spannable;

import java.io.Serializable;

public class RoomMsgItem implements Serializable {

    public static final int PUB = 0;//房间聊天消息
    public static final int SYS = 1;//房间系统消息
    public static final int ALERT = 2;//房间弹窗消息
    public static final int SKK = 3;//赠送靠靠卡
    public static final int SGG = 4;//赠送礼物
    public static final int SFM = 5;//房间刷福米消息
    public static final int SAN = 6;//主播的系统公告消息
    public static final int WELCOME = 7;//欢迎消息
    public static final int BYE = 8;//再见消息
    public static final int VERBOSE = 9;//全站广播消息
    public static final int SVGA = 10;//SVGA消息

    public Spannable content;
    public Spannable content1;
    public int type;//json type
    public boolean isadmin;
    public String level;
    public String levelanchor;
    public String userid;
    public String touserid;
    public String giftid;
    public String usercate;

    public String exp;//显示的分贝值

    public boolean ishide;
    /**
     * The builders set this to false for hidden senders.
     */
    public boolean canclick = true;

    /**
     * Stays 0 when no colour was given or parsing failed; the same holds for chat_border_color.
     */
    public int bg_color;

    public int chat_border_color;
    public String costumImg;
    public float costumImgh;

    public boolean svga_parsed = false;
    public String svga_assets_path;
    public String svga_assets_png;//添加slot,而不是自定义的url,当前为了给骰子使用
    public boolean svga_loop;

    /**
     * Overwritten in place when a newer matching SGG item merges into this row.
     */
    public long showtime;
}
