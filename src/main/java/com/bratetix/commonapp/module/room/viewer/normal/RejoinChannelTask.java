/*
 * Joins the current room's channel through agoraHelper with the cached Agora uid: joinChannel when
 * canReceiveApply is set, the audience join otherwise.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

/** 离开上一个频道后加入新频道：主持以主播身份，其余以观众身份 */
class RejoinChannelTask implements Runnable {
    final FullScreenPullActivity activity;
    RejoinChannelTask(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void run() {
        // Skipped when no helper exists or beautyEnabled is false, so nothing is joined.
        if (activity.agoraHelper == null || !activity.beautyEnabled) {
            return;
        }
        if (activity.canReceiveApply) {
            activity.agoraHelper.joinChannel(activity, activity.currentRoomNumber, activity.userCache.getAgoraUid());
        } else {
            activity.agoraHelper.joinAudienceChannel(activity.currentRoomNumber, activity.userCache.getAgoraUid());
        }
    }
}
