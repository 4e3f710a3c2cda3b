/*
 * Animation callback that, when fired, removes its DisplayObject from the view's flashView and
 * then submits the view's cleanup task.
 */
package com.bratetix.commonapp.widget.view.roomlux;

import lib.flashsupport.DisplayObject;
import lib.flashsupport.callback.AnimCallBack;

/**
 * DisplayObject 清理回调任务
 */
class RemoveDisplayObjectCallback implements AnimCallBack {

    final LuxGiftView view;
    final DisplayObject displayObject;
    RemoveDisplayObjectCallback(LuxGiftView view, DisplayObject displayObject) {
        this.view = view;
        this.displayObject = displayObject;
    }

    @Override
    public void call() {
        // The object is detached from flashView before cleanup is submitted.
        view.flashView.removeChild(displayObject);
        view.submitCleanupTask();
    }
}
