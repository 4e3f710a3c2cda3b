package com.bratetix.commonapp.module.message.chat;

import android.content.Intent;
import android.os.Bundle;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.smack.socket.ChatConnection;

import lib.util.StringUtil;

/**
 * The chat screen (route "ROOMCHATACTIVITY"): with USERID and NICKNAME a chat with that user, with
 * GROUPID (the group's conversation id) and NICKNAME (its name) a group chat. It connects to the
 * chat relay as the logged-in user.
 */
public class RoomChatActivity extends BaseActivity implements ChatHostListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_chat);
        UserCache user = UserCache.getInstance();
        // Connects only when both an id and a token are set; otherwise the screen opens without a
        // relay connection.
        if (!StringUtil.isEmptyOrNull(user.userid) && !StringUtil.isEmptyOrNull(user.token)) {
            ChatConnection.get(this).connect(ApiHostConfig.host, user.userid, user.token);
        }
        Intent intent = getIntent();
        String groupId = intent.getStringExtra("GROUPID");
        ChatFragment fragment = new ChatFragment();
        // A missing or empty GROUPID means a one-to-one chat with USERID. Mode 0 is a chat and 1 a
        // group chat, as in ChatModel.
        if (StringUtil.isEmptyOrNull(groupId)) {
            fragment.setTargetId(intent.getStringExtra("USERID"));
            fragment.setChatMode(0);
        } else {
            fragment.setTargetId(groupId);
            fragment.setChatMode(1);
        }
        fragment.setTitle(intent.getStringExtra("NICKNAME"));
        fragment.setHostListener(this);
        // replace, not add, so a recreated activity ends up holding one chat fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.chatFL, fragment).commit();
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public boolean onBottomMarginChanged(int bottomMargin) {
        // false leaves moving the input bar to the fragment.
        return false;
    }
}
