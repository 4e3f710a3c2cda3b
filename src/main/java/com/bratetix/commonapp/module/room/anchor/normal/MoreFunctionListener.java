/*
 * Handles the actions of the more-functions dialog for the pushing activity. Each override calls
 * the base listener first, then opens another dialog or web page, toggles activity or view state,
 * or sends a room command. Toggles read the new state back from its owner and pass it to
 * moreFunctionDialog so the dialog's switches match. Room commands go to RoomService when it is
 * running and to roomConnection when it is non-null. The audio link, video link and score PK
 * actions stop early while isAnyStateActive reports true.
 */
package com.bratetix.commonapp.module.room.anchor.normal;

import android.content.Intent;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.module.room.dialog.morefunction.MoreFunctionDialog;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.pojo.game.GameItem;
import com.bratetix.commonbase.config.UrlParams;

class MoreFunctionListener extends MoreFunctionDialog.Listener {
    final FullScreenPushActivity activity;
    MoreFunctionListener(FullScreenPushActivity a) { this.activity = a; }

    @Override
    public void onGameClick(GameItem item) {
        super.onGameClick(item);
        // Only the item's url and height reach openGame; no other GameItem field is used here.
        activity.openGame(item.url, item.height);
    }

    @Override
    public void onLinkListClick() {
        super.onLinkListClick();
        activity.showLinkList();
    }

    @Override
    public void onEffectClick() {
        super.onEffectClick();
        // Flips gift effects, then reads the flag back from luxGiftView for both the tip and the
        // dialog instead of keeping a local copy.
        activity.luxGiftView.setGiftEnabled(!activity.luxGiftView.isGiftEnabled());
        if (activity.luxGiftView.isGiftEnabled()) {
            activity.showTip(activity.getResources().getString(R.string.ROOM_tip_13));
        } else {
            activity.showTip(activity.getResources().getString(R.string.ROOM_tip_14));
        }

        activity.moreFunctionDialog.updateEffect(activity.luxGiftView.isGiftEnabled());
    }

    @Override
    public void onBeautyClick() {
        super.onBeautyClick();
        activity.toggleBeauty();
        // This must run after toggleBeauty so the dialog shows the state after the toggle.
        activity.moreFunctionDialog.updateBeauty(activity.isBeautyOn());
    }

    @Override
    public void onFilterClick() {
        super.onFilterClick();
        activity.showFilterDialog();
    }

    @Override
    public void onSwitchCameraClick() {
        super.onSwitchCameraClick();
        activity.switchCamera2();
    }

    @Override
    public void onFlyMsgClick() {
        super.onFlyMsgClick();
        boolean visible = false;
        // The view's own visibility is the only record of this toggle. INVISIBLE, unlike GONE,
        // keeps the view's layout space.
        if (activity.normalFlyMsgView.getVisibility() == View.VISIBLE) {
            activity.normalFlyMsgView.setVisibility(View.INVISIBLE);
        } else {
            activity.normalFlyMsgView.setVisibility(View.VISIBLE);
            visible = true;
        }
        activity.moreFunctionDialog.updateFlyMsg(visible);
    }

    @Override
    public void onShareClick() {
        super.onShareClick();
        activity.shareHelper.share(activity, activity.roomNumber);
    }

    @Override
    public void onMusicClick() {
        super.onMusicClick();
        activity.showMusicDialog();
    }

    @Override
    public void onSoundClick() {
        super.onSoundClick();
        activity.luxGiftView.setMusicEnabled(!activity.luxGiftView.isMusicEnabled());
        if (activity.luxGiftView.isMusicEnabled()) {
            activity.showTip(activity.getResources().getString(R.string.ROOM_tip_11));
        } else {
            activity.showTip(activity.getResources().getString(R.string.ROOM_tip_12));
        }
        activity.moreFunctionDialog.updateSound(activity.luxGiftView.isMusicEnabled());
    }

    @Override
    public void onTorchClick() {
        super.onTorchClick();
        activity.toggleTorch2();
        // The torch switch is refreshed with both the flag and whether the front camera is in use,
        // both read after the toggle.
        activity.moreFunctionDialog.updateTorch(activity.isFlagDcSet(), activity.isFrontCamera2());
    }

    @Override
    public void onScorePkClick() {
        super.onScorePkClick();
        // Returning before pkMode is assigned means an active state leaves the previous mode
        // untouched.
        if (activity.isAnyStateActive()) {
            return;
        }
        // PkResultListener later reads pkMode: 1 is score PK, 2 is streak PK, and any other value
        // is the plain PK.
        activity.pkMode = 1;
        activity.showPkDialog();
    }

