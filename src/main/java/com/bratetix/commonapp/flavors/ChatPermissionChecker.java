/*
 * Each check starts from a CheckResult that allows chat. It turns chat off, with a localized
 * reason, only when a rule fails. Neither check touches the fee fields.
 */
package com.bratetix.commonapp.flavors;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.pojo.user.User;

import lib.util.StringUtil;

/**
 * Who may chat: the user must be logged in, and the other user must exist and be someone else.
 */
public class ChatPermissionChecker {

    public static CheckResult checkSelf(UserCache userCache) {
        CheckResult result = new CheckResult();
        // A null cache, an empty user id or an empty token each count as not logged in.
        if (userCache == null || StringUtil.isEmptyOrNull(userCache.userid) || StringUtil.isEmptyOrNull(userCache.token)) {
            result.canChat = false;
            result.reason = App.getApp().getString(R.string.chat_need_login);
        }
        return result;
    }

    public static CheckResult checkRemote(User user) {
        CheckResult result = new CheckResult();
        if (user == null) {
            result.canChat = false;
            result.reason = App.getApp().getString(R.string.chat_user_missing);
        } else if (user.id != null && user.id.equals(UserCache.getInstance().userid)) {
            result.canChat = false;
            result.reason = App.getApp().getString(R.string.chat_self_tip);
        }
        return result;
    }
}
