/*
 * Keeps the dating round's board in a vertical stack: a stage line, one row of eight equal-width
 * seat labels, and a line of top senders. Seat nicknames, mic states, ids and numbers live in
 * parallel arrays indexed by seat 0 to 7, filled by setMicUsers and setMicStatuses. Each change of
 * stage, state or value calls refresh, which rebuilds every seat label from those arrays. reset
 * clears the arrays, returns the stage to 0 and hides the board, and the next show(true) starts it
 * at the ready stage. A tap on a seat label hands the seat and its nickname to the listener.
 */
package com.bratetix.commonapp.module.room.extra.likeyy.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.live.entity.MarryEndInfo;
import com.bratetix.live.entity.MarryLoveResultInfo;
import com.bratetix.live.entity.MarryLoverValueInfo;
import com.bratetix.live.entity.MicStatusInfo;
import com.bratetix.live.entity.RoomTopUser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The dating board over the room's video: the stage of the round (ready, choosing, result, end),
 * the eight seats with their users and mic states, and the round's most valued senders. A tap on
 * a seat goes to the listener.
 */
public class MarryLoveView extends LinearLayout {
    /**
     * Seat count; every per-seat array and loop is sized by it, and findMicIndex and
     * setMicStatuses reject seats outside 0 to SEATS-1.
     */
    public static final int SEATS = 8;
    /**
     * Stages in round order; 0, set by reset, means no round is shown yet.
     */
    public static final int STAGE_READY = 1, STAGE_CHOOSE = 2, STAGE_RESULT = 3, STAGE_END = 4;
    private final TextView[] seatViews = new TextView[SEATS];
    /**
     * Nickname per seat, null when empty; shown on the label and passed to onSeatClick.
     */
    private final String[] seatUsers = new String[SEATS];
    /**
     * Raw mic state string per seat from setMicStatuses; refresh only checks it for "-1".
     */
    private final String[] seatStates = new String[SEATS];
    private final TextView stageText;
    private final TextView mvpText;
    /**
     * Current stage; refresh shows its number as the stage text.
     */
    private int stage;
    private String cover;
    // the gifts' value of each seat's user
    private ArrayList<String> values = new ArrayList<>();
    /**
     * Null until setListener and again after release; seat taps are dropped while it is null.
     */
    private Listener listener;

    /**
     * Empty default; callers override onSeatClick.
     */
    public static class Listener {
        public void onSeatClick(int seat, String nickname) {
        }
    }

    public MarryLoveView(Context context) {
        this(context, null);
    }