    @Override
    public void onUserInfoClick() {
        super.onUserInfoClick();
        activity.showUserInfoDialog();
    }

    @Override
    public void onAudioLinkClick() {
        super.onAudioLinkClick();
        if (activity.isAnyStateActive()) {
            return;
        }
        // The two channels are tried independently, so the request may go through either, both or
        // neither.
        if (RoomService.isRunning()) {
            RoomService.getInstance().startAudioLink();
        }
        if (activity.roomConnection != null) {
            activity.roomConnection.startAudioLink();
        }
    }

    @Override
    public void onMirrorClick() {
        super.onMirrorClick();
        activity.toggleMirror();
        activity.moreFunctionDialog.updateMirror(activity.isMirrorEnabled());
    }

    @Override
    public void onPkClick() {
        super.onPkClick();
        // Mode 0 selects the plain PK path. Unlike score PK, no active-state check runs here.
        activity.pkMode = 0;
        activity.showPkDialog();
    }

    @Override
    public void onPasterClick() {
        super.onPasterClick();
        Intent intent = new Intent();
        // The paster page URL is the configured host plus a fixed path; UrlParams then adds the
        // token and the room number.
        String url = ApiHostConfig.host + "iumobile/h5/templates/paster.html";
        url = UrlParams.appendTokenRoom(url, UserCache.getInstance().getCache().token, activity.roomNumber);

        intent.putExtra("URL", url);
        ActivityRouter.of("WEBACTIVITY").start(activity, intent);
    }

    @Override
    public void onPauseClick() {
        super.onPauseClick();
        // A paused room whose shoufei_type is "2" is not unpaused here; a warning is shown
        // instead. Any other type, or a room that is not paused, toggles normally.
        if ("2".equals(activity.roomInfo.shoufei_type) && activity.isRoomPaused) {
            activity.showWarning(activity.getResources().getString(R.string.shoufei_mode_bunengguan));
        } else {
            activity.toggleRoomPaused();
            activity.moreFunctionDialog.updatePause(activity.isRoomPaused);
        }
    }

    @Override
    public void onShowerCateClick() {
        super.onShowerCateClick();
        activity.updateShowerCate();
        activity.moreFunctionDialog.updatePause(activity.hasRoomPassword());
    }

    @Override
    public void onTaskClick() {
        super.onTaskClick();
        activity.showTaskDialog();
    }

    @Override
    public void onVideoLinkClick() {
        super.onVideoLinkClick();
        if (activity.isAnyStateActive()) {
            return;
        }
        if (RoomService.isRunning()) {
            RoomService.getInstance().startVideoLink();
        }
        if (activity.roomConnection != null) {
            activity.roomConnection.startVideoLink();
        }
    }

    @Override
    public void onRankClick() {
        super.onRankClick();
        activity.showRankDialog();
    }

    @Override
    public void onStreakPkClick() {
        super.onStreakPkClick();
        activity.pkMode = 2;
        activity.showPkDialog();
    }

    @Override
    public void onRoomPasswordClick() {
        super.onRoomPasswordClick();
        Intent intent = new Intent();
        // The URL ends with "?" before appendToken runs. Unlike the paster page, only the token is
        // added, not the room number.
        String url = ApiHostConfig.host + "iumobile/h5/templates/room_password.html" + "?";

        url = UrlParams.appendToken(url, activity.userCache.token);
        intent.putExtra("URL", url);
        ActivityRouter.of("WEBACTIVITY").start(activity, intent);
    }

    @Override public void onMicSwitch(boolean isOn) {
        super.onMicSwitch(isOn);
        //麦克风开关
        if (isOn) {
            // Both the helper's mute flag and the streamer's audio mute are set, keeping the two
            // in step for either value of isOn.
            activity.agoraHelper.setMute(false);
            activity.agoraHelper.getStreamer().setMuteAudio(false);
        } else {
            activity.agoraHelper.setMute(true);
            activity.agoraHelper.getStreamer().setMuteAudio(true);
        }
    }
    @Override public void onEarReturnSwitch(boolean isOn) {
        super.onEarReturnSwitch(isOn);
        // The flag is stored first, and then updateEarReturn is called to apply the change.
        activity.isEarReturnOn = isOn;
        activity.updateEarReturn();
    }
    @Override public void onVideoOptionSwitch(boolean isOn) {
        super.onVideoOptionSwitch(isOn);
        // Only the flag changes here; no other call is made.
        activity.isVideoOptionOn = isOn;
    }

    @Override
    public void onClose() {
        super.onClose();
    }
}
