/*
 * Opens the identity screen from a web page's room action dialog: once the dialog reports it
 * opened, the route registered as "IDENTITYACTIVITY" is started from the owning WebActivity.
 */
package com.bratetix.commonapp.widget.activity.web;

import com.bratetix.commonapp.module.room.dialog.RoomActionDialog;
import com.bratetix.commonapp.router.activity.ActivityRouter;

class IdentityJumpHandler extends RoomActionDialog.RoomActionListener {

    final WebActivity webActivity;

    IdentityJumpHandler(WebActivity webActivity) {
        this.webActivity = webActivity;
    }

    @Override
    public void onOpen() {
        super.onOpen();
        ActivityRouter.of("IDENTITYACTIVITY").start(webActivity, null);
    }

    @Override
    public void onClose() {
        super.onClose();
    }
}
