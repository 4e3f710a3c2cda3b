package com.bratetix.commonapp.widget.view.roomuser;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.util.Downloader;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;

/**
 * A panel over the room listing users of one kind (viewers, nobles, guards, fans, admins, the
 * black list), as the server has them ("v5/room/userlist"). It is hidden until shown; back hides
 * it. A tap on a user goes to the listener.
 */
public class RoomUserPanel extends LinearLayout {
    /**
     * Each entry is {userid, nickname}, in the order of the reply.
     */
    protected final ArrayList<String[]> users = new ArrayList<>();
    protected Activity activity;
    protected String roomNumber;
    protected String type;
    protected boolean isAnchor;
    private Listener listener;

    public static class Listener {
        public void onUserClick(String userid, String nickname) {
        }
    }

    public RoomUserPanel(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public RoomUserPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setAnchor(boolean isAnchor) {
        this.isAnchor = isAnchor;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Shows the panel with the users of type in room, loaded anew. */
    public void show(String type, String room) {
        this.type = type;
        this.roomNumber = room;
        setVisibility(View.VISIBLE);
        load();
    }

    /** Loads the list again when it is shown. */
    public void refreshList() {
        // A hidden panel is not reloaded; show loads it anyway.
        if (getVisibility() == View.VISIBLE && type != null) {
            load();
        }
    }

    /** Back hides the panel when it is shown; then it takes the back press (false). */
    public boolean canBack() {
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
            return false;
        }
        return true;
    }

    protected void load() {
        RequestParam params = new Downloader.Params();
        // The request carries the current user's token.
        params.add("token", UserCache.getInstance().getCache().token);
        params.add("roomnumber", roomNumber);
        params.add("type", type);
        addParams(params);
        // The type at the time of asking. A reply for a type that is no longer shown is dropped
        // below.
        final String loadedType = type;
        Downloader.get(getContext()).post(ApiHostConfig.host + "v5/room/userlist?", params, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage callMessage, String result) {
                try {
                    JsonObject reply = new Gson().fromJson(result, JsonObject.class);
                    // api_code is compared as a string. Any other code leaves the list as it was.
                    if ("200".equals(reply.get("api_code").getAsString()) && loadedType.equals(type)) {
                        // The list is cleared only for a good reply, so a failed load keeps the
                        // old rows.
                        users.clear();
                        for (JsonElement e : reply.getAsJsonArray("data")) {
                            JsonObject user = e.getAsJsonObject();
                            users.add(new String[]{user.get("userid").getAsString(), user.get("nickname").getAsString()});
                        }
                        onLoaded();
                    }
                } catch (RuntimeException e) {
                    // Non-JSON or a missing field ends here and the reply is saved. If parsing
                    // stops midway, users keeps the rows read so far but the views are not
                    // rebuilt.
                    Downloader.get(getContext()).saveError(callMessage, "room/userlist?", result);
                }
            }

            @Override
            public void onFailure(CallMessage callMessage, Throwable throwable) {
            }
        });
    }

    /** More of what the list is asked with. */
    protected void addParams(RequestParam params) {
    }

    /** A line over the list; none when null. */
    protected String title() {
        return null;
    }

    protected void onLoaded() {
        // All rows are rebuilt on each load. The padding is in pixels.
        removeAllViews();
        if (title() != null) {
            TextView titleText = new TextView(getContext());
            titleText.setText(title());
            titleText.setPadding(16, 8, 16, 8);
            addView(titleText);
        }
        for (final String[] user : users) {
            TextView item = new TextView(getContext());
            item.setText(user[1]);
            item.setPadding(16, 8, 16, 8);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUserClick(user[0], user[1]);
                    }
                }
            });
            addView(item);
        }
    }

    /**
     * Only the references are dropped; the rows and users stay.
     */
    public void release() {
        listener = null;
        activity = null;
    }
}
