/*
 * Builds prefix + nickname + space + action. The car wording is chosen only when there is a car
 * with a non-empty gift name. The nickname gets one colour, everything after it (space and action)
 * gets another, and the prefix keeps the default colour.
 */
package com.bratetix.commonapp.flavors;

import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.bratetix.commonapp.R;
import com.bratetix.live.entity.WelcomInfo;

import lib.util.StringUtil;

/**
 * The welcome line: prefix, coloured nickname, then "entered" (with the car's name if any).
 */
public class WelcomeTextHelper {

    public static Spannable getWelcomeText(String prefix, WelcomInfo info, Resources res) {
        String nickname = info.getUserinfo().getNickname();
        // A null nickname becomes empty, so the nickname span has zero length and both spans still
        // line up.
        if (nickname == null) {
            nickname = "";
        }
        WelcomInfo.Car car = info.getCar();
        String action;
        if (car != null && !StringUtil.isEmptyOrNull(car.getGiftname())) {
            action = res.getString(R.string.room_welcome_car, car.getGiftname());
        } else {
            action = res.getString(R.string.room_welcome);
        }
        SpannableString ss = new SpannableString(prefix + nickname + " " + action);
        int start = prefix.length();
        // Offsets start after the prefix, which must not be null. With a 6-character prefix and
        // nickname "Amy", the first span covers 6–9 and the second runs from 9 to the end.
        ss.setSpan(new ForegroundColorSpan(res.getColor(R.color.room_message_3)), start, start + nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(res.getColor(R.color.room_message_1)), start + nickname.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
