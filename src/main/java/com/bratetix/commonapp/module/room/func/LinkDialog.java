/*
 * Lists the anchor's link-mic actions as text rows in a bottom dialog and routes a tap to the
 * listener. Each row's tag is one of the action constants. afterOnCreate adds the rows in a fixed
 * order, and subclasses can drop rows by overriding shows. A tap dismisses the dialog, then calls
 * the listener method for its tag, passing the user id set by setUserId for the per-user actions.
 */
package com.bratetix.commonapp.module.room.func;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.base.dialog.BaseDialog;

/**
 * The anchor's link-mic actions: for one user (take his apply, invite him, take him off the
 * seat) and for the room (the seat list, the applies, end all links). Each action closes the
 * dialog and goes to the listener.
 */
public class LinkDialog extends BaseDialog {
    /**
     * Row tags; onClick switches on these values, and any tag not matched earlier falls to
     * close-all.
     */
    public static final String ACCEPT = "accept", INVITE = "invite", KICK = "kick", LIST = "list", APPLY = "apply", CLOSE_ALL = "closeall";
    /**
     * Null until setUserId; then passed unchanged to accept, invite and kick.
     */
    protected String userId;
    protected Listener listener;
    private LinearLayout listLL;

    public static class Listener {
        public void onCloseAll() {
        }

        public void onAccept(String uid) {
        }

        public void onShowList() {
        }

        public void onShowApply() {
        }

        public void onInvite(String uid) {
        }

        public void onKick(String uid, boolean black) {
        }
    }

    public LinkDialog(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        listLL = new LinearLayout(getContext());
        listLL.setOrientation(LinearLayout.VERTICAL);
        setContentView(listLL);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        initWindow(1.0f, 0, Gravity.BOTTOM);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // Rows appear in this call order.
        addItem(ACCEPT, R.string.anchor_link_accept);
        addItem(INVITE, R.string.anchor_link_invite);
        addItem(KICK, R.string.anchor_link_kick);
        addItem(LIST, R.string.anchor_link_list);
        addItem(APPLY, R.string.anchor_link_apply);
        addItem(CLOSE_ALL, R.string.anchor_link_close_all);
    }

    /** Whether the action is offered. */
    protected boolean shows(String action) {
        // Every action is offered here; a subclass may return false to leave a row out.
        return true;
    }

    protected void addItem(String action, int text) {
        // A row skipped here never exists, so its action cannot reach the listener.
        if (!shows(action)) {
            return;
        }
        TextView item = new TextView(getContext());
        item.setText(text);
        // The action name goes in the tag so onClick can tell the rows apart.
        item.setTag(action);
        item.setPadding(24, 16, 24, 16);
        item.setOnClickListener(this);
        listLL.addView(item);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs, and even when there is no listener.
        dismiss();
        if (listener == null) {
            return;
        }
        switch ((String) v.getTag()) {
            case ACCEPT:
                listener.onAccept(userId);
                break;
            case INVITE:
                listener.onInvite(userId);
                break;
            case KICK:
                // This dialog always asks for a kick without the black flag.
                listener.onKick(userId, false);
                break;
            case LIST:
                listener.onShowList();
                break;
            case APPLY:
                listener.onShowApply();
                break;
            default:
                // Only the close-all row reaches here, since addItem tags rows with these six
                // constants.
                listener.onCloseAll();
                break;
        }
    }
}
