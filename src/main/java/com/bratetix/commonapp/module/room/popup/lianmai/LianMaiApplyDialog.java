/*
 * Lists pending link applications in a vertical layout built in code, with one row per apply
 * showing its nickname plus accept and refuse buttons. The caller's list is copied for display but
 * also kept. An answer removes the apply from both lists, redraws the rows and then reports it to
 * the Listener. fill draws the rows both when the list is set and once the dialog is created.
 */
package com.bratetix.commonapp.module.room.popup.lianmai;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.base.dialog.BaseDialog;
import com.bratetix.live.entity.UserLianMaiApplyInfo;

import java.util.ArrayList;

/**
 * The viewers asking the anchor for a mic seat: each one may be taken onto a seat or turned
 * away. The answered apply leaves the list.
 */
public class LianMaiApplyDialog extends BaseDialog {
    /**
     * The copy shown in the rows; only setApplyList and the buttons change it.
     */
    private final ArrayList<UserLianMaiApplyInfo> applies = new ArrayList<>();
    /**
     * The caller's own list, which is shortened in place when an apply is answered.
     */
    private ArrayList<UserLianMaiApplyInfo> roomList;
    private LinearLayout listLL;
    private Listener listener;

    public static class Listener {
        public void onAccept(UserLianMaiApplyInfo info) {
        }

        public void onRefuse(UserLianMaiApplyInfo info) {
        }
    }

    public LianMaiApplyDialog(Context context) {
        super(context);
    }

    public void setActivity(Activity activity) {
        setOwnerActivity(activity);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The room's list: answering an apply takes it out of it. */
    public void setApplyList(ArrayList<UserLianMaiApplyInfo> list) {
        roomList = list;
        // Example: a list of three gives three rows, while a null list clears the copy and shows
        // the empty text.
        applies.clear();
        if (list != null) {
            applies.addAll(list);
        }
        fill();
    }

    private void fill() {
        // Before the content view exists there is nothing to draw into, so afterOnCreate draws
        // later.
        if (listLL == null) {
            return;
        }
        listLL.removeAllViews();
        if (applies.isEmpty()) {
            TextView empty = new TextView(getContext());
            empty.setText(R.string.anchor_link_no_apply);
            listLL.addView(empty);
        }
        for (final UserLianMaiApplyInfo info : applies) {
            LinearLayout row = new LinearLayout(getContext());
            TextView name = new TextView(getContext());
            name.setText(info.nickname);
            // A width of 0 with weight 1 gives the name all the space the two buttons leave.
            row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            row.addView(button(R.string.anchor_link_accept, info, true));
            row.addView(button(R.string.anchor_link_refuse, info, false));
            listLL.addView(row);
        }
    }

    private TextView button(int text, final UserLianMaiApplyInfo info, final boolean accept) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTag((accept ? "accept_" : "refuse_") + info.userid);
        // setPadding takes pixels, not density-independent units.
        button.setPadding(16, 8, 16, 8);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both lists drop the apply before the redraw, so its row is already gone when the
                // listener runs.
                applies.remove(info);
                if (roomList != null) {
                    roomList.remove(info);
                }
                fill();
                if (listener == null) {
                    return;
                }
                if (accept) {
                    listener.onAccept(info);
                } else {
                    listener.onRefuse(info);
                }
            }
        });
        return button;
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
        fill();
    }
}
