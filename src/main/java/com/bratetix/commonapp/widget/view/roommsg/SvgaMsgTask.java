/*
 * Builds a RoomMsgItem of type SVGA for a message that plays an animation. The item carries the
 * asset path, the PNG slot and a loop flag, plus a short styled line naming the sender and any
 * @mention. Sender fields and hiding follow the same steps as PublicMsgTask, but there is no admin
 * flag, no background or border colour, no level-based name colour and no message content. The
 * item goes straight to room.addMsgItem without a handlePublicMsg step.
 */
package com.bratetix.commonapp.widget.view.roommsg;

import android.graphics.Color;
import android.os.Process;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.bratetix.commonapp.R;
import com.bratetix.htmlspanner.generater.HtmlString;
import com.bratetix.htmlspanner.generater.HtmlText;
import com.bratetix.live.entity.PublicMsg;

import lib.util.StringUtil;

class SvgaMsgTask implements Runnable {
    final RoomMsgRL room;
    final PublicMsg msg;

    SvgaMsgTask(RoomMsgRL room, PublicMsg msg) {
        this.room = room;
        this.msg = msg;
    }

    @Override
    public void run() {
        Process.setThreadPriority(10);

        String imgStr = "";
        float imgh = 0;
        // imgh is converted only when an image is present.
        if (!StringUtil.isEmptyOrNull(msg.getImg())) {
            imgStr = msg.getImg();
            imgh = Float.valueOf(msg.getImgh());
        }
        String nickname = msg.getFromname();
        String userid = msg.getFromid();
        String level = msg.getFromlevel();
        String levelanchor = msg.getFromlevelanchor();

        RoomMsgItem item = new RoomMsgItem();
        item.type = RoomMsgItem.SVGA;
        item.costumImg = imgStr;
        item.costumImgh = imgh;
        item.level = level;
        item.levelanchor = levelanchor;
        item.userid = userid;
        item.svga_assets_path = msg.svga_assets_path;
        item.svga_assets_png = msg.svga_assets_png;
        item.svga_loop=!msg.isShaiziSvga();//投骰子的不循环

        // Hidden senders keep their animation fields but lose image and levels and get the
        // placeholder name.
        if (msg.isHideUser()) {
            item.ishide = true;

            item.costumImg = "";
            item.costumImgh = 0;
            item.level = "";
            item.levelanchor = "";

            nickname = "神秘人";
        } else {
            item.ishide = false;
        }

        // Taken after the hidden-sender fields are final, because the prefix is built from the
        // item.
        String prefix = room.getMsgPrefix(item);
        String tosomeone = "ALL";
        // ALL gives no mention; any other name becomes an @ followed by the name and a space.
        if (!tosomeone.equals(msg.getToname())) {
            tosomeone = "@" + msg.getToname() + " ";
        } else {
            tosomeone = "";
        }
        Spannable text;
        if (room.useHtml) {
            HtmlString htmlString = new HtmlString();
            HtmlText imageText = new HtmlText();
            imageText.text = TextUtils.htmlEncode(nickname == null ? "" : nickname);
            if (!StringUtil.isEmptyOrNull(msg.chat_title_color)) {
                imageText.setColor(msg.chat_title_color);
            } else {
                imageText.setColor(room.getContext().getResources().getColor(R.color.room_message_3));
            }

            // The line ends after the mention, so no message content is shown.
            htmlString.appendString(prefix + imageText.toString() + "：" + TextUtils.htmlEncode(tosomeone) );
            text = htmlString.toSpannable();
        } else {
            SpannableString ss = new SpannableString(prefix + nickname + "：" + tosomeone
                    );
            if (!StringUtil.isEmptyOrNull(msg.chat_title_color)) {
                ForegroundColorSpan span = new ForegroundColorSpan(
                        Color.parseColor(msg.chat_title_color));
                // The span covers the name and the colon. The fallback colour is room_message_3 in
                // both modes.
                ss.setSpan(span, prefix.length(), prefix.length() + nickname.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                ForegroundColorSpan span4 = new ForegroundColorSpan(

                        room.getContext().getResources().getColor(R.color.room_message_3));
                ss.setSpan(span4, prefix.length(), prefix.length() + nickname.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            text = ss;
        }

        // Only visible senders are clickable.
        item.canclick = !msg.isHideUser();
        item.content = text;
        room.addMsgItem(item);
    }
}
