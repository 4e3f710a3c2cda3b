/*
 * Keeps its own list of the users waiting for the mic and draws one text row per user, in list
 * order, but only while the view is visible; showUsers makes it visible first, then fills it. Rows
 * can be tapped only when the viewer was set as admin or anchor at the time they were drawn.
 */
package com.bratetix.commonapp.widget.view.roomuser.micwaituser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.live.entity.MicStatusInfo;

import java.util.ArrayList;

/**
 * The users waiting for a mic seat, in the order they applied. The anchor or an admin may tap one
 * to handle him (the listener).
 */
public class MicWaitUserRL extends LinearLayout {
    private final ArrayList<MicStatusInfo.User> users = new ArrayList<>();
    private boolean isAdmin;
    private boolean isAnchor;
    private Listener listener;

    public static class Listener {
        public void onUserClick(MicStatusInfo.User user) {
        }
    }

    public MicWaitUserRL(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MicWaitUserRL(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public void setAnchor(boolean anchor) {
        isAnchor = anchor;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The wait list changed; shown rows follow it. */
    public void setUsers(ArrayList<MicStatusInfo.User> list) {
        // The users are copied into this view's own list, so later changes to the caller's list
        // don't show; null leaves it empty.
        users.clear();
        if (list != null) {
            users.addAll(list);
        }
        // A hidden view keeps the data; showUsers draws it when opening.
        if (getVisibility() == View.VISIBLE) {
            fill();
        }
    }

    public void showUsers(ArrayList<MicStatusInfo.User> list) {
        setVisibility(View.VISIBLE);
        setUsers(list);
    }

    private void fill() {
        removeAllViews();
        for (final MicStatusInfo.User user : users) {
            TextView item = new TextView(getContext());
            item.setText(user.nickname);
            item.setPadding(16, 8, 16, 8);
            // Read at draw time: a later setAdmin or setAnchor changes the rows only at the next
            // fill.
            if (isAdmin || isAnchor) {
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onUserClick(user);
                        }
                    }
                });
            }
            addView(item);
        }
    }

    /**
     * Rows already drawn stay until the next fill.
     */
    public void release() {
        users.clear();
        listener = null;
    }
}
