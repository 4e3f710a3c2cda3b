/*
 * Turns one incoming public chat message into a RoomMsgItem of type PUB with styled text. It
 * copies the sender's image, levels and id, and strips them for hidden senders. The line is built
 * as prefix, name, a full-width colon, an optional @mention and the content. The name is coloured
 * through the HTML builder or with a ForegroundColorSpan, as room.useHtml decides. The finished
 * item goes to room.handlePublicMsg and then to room.addMsgItem.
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

class PublicMsgTask implements Runnable {
    final RoomMsgRL room;
    final PublicMsg msg;

    PublicMsgTask(RoomMsgRL room, PublicMsg msg) {
        this.room = room;
        this.msg = msg;
    }

    @Override
    public void run() {
        Process.setThreadPriority(10);

        String imgStr = "";
        float imgh = 0;
        // imgh is converted only when an image is present, so no image means height 0.
        if (!StringUtil.isEmptyOrNull(msg.getImg())) {
            imgStr = msg.getImg();
            imgh = Float.valueOf(msg.getImgh());
        }
        String nickname = msg.getFromname();
        String userid = msg.getFromid();
        String level = msg.getFromlevel();
        String levelanchor = msg.getFromlevelanchor();

        RoomMsgItem item = new RoomMsgItem();
        item.type = RoomMsgItem.PUB;
        item.costumImg = imgStr;
        item.costumImgh = imgh;
        item.level = level;
        item.levelanchor = levelanchor;
        item.userid = userid;
        item.isadmin = msg.isadmin;

        // Hidden senders lose image, levels and admin mark and get a fixed placeholder name. Their
        // custom colours are never read, so bg_color and chat_border_color keep their defaults.
        if (msg.isHideUser()) {
            item.ishide = true;

            item.costumImg = "";
            item.costumImgh = 0;
            item.level = "";
            item.levelanchor = "";
            item.isadmin = false;

            nickname = "神秘人";
        } else {
            item.ishide = false;
            if (!StringUtil.isEmptyOrNull(msg.chat_bg_color)) {
                // A string that Color.parseColor rejects is ignored, and the field keeps its
                // default.
                try {
                    int color = Color.parseColor(msg.chat_bg_color);
                    item.bg_color = color;
                } catch (Exception e) {

                }
            }
            if (!StringUtil.isEmptyOrNull(msg.chat_border_color)) {
                try {
                    int color = Color.parseColor(msg.chat_border_color);
                    item.chat_border_color = color;
                } catch (Exception e) {

                }
            }
        }

        // Called only after the hidden-sender fields are settled, because it receives the item.
        String prefix = room.getMsgPrefix(item);
        // A recipient name equal to ALL gives no mention. Any other value, null included, becomes
        // an @ followed by the name and a space.
        String tosomeone = "ALL";
        if (!tosomeone.equals(msg.getToname())) {
            tosomeone = "@" + msg.getToname() + " ";
        } else {
            tosomeone = "";
        }
        Spannable text;
        // In HTML mode the name, mention and content are escaped before concatenation; prefix is
        // added as is.
        if (room.useHtml) {
            HtmlString htmlString = new HtmlString();
            HtmlText imageText = new HtmlText();
            imageText.text = TextUtils.htmlEncode(nickname == null ? "" : nickname);
            // Name colour is chosen in this order: the message's own title colour, then
            // room.getGuizhuColor for the message's level when openType is 1, then the
            // room_message_3 resource.
            if (!StringUtil.isEmptyOrNull(msg.chat_title_color)) {
                imageText.setColor(msg.chat_title_color);
            } else if (room.openType == 1) {
                imageText.setColor(room.getGuizhuColor(Integer.valueOf(msg.getGuizhu())));
            } else {
                imageText.setColor(room.getContext().getResources().getColor(R.color.room_message_3));
            }

            String content = msg.getContent();
            htmlString.appendString(prefix + imageText.toString() + "：" + TextUtils.htmlEncode(tosomeone)
                    + TextUtils.htmlEncode(content == null ? "null" : content));
            text = htmlString.toSpannable();
        } else {
            // Plain mode concatenates content directly, so a null content shows as the text null.
            SpannableString ss = new SpannableString(prefix + nickname + "：" + tosomeone
                    + msg.getContent());
            if (!StringUtil.isEmptyOrNull(msg.chat_title_color)) {
                ForegroundColorSpan span = new ForegroundColorSpan(
                        Color.parseColor(msg.chat_title_color));
                // The span starts after the prefix and covers the name plus the colon. With a
                // 4-character prefix and the name Amy, it covers 4 to 8. The plain-mode fallback
                // colour is room_message_10, not room_message_3.
                ss.setSpan(span, prefix.length(), prefix.length() + nickname.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                if (room.openType == 1) {
                    int size = Integer.valueOf(msg.getGuizhu());
                    int color = room.getGuizhuColor(size);
                    ForegroundColorSpan span4 = new ForegroundColorSpan(
                            color);
                    ss.setSpan(span4, prefix.length(), prefix.length() + nickname.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                } else {
                    ForegroundColorSpan span4 = new ForegroundColorSpan(

                            room.getContext().getResources().getColor(R.color.room_message_10));
                    ss.setSpan(span4, prefix.length(), prefix.length() + nickname.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                }

            }
            text = ss;
        }

        // Only messages from visible senders are clickable.
        item.canclick = !msg.isHideUser();
        item.content = text;
        // handlePublicMsg receives the finished item before it is added to the room.
        room.handlePublicMsg(item);

        room.addMsgItem(item);
    }
}
