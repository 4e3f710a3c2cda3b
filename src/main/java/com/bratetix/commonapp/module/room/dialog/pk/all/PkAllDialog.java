/*
 * Shows a bottom sheet of live anchors, one row per LiveItem with a name and a PK button. Loading
 * starts in show(), and its result leaves as a PkAllListData event; the room is expected to hand
 * the list back through setPkList. setPkList stores the list in items and builds rows only once
 * the container exists, and afterOnCreate replays the stored items, so a list delivered before
 * creation is still drawn. Both kinds of tap go to the optional listener; only the PK tap
 * dismisses the dialog.
 */
package com.bratetix.commonapp.module.room.dialog.pk.all;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.extra.pk.PkFromDialog;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonapp.util.Downloader;
import com.bratetix.commonbase.base.dialog.BaseDialog;
import com.bratetix.live.entity.PKApplyInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;

/**
 * The anchors live now, to ask one for a PK ("v5/pk/anchor_list", posted as PkAllListData for the
 * room to hand back with setPkList). A tap on a name is about the user (his user id), a tap on
 * "PK" asks him (his room number).
 */
public class PkAllDialog extends BaseDialog {
    /**
     * Kept across setPkList calls, and the source the rows are rebuilt from.
     */
    private final ArrayList<LiveItem> items = new ArrayList<>();
    private LinearLayout listLL;
    private Listener listener;

    /** Also takes the answer to a PK asked of this room: accepting asks the asker back. */
    public static class Listener extends PkFromDialog.PkFromListener {
        public void onUserClick(String uid, String uname) {
        }

        public void onInviteClick(String roomnumber, String uname) {
        }

        /**
         * Passes the asker's from field and nickname to onInviteClick, so a room that overrides
         * only onInviteClick handles both its own invitations and accepted requests.
         */
        @Override
        public void onAccept(PKApplyInfo info) {
            onInviteClick(info.from, info.from_nickname);
        }
    }

    public PkAllDialog(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        // Each show() sends a new request, so reopening the dialog refreshes the list.
        load();
    }

    private void load() {
        RequestParam params = new Downloader.Params();
        params.add("token", UserCache.getInstance().getCache().token);
        Downloader.get(getContext()).post(ApiHostConfig.host + "v5/pk/anchor_list?", params, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage callMessage, String result) {
                PkAllListData data = new PkAllListData();
                // Any api_code other than "200" leaves data.list null. A missing api_code or
                // malformed JSON throws a RuntimeException here, which is recorded through
                // saveError, and the event with a null list is still posted below.
                try {
                    JsonObject reply = new Gson().fromJson(result, JsonObject.class);
                    if ("200".equals(reply.get("api_code").getAsString())) {
                        data.list = new Gson().fromJson(reply.get("data"), new TypeToken<ArrayList<LiveItem>>() {}.getType());
                    }
                } catch (RuntimeException e) {
                    Downloader.get(getContext()).saveError(callMessage, "pk/anchor_list?", result);
                }
                // Posted on every success path, so the subscriber always gets an answer, possibly
                // with a null list.
                EventBus.getDefault().post(data);
            }

            @Override
            public void onFailure(CallMessage callMessage, Throwable throwable) {
                // A network failure posts the same event with a null list.
                EventBus.getDefault().post(new PkAllListData());
            }
        });
    }

    /**
     * Copies the given list into items, and a null list clears it. Before onSetContentView there
     * is no container, so only items is updated.
     */
    public void setPkList(ArrayList<LiveItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        if (listLL == null) {
            return;
        }
        // The rows are rebuilt from scratch on each call, so repeated calls don't duplicate them.
        listLL.removeAllViews();
        for (final LiveItem item : items) {
            LinearLayout row = new LinearLayout(getContext());
            TextView name = new TextView(getContext());
            name.setText(item.nickname);
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUserClick(item.userid, item.nickname);
                    }
                }
            });
            TextView pk = new TextView(getContext());
            pk.setText(R.string.anchor_pk_invite);
            pk.setTag(item.haoma);
            pk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the PK button closes the sheet; a name tap leaves it open.
                    dismiss();
                    if (listener != null) {
                        listener.onInviteClick(item.haoma, item.nickname);
                    }
                }
            });
            // Zero width with weight 1 gives the name all the space the PK button leaves.
            row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            row.addView(pk);
            listLL.addView(row);
        }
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
        initWindow(1.0f, 0.5f, Gravity.BOTTOM);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // Passes a copy because setPkList clears items first; passing items itself would empty the
        // list before the addAll and draw no rows.
        setPkList(new ArrayList<>(items));
    }
}
