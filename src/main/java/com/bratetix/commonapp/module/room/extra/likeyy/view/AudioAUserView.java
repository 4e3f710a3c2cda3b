package com.bratetix.commonapp.module.room.extra.likeyy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.live.entity.MicStatusInfo;

import java.util.HashMap;

/**
 * The seats of an audio room: the host's seat on top, the mic seats in a row below. A tap on a seat
 * goes to the listener with the seat's id (HOST_SEAT for the host's, else the seat's position).
 * Seat statuses: "1"/"-1" mic open or closed, "4"/"-4" the user speaks or stops, "2"/"-2" camera.
 */
public class AudioAUserView extends LinearLayout {
    /**
     * Seat ids are "host" or "0" to "7"; getUserId checks this id before parsing a number.
     */
    public static final String HOST_SEAT = "host";
    public static final int SEATS = 8;

    private final TextView hostView;
    private final TextView[] seatViews = new TextView[SEATS];
    /**
     * Keyed by seat position; refreshInfo reads only keys 0 to SEATS-1, but getSelfIndex returns
     * any key it finds.
     */
    private HashMap<Integer, MicStatusInfo.User> micUsers = new HashMap<>();
    private HashMap<Integer, String> micStatuses = new HashMap<>();
    private String hostUserId;
    private String hostName;
    private boolean voicing;
    private boolean wasShowing;
    private Listener listener;

    public AudioAUserView(Context context) {
        this(context, null);
    }

    public AudioAUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Added first, so in this vertical layout the host sits above the row.
        hostView = seat(HOST_SEAT);
        addView(hostView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < SEATS; i++) {
            seatViews[i] = seat(String.valueOf(i));
            // Width 0 with weight 1: the eight seats share the row equally.
            row.addView(seatViews[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Fills the default labels: the host placeholder and every seat shown as empty.
        refreshInfo();
    }

    private TextView seat(final String seatId) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setPadding(4, 12, 4, 12);
        view.setTextColor(getResources().getColor(R.color.viewer_text_light));
        view.setBackgroundResource(R.color.viewer_seat_bg);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSeatClick(seatId);
                }
            }
        });
        return view;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /** Hides the seats for another layout; resume brings them back. */
    public void dismiss() {
        // wasShowing is set only here and never cleared, so a second dismiss while hidden keeps it
        // true.
        wasShowing = wasShowing || isShowing();
        setVisibility(GONE);
    }

    public void resume() {
        if (wasShowing) {
            setVisibility(VISIBLE);
        }
    }

    /** The host's user; his avatar and name come with showUser. */
    public void setUser(String userid, String usernumber) {
        // Only the id is kept; the shown name comes from showUser.
        hostUserId = userid;
    }

    public void showUser(String avatar, String nickname) {
        hostName = nickname;
        refreshInfo();
    }

    public void setZhuChi(String avatar, String nickname) {
        showUser(avatar, nickname);
    }

    /** The host left his seat. */
    public void clearUser() {
        hostUserId = null;
        hostName = null;
        refreshInfo();
    }

    public void setMicUsers(HashMap<Integer, MicStatusInfo.User> users, HashMap<Integer, String> statuses) {
        // A null map becomes an empty one, so lookups need no null checks; a given map is kept as
        // is, so later changes by the caller show on the next refresh.
        micUsers = users == null ? new HashMap<Integer, MicStatusInfo.User>() : users;
        setMicStatuses(statuses);
    }

    public void setMicStatuses(HashMap<Integer, String> statuses) {
        micStatuses = statuses == null ? new HashMap<Integer, String>() : statuses;
        refreshInfo();
    }

    /** Shows each seat's user, or that it is free, and who speaks. */
    public void refreshInfo() {
        hostView.setText(hostName == null ? getContext().getString(R.string.viewer_seat_host) : hostName);
        for (int i = 0; i < SEATS; i++) {
            MicStatusInfo.User user = micUsers.get(i);
            String name = user == null ? getContext().getString(R.string.viewer_seat_empty) : user.nickname;
            // Status "4" marks the speaker, e.g. "Ann" becomes "Ann ♪".
            seatViews[i].setText("4".equals(micStatuses.get(i)) ? name + " ♪" : name);
        }
    }

    public boolean hasUser(String seatId) {
        return getUserId(seatId) != null;
    }

    /** The user id on a seat, null when it is free. */
    public String getUserId(String seatId) {
        if (HOST_SEAT.equals(seatId)) {
            return hostUserId;
        }
        try {
            // A non-numeric id, or a seat with no entry, gives null.
            MicStatusInfo.User user = micUsers.get(Integer.parseInt(seatId));
            return user == null ? null : user.userid;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The seat the user sits on, -1 when none. */
    public int getSelfIndex() {
        String self = UserCache.getInstance().getCache().userid;
        // HashMap order is undefined; if the user were on two seats, which one is returned is not
        // fixed.
        for (Integer index : micUsers.keySet()) {
            MicStatusInfo.User user = micUsers.get(index);
            if (user != null && self != null && self.equals(user.userid)) {
                return index;
            }
        }
        return -1;
    }

    public boolean hasSelf() {
        return getSelfIndex() >= 0;
    }

    /** The user sits on a seat or hosts. */
    public boolean isSelfOnMic() {
        String self = UserCache.getInstance().getCache().userid;
        // The host counts as on mic even though getSelfIndex gives -1 for him.
        return hasSelf() || (self != null && self.equals(hostUserId));
    }

    public boolean isVoicing() {
        return voicing;
    }

    public void setVoicing(boolean voicing) {
        this.voicing = voicing;
    }

    /** Empties every seat. */
    public void reset() {
        // New maps rather than clear(), so maps handed in by setMicUsers are not emptied for the
        // caller.
        micUsers = new HashMap<>();
        micStatuses = new HashMap<>();
        voicing = false;
        // clearUser also redraws the labels.
        clearUser();
    }

    public void release() {
        // Dropped before reset, so taps after release do nothing.
        listener = null;
        reset();
    }

    /** Empty default; callers override it. */
    public static class Listener {
        public void onSeatClick(String seatId) {
        }
    }
}
