/*
 * Builds the welcome line shown when a user enters the room and adds it as a RoomMsgItem of type
 * WELCOME. No item is built when ConfigCache rejects the user's rich level. Otherwise the car's
 * hide flag decides between fixed anonymous text and text from WelcomeTextHelper. Visible users
 * also get their chat background and border colours.
 */
package com.bratetix.commonapp.widget.view.roommsg;

import android.graphics.Color;
import android.os.Process;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.config.ConfigCache;
import com.bratetix.commonapp.flavors.WelcomeTextHelper;
import com.bratetix.htmlspanner.generater.HtmlString;
import com.bratetix.live.entity.WelcomInfo;

import lib.util.StringUtil;

class WelcomeMsgTask implements Runnable {
    final RoomMsgRL room;
    final WelcomInfo info;

    WelcomeMsgTask(RoomMsgRL room, WelcomInfo info) {
        this.room = room;
        this.info = info;
    }

    @Override
    public void run() {
        Process.setThreadPriority(10);
        String imgStr = "";
        float imgh = 0;
        if (!StringUtil.isEmptyOrNull(info.getImg())) {
            imgStr = info.getImg();
            imgh = Float.valueOf(info.getImgh());
        }

        // Rich and star levels become strings, and canShowWelcome checks the rich one.
        String level = String.valueOf(info.getUserinfo().getRichlevel());
        String levelanchor = String.valueOf(info.getUserinfo().getStarlevel());

        ConfigCache cache = ConfigCache.getCache(App.getApp());
        // Returning here adds nothing to the room.
        if (!cache.canShowWelcome(level)) {
            //小于配置的等级时，不显示欢迎消息
            return;
        }

        String nickname = info.getUserinfo().getNickname();
        String userid = info.getUserinfo().getUserid();

        RoomMsgItem item = new RoomMsgItem();
        item.type = RoomMsgItem.WELCOME;
        item.costumImg = imgStr;
        item.costumImgh = imgh;
        item.level = level;
        item.levelanchor = levelanchor;
        item.userid = userid;

        Spannable text;

        WelcomInfo.Car car = info.getCar();
        // Without a car, the user is never hidden.
        boolean isHideUser = false;
        if (car != null) {
            String carName = car.getGiftname();
            isHideUser = car.isHideUser();
        }

        // Image and levels are cleared before getMsgPrefix reads the item, and the line carries no
        // name.
        if (isHideUser) {
            item.ishide = true;

            item.costumImg = "";
            item.costumImgh = 0;
            item.level = "";
            item.levelanchor = "";

            String prefix = room.getMsgPrefix(item);

            SpannableString ss = new SpannableString(prefix + "咻的一下,有人窜进房间");

            ForegroundColorSpan span4 = new ForegroundColorSpan(

                    room.getContext().getResources().getColor(R.color.room_message_1));
            // The span covers the 11 characters that follow the prefix, in room_message_1.
            ss.setSpan(span4, prefix.length(), prefix.length() + 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            text = ss;
        } else {
            item.ishide = false;
            // Colour strings that fail to parse are ignored and the defaults stay.
            if (!StringUtil.isEmptyOrNull(info.chat_bg_color)) {
                try {
                    int color = Color.parseColor(info.chat_bg_color);
                    item.bg_color = color;
                } catch (Exception e) {

                }
            }
            if (!StringUtil.isEmptyOrNull(info.chat_border_color)) {
                try {
                    int color = Color.parseColor(info.chat_border_color);
                    item.chat_border_color = color;
                } catch (Exception e) {

                }
            }
            // Read after the colours are set, from the same item.
            String prefix = room.getMsgPrefix(item);
            if (room.useHtml) {
                HtmlString htmlString = new HtmlString();
                // The helper's result is turned into a string with toString() and then parsed
                // again by HtmlString.
                htmlString.appendString(WelcomeTextHelper.getWelcomeText(prefix, info, this.room.getContext().getResources()).toString());
                text = htmlString.toSpannable();
            } else {
                text = WelcomeTextHelper.getWelcomeText(prefix, info, this.room.getContext().getResources());
            }
        }

        // Hidden entrants get a row that cannot be clicked.
        item.canclick = !isHideUser;
        item.content = text;
        room.addMsgItem(item);
    }
}
