/*
 * Offers up to three actions on one user in a bottom dialog: set or remove admin, take him off the
 * mic seat, and put him out of the room. The setters fill in the user id, the mic and owner flags,
 * the admin list and the extra parameters before show. show then picks the admin label and which
 * rows appear. A tap dismisses the dialog and calls the listener with the user id and the same
 * parameter map.
 */
package com.bratetix.commonapp.module.room.manage;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.base.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What a room manager can do with a user: make him an admin or no longer one (the owner only),
 * take him off the mic, or put him out of the room.
 */
public class RoomManageDialog extends BaseDialog {
    private Listener listener;
    private String userId;
    /**
     * Whether the target user sits on a mic seat; controls the mic row.
     */
    private boolean mounter;
    /**
     * Whether the one managing is the owner; controls the admin row.
     */
    private boolean manager;
    /**
     * Ids of the room's admins; decides both the admin row's label and the flag sent on a tap.
     */
    private ArrayList<String> admins = new ArrayList<>();
    /**
     * Passed unchanged to every listener call; setManageParams may replace it with null.
     */
    private HashMap<String, String> manageParams = new HashMap<>();
    private TextView adminView;
    private TextView micView;
    private TextView kickView;

    public RoomManageDialog(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** The user sits on a mic seat. */
    public void setIsMounter(boolean mounter) {
        this.mounter = mounter;
    }

    /** The one who manages is the room's owner. */
    public void setIsManager(boolean manager) {
        this.manager = manager;
    }

    public void setAdmins(ArrayList<String> admins) {
        // A null list becomes empty, so the contains checks still work and the user reads as not
        // an admin.
        this.admins = admins == null ? new ArrayList<String>() : admins;
    }

    public void setManageParams(HashMap<String, String> params) {
        this.manageParams = params;
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_viewer_menu);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        adminView = findViewById(R.id.tv_option1);
        micView = findViewById(R.id.tv_option2);
        kickView = findViewById(R.id.tv_option3);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        initWindow(1f, 0, Gravity.BOTTOM);
        micView.setText(R.string.viewer_seat_kick);
        kickView.setText(R.string.viewer_kick);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        adminView.setOnClickListener(this);
        micView.setOnClickListener(this);
        kickView.setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
    }

    @Override
    public void show() {
        super.show();
        // Worked out on each show, so setter changes made between shows take effect; a user
        // already in admins gets the remove label.
        adminView.setText(admins.contains(userId) ? R.string.viewer_admin_remove : R.string.viewer_admin_set);
        adminView.setVisibility(manager ? View.VISIBLE : View.GONE);
        micView.setVisibility(mounter ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Any tap closes the dialog; the cancel row matches no branch below, so the listener hears
        // nothing from it.
        dismiss();
        if (listener == null) {
            return;
        }
        if (v == adminView) {
            // Sends the wanted new state: a user in admins gives false (remove), and any other
            // user gives true (set).
            listener.onSetAdmin(userId, !admins.contains(userId), manageParams);
        } else if (v == micView) {
            listener.onKickMic(userId, manageParams);
        } else if (v == kickView) {
            listener.onKickOut(userId, manageParams);
        }
    }

    /** Empty defaults; callers override what they need. */
    public static class Listener {
        public void onSetAdmin(String userId, boolean admin, HashMap<String, String> params) {
        }

        public void onKickMic(String userId, HashMap<String, String> params) {
        }

        public void onKickOut(String userId, HashMap<String, String> params) {
        }
    }
}
