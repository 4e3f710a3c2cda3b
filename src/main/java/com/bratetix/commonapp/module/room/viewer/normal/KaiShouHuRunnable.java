/*
 * When run, starts shouHuLuxView playing, then calls refreshShouHuList, so the animation is
 * started before the list reload.
 */
package com.bratetix.commonapp.module.room.viewer.normal;

/** 有人开通守护：播放开守护动画，刷新守护列表 */
class KaiShouHuRunnable implements Runnable {
    final FullScreenPullActivity activity;
    KaiShouHuRunnable(FullScreenPullActivity a) { this.activity = a; }

    @Override
    public void run() {
        activity.shouHuLuxView.startPlay();
        activity.refreshShouHuList();
    }
}