    public MarryLoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        stageText = new TextView(context);
        addView(stageText);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < SEATS; i++) {
            // Copied into a final local so each click handler keeps its own seat index.
            final int seat = i;
            seatViews[i] = new TextView(context);
            seatViews[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reads the array at click time, so the nickname is the seat's current
                        // user, or null for an empty seat.
                        listener.onSeatClick(seat, seatUsers[seat]);
                    }
                }
            });
            // Width 0 with weight 1 splits the row equally among the eight labels.
            row.addView(seatViews[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(row);
        mvpText = new TextView(context);
        addView(mvpText);
    }

    public void init(Activity activity) {
        // Starts from a cleared, hidden board; the activity is not used.
        reset();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The view under the board, where the room's chat may start. */
    public View getBottomView() {
        return mvpText;
    }

    public void setViewSize(int top, int height) {
        // The top is applied every time, but the height only when layout params exist and the
        // height is positive, so 0 keeps the current height.
        setY(top);
        if (getLayoutParams() != null && height > 0) {
            getLayoutParams().height = height;
            requestLayout();
        }
    }

    public void show(boolean show) {
        // Only a board fresh from reset (stage 0) moves to the ready stage; showing it again
        // mid-round keeps the stage it has.
        if (show && stage == 0) {
            stage = STAGE_READY;
        }
        setVisibility(show ? View.VISIBLE : View.GONE);
        refresh(show);
    }

    public void refresh(boolean all) {
        stageText.setText(String.valueOf(stage));
        // Rebuilds each label from scratch, so marks appended by setChooserStatuses or
        // showSelfLove are dropped here. Example: user "Ann", state "-1" and values ["30"] at seat
        // 0 give "Ann m 30"; an empty seat past the end of values gives "-".
        for (int i = 0; i < SEATS; i++) {
            seatViews[i].setText((seatUsers[i] == null ? "-" : seatUsers[i]) + ("-1".equals(seatStates[i]) ? " m" : "")
                    + (i < values.size() ? " " + values.get(i) : ""));
        }
    }

    public void showStage2() {
        stage = STAGE_CHOOSE;
        refresh(false);
    }

    public void showMarryResult(MarryLoveResultInfo info) {
        stage = STAGE_RESULT;
        refresh(false);
    }

    public void showMarryEnd(MarryEndInfo info) {
        stage = STAGE_END;
        refresh(false);
    }

    public void setTeamValue(MarryLoverValueInfo info) {
        // A null info or list resets values to empty, so no seat shows a value; otherwise the seat
        // index picks the entry.
        values = info == null || info.values == null ? new ArrayList<String>() : info.values;
        refresh(false);
    }

    public void setMvps(ArrayList<RoomTopUser> mvps) {
        StringBuilder text = new StringBuilder();
        if (mvps != null) {
            for (RoomTopUser user : mvps) {
                // Joins the top users' ids with spaces; trim drops the trailing one, and a null or
                // empty list clears the text.
                text.append(user.userid).append(' ');
            }
        }
        mvpText.setText(text.toString().trim());
    }

    public void setCover(String path) {
        cover = path;
    }

    public int getMicPosition(int i) {
        return i;
    }

    /**
     * Compares the number as text with the numbers stored by setMicUsers and returns the first
     * matching seat, else 0.
     */
    public int getUserPosition(int userNumber) {
        for (int i = 0; i < SEATS; i++) {
            if (String.valueOf(userNumber).equals(seatNumbers[i])) {
                return i;
            }
        }
        return 0;
    }

    public void setMicUsers(HashMap<Integer, MicStatusInfo.User> users, HashMap<Integer, String> statuses) {
        for (int seat = 0; seat < SEATS; seat++) {
            // Seats missing from the map are cleared in all three arrays, so the map replaces the
            // whole previous seating.
            MicStatusInfo.User user = users.get(seat);
            seatUsers[seat] = user != null ? user.nickname : null;
            seatIds[seat] = user != null ? user.userid : null;
            seatNumbers[seat] = user != null ? user.usernumber : null;
        }
        // Mic states go through setMicStatuses, which also does the refresh.
        setMicStatuses(statuses);
    }

    public void setMicStatuses(HashMap<Integer, String> statuses) {
        if (statuses != null) {
            for (Integer seat : statuses.keySet()) {
                // Only seats named in the map and in range change, and the others keep their
                // previous state; for example {2:"-1", 9:"0"} sets seat 2 and ignores 9.
                if (seat >= 0 && seat < SEATS) {
                    seatStates[seat] = statuses.get(seat);
                }
            }
        }
        refresh(false);
    }

    public void reset() {
        for (int i = 0; i < SEATS; i++) {
            // The chained assignment clears all four arrays at this seat.
            seatUsers[i] = seatStates[i] = seatIds[i] = seatNumbers[i] = null;
        }
        stage = 0;
        values = new ArrayList<>();
        mvpText.setText("");
        // Stays hidden until the next show(true), which restarts at the ready stage.
        setVisibility(View.GONE);
    }

    // the seat users' ids, to find the user's own seat; voicing: his mic is open
    private final String[] seatIds = new String[SEATS];
    private final String[] seatNumbers = new String[SEATS];
    private boolean voicing;

    /** The seat the user sits on, -1 when none. */
    public int getSelfIndex() {
        // The cached user's id is matched against the ids from setMicUsers; a null id finds no
        // seat.
        String self = UserCache.getInstance().getCache().userid;
        for (int i = 0; i < SEATS; i++) {
            if (self != null && self.equals(seatIds[i])) {
                return i;
            }
        }
        return -1;
    }

    public boolean isSelfOnMic() {
        // True when getSelfIndex finds a seat.
        return getSelfIndex() >= 0;
    }

    public boolean isVoicing() {
        return voicing;
    }

    public void setVoicing(boolean voicing) {
        this.voicing = voicing;
    }

    /**
     * Last list from setChooserStatuses; the index is the seat.
     */
    private ArrayList<Boolean> chooserStatuses = new ArrayList<>();
    /**
     * Seat passed to showSelfLove, -1 until then.
     */
    private int selfLove = -1;

    /** Who has chosen already, seat by seat. */
    public void setChooserStatuses(ArrayList<Boolean> statuses) {
        chooserStatuses = statuses == null ? new ArrayList<Boolean>() : statuses;
        // Stops at the shorter of eight seats and the list; a true entry appends a check mark to
        // the label as it stands, and the next refresh removes it.
        for (int i = 0; i < SEATS && i < chooserStatuses.size(); i++) {
            if (Boolean.TRUE.equals(chooserStatuses.get(i))) {
                seatViews[i].setText(seatViews[i].getText() + " \u2713");
            }
        }
    }

    /** The seat of a mic number ("1" is the first seat), -1 when it is none. */
    public int findMicIndex(String micNo) {
        try {
            // Mic numbers count from 1: "3" gives seat 2, while "0" and "9" fall outside 0 to 7
            // and give -1.
            int seat = Integer.parseInt(micNo) - 1;
            return seat >= 0 && seat < SEATS ? seat : -1;
        } catch (NumberFormatException e) {
            // Text that is not a number, or null, throws here and gives -1.
            return -1;
        }
    }

    /** Marks the seat of the one who chose the user. */
    public void showSelfLove(int seat) {
        selfLove = seat;
        // Out-of-range seats, such as -1, only record the value without marking a label.
        if (seat >= 0 && seat < SEATS) {
            seatViews[seat].setText(seatViews[seat].getText() + " \u2665");
        }
    }

    public void release() {
        // Drops the listener so later taps do nothing.
        listener = null;
    }
}
