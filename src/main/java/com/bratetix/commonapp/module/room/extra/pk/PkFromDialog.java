/*
 * Shows an incoming PK request and reports whether the user accepts it. setApplyInfo fills in the
 * title, sender name, time and description. Once the views exist, it also registers this dialog on
 * the default EventBus and asks UserInfoLoader for the sender's PK level and profile. The two
 * onUserInfoResult subscribers keep only replies about applyInfo.from, cache them, and draw the
 * avatar, level and PK level badge. Every button closes the dialog: OK leads to onAccept, and the
 * others lead to onReject through onDismiss.
 */
package com.bratetix.commonapp.module.room.extra.pk;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.module.user.UserInfoLoader;
import com.bratetix.commonapp.module.user.OtherUserData;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.pojo.user.pk.PKLevelInfo;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.view.user.LevelView;
import com.bratetix.commonbase.base.dialog.BaseDialog;
import com.bratetix.live.entity.PKApplyInfo;

import lib.util.StringUtil;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PkFromDialog extends BaseDialog implements DialogInterface.OnDismissListener {

    private ImageView iconView;
    private TextView titleView;
    private TextView timeView;
    private TextView numberView;
    private TextView desView;
    private TextView refuseView;
    private TextView okView;
    private ImageView closeView;
    private PkFromListener listener;
    private PKApplyInfo applyInfo;
    private ImageView avatarView;
    private LevelView levelView;
    private UserInfoLoader userInfoLoader;
    private OtherUserData otherUser;
    /**
     * Holds 0 when not registered and 1 when registered; registerEvents and unregisterEvents check
     * it so repeated calls never register or unregister twice.
     */
    private int state;//是否订阅事件
    /**
     * Set by the OK button just before cancel so that onDismiss skips onReject; onDismiss clears
     * it again.
     */
    private boolean clicked;
    /**
     * Chooses the top icon in show, so it must be set before show is called.
     */
    private boolean invite;
    private ImageView pkLevelView;
    private PKLevelData pkLevel;

    public PkFromDialog(@NonNull Context context) {
        super(context);
        clicked = false;
        state = 0;
    }

    public PkFromDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected PkFromDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void registerEvents() {
        if (state == 0) {
            EventBus.getDefault().register(this);
            state = 1;
        }
    }

    private void unregisterEvents() {
        if (state == 1) {
            EventBus.getDefault().unregister(this);
            state = 0;
        }
    }

    private void showLevelImage(String imgUrl) {
        if (pkLevelView != null) {
            pkLevelView.setVisibility(View.VISIBLE);
            ImageLoader.load(getContext(), pkLevelView, ApiHostConfig.getImageUrl(imgUrl));
        }
    }

    private void hideLevelImage() {
        if (pkLevelView != null) {
            pkLevelView.setVisibility(View.GONE);
        }
    }

    public void setApplyInfo(PKApplyInfo info) {
        this.applyInfo = info;
        // Each view is null-checked because this can run before onFindView; afterOnCreate calls it
        // again with the stored info once the views exist.
        if (titleView != null) {
            // A pk_type of 2 picks the second title and any other value picks the first; the
            // description below has three branches: 1, 2 and everything else.
            if (info.pk_type == 2) {
                titleView.setText(getContext().getString(R.string.PK_title_2));
            } else {
                titleView.setText(getContext().getString(R.string.PK_title_1));
            }
        }
        // timeView is only checked through numberView, since both are found together in
        // onFindView.
        if (numberView != null) {
            numberView.setText(applyInfo.from_nickname);
            timeView.setText(applyInfo.time);
        }
        if (desView != null) {
            if (info.pk_type == 1) {
                desView.setText(getContext().getResources().getString(R.string.PK_txt_luandou_2));
            } else if (info.pk_type == 2) {
                desView.setText(getContext().getResources().getString(R.string.PK_txt_11));
            } else {
                desView.setText(getContext().getResources().getString(R.string.PK_txt_2));
            }
        }
        if (pkLevelView != null) {
            loadUserInfo(applyInfo.from);
        }
    }

    /**
     * Registers this dialog on the EventBus before asking UserInfoLoader for the PK level and the
     * profile of the given user number; the loader is created once from the activity's application
     * and then reused.
     */
    private void loadUserInfo(String usernumber) {
        registerEvents();
        if (userInfoLoader == null) {
            userInfoLoader = new UserInfoLoader(getActivity().getApplication());
        }
        userInfoLoader.requestPkLevel(usernumber);
        userInfoLoader.requestUserInfo((String) null, usernumber);
    }


    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // Runs once the views are found: it reapplies a request set earlier, then redraws any
        // reply already cached in pkLevel or otherUser.
        if (applyInfo != null) {
            setApplyInfo(applyInfo);
        }
        if (pkLevelView != null) {
            if (pkLevel != null) {
                onUserInfoResult(pkLevel);
            }
            if (otherUser != null) {
                onUserInfoResult(otherUser);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.iv_close:
                break;
            case R.id.tv_ok:
                // clicked must be set before cancel, otherwise onDismiss would also report a
                // reject.
                clicked = true;
                if (listener != null) {
                    listener.onAccept(applyInfo);
                }
                break;
        }
        // Close, OK and refuse all end here; cancel dismisses the dialog, and since
        // setCancelable(false) blocks back and outside taps, these buttons are the user's way to
        // close it.
        cancel();
        unregisterEvents();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dismissal that did not come from OK counts as a rejection, so close, refuse and a
        // dismiss from code all call onReject; after OK the flag is only reset.
        if (clicked) {
            clicked = false;
            return;
        }
        if (listener != null) {
            listener.onReject(applyInfo);
        }
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        iconView = (ImageView) findViewById(R.id.iv_icon);
        titleView = (TextView) findViewById(R.id.tv_title);
        timeView = (TextView) findViewById(R.id.tv_time);
        numberView = (TextView) findViewById(R.id.tv_number);
        refuseView = (TextView) findViewById(R.id.tv_refuse);
        okView = (TextView) findViewById(R.id.tv_ok);
        desView = (TextView) findViewById(R.id.tv_des);
        closeView = (ImageView) findViewById(R.id.iv_close);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        levelView = (LevelView) findViewById(R.id.levelView);
        pkLevelView = (ImageView) findViewById(R.id.iv_pklevel);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        initWindow(0.8f, 0, Gravity.CENTER);
        // Touches outside the dialog and the back key do not close it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_pk_from);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        if (closeView != null) {
            closeView.setOnClickListener(this);
        }
        okView.setOnClickListener(this);
        refuseView.setOnClickListener(this);
        setOnDismissListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoResult(OtherUserData data) {
        // applyInfo must already be set, as it is before loadUserInfo registers this dialog;
        // replies for other users are ignored, and a match is cached even when it carries no User.
        if (StringUtil.isEmptyOrNull(data.usernumber)) {
            return;
        }
        if (data.usernumber.equals(applyInfo.from)) {
            otherUser = data;
        } else {
            return;
        }
        User user = data.user;
        if (user == null) {
            return;
        }
        if (avatarView != null) {
            ImageLoader.load(getContext(), avatarView, ApiHostConfig.getAvatarUrl(user.id, user.update_avatar_time));
        }
        if (levelView != null) {
            levelView.setLevel(user.rank_id, user.anchor_rank_id);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoResult(PKLevelData data) {
        PKLevelInfo pkLevelInfo = data.pkLevelInfo;
        boolean isOtherUser = false;
        // PK level replies are matched on roomnumber against the sender id applyInfo.from; a reply
        // that does not match changes nothing.
        if (!StringUtil.isEmptyOrNull(data.roomnumber) && data.roomnumber.equals(applyInfo.from)) {
            pkLevel = data;
            isOtherUser = true;
        }
        if (isOtherUser) {//是需要关注的用户信息
            // The badge appears only when the level string is non-empty and uses level_img for the
            // picture; otherwise it is hidden.
            if (pkLevelInfo != null && !StringUtil.isEmptyOrNull(pkLevelInfo.level)) {
                showLevelImage(pkLevelInfo.level_img);
            } else {
                hideLevelImage();
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // Runs on every show, so changing invite between shows swaps the icon.
        if (invite) {
            iconView.setImageResource(R.drawable.ic_3pk_invite);
        } else {
            iconView.setImageResource(R.drawable.ic_pk_from_topicon);
        }
    }

    public void setInvite(boolean invite) {
        this.invite = invite;
    }

    /**
     * Both callbacks are empty by default, so callers override only what they need; onReject can
     * fire for any dismissal not started by OK.
     */
    public static class PkFromListener {
        public void onAccept(PKApplyInfo info) {
        }

        public void onReject(PKApplyInfo info) {
        }
    }

    public void setListener(PkFromListener listener) {
        this.listener = listener;
    }

}
