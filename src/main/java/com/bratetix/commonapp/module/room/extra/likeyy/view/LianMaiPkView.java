/*
 * Draws a team PK board as text: a title line with the room numbers, time, levels, values and
 * result, and a row of eight seat labels. Each setter stores its piece in fields or per-seat
 * arrays, and most then call refresh, which rebuilds every label from that stored state; the level
 * setters, the cover setters and setVoicing only store. setMicUsers and setMicStatuses fill the
 * seats from maps keyed by seat index, and getSelfIndex finds the signed-in user among them. reset
 * clears the per-match state and hides the board until show(true).
 */
package com.bratetix.commonapp.module.room.extra.likeyy.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.live.entity.MicStatusInfo;
import com.bratetix.live.entity.TeamPKEndInfo;
import com.bratetix.live.entity.TeamPKLevellInfo;
import com.bratetix.live.entity.TeamPKSkillInfo;
import com.bratetix.live.entity.TeamPKValueInfo;
import com.bratetix.live.entity.TeamPkStartInfo;
import com.bratetix.live.entity.TeamPkTeamMineInfo;
import com.bratetix.live.entity.TeamPkTeamNumInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The team PK board over the room's video: the two rooms, the time left, the weapon levels and
 * the eight seats (left team 0,1,4,5, right team 2,3,6,7) with their users, mic states and the
 * dead or endangered ones. A tap on a seat goes to the listener.
 */
public class LianMaiPkView extends LinearLayout {
    public static final int SEATS = 8;
    private final TextView[] seatViews = new TextView[SEATS];
    private final String[] seatUsers = new String[SEATS];
    private final String[] seatStates = new String[SEATS];
    /**
     * Per-seat flags, kept apart from danger, so a seat can be dead and in danger at once.
     */
    private final boolean[] dead = new boolean[SEATS];
    // the room's own video cover, then the left and the right room's
    private final String[] covers = new String[3];
    private final TextView titleText;
    /**
     * Only one seat can be in danger at a time; -1 means none.
     */
    private int danger = -1;
    private boolean teamMode;
    private String time, leftLevel, rightLevel, leftRoom, rightRoom, values, winner;
    private boolean ended;
    private Listener listener;

    public static class Listener {
        public void onSeatClick(int seat, String userid) {
        }
    }

    public LianMaiPkView(Context context) {
        this(context, null);
    }

    public LianMaiPkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleText = new TextView(context);
        addView(titleText);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < SEATS; i++) {
            final int seat = i;
            seatViews[i] = new TextView(context);
            seatViews[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // seat is copied to a final local so each label reports its own seat; the
                        // name passed is the seat's shown nickname, null when the seat is free.
                        listener.onSeatClick(seat, seatUsers[seat]);
                    }
                }
            });
            row.addView(seatViews[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(row);
    }

    public void init(Activity activity) {
        reset();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setViewSize(int top, int height) {
        setY(top);
        // Height changes only when the view already has layout params and a positive height; setY
        // moves it either way.
        if (getLayoutParams() != null && height > 0) {
            getLayoutParams().height = height;
            requestLayout();
        }
    }

    public void setStatusHeight(int height) {
        // Replaces all padding with a top inset only.
        setPadding(0, height, 0, 0);
    }

    /** true: two rooms fight as teams; false: the seats of one room. */
    public void setPKMode(boolean team) {
        teamMode = team;
    }

    public void show(boolean show) {
        setVisibility(show ? View.VISIBLE : View.GONE);
        refresh(show);
    }

    public void refresh(boolean all) {
        // Example: teamMode true, rooms "101" and "202", time "30", levels "2" and "3", values
        // "5:7" give "101 vs 202  30  2:3  5:7"; the levels part appears only once leftLevel is
        // set, and in seat mode the title starts empty.
        String title = teamMode ? leftRoom + " vs " + rightRoom : "";
        String levels = leftLevel == null ? "" : "  " + leftLevel + ":" + rightLevel;
        titleText.setText(title + (time == null ? "" : "  " + time) + levels + (values == null ? "" : "  " + values)
                + (ended ? "  end" : "") + (winner == null ? "" : "  " + winner));
        for (int i = 0; i < SEATS; i++) {
            String name = seatUsers[i] == null ? "-" : seatUsers[i];
            // Example: a seat holding "Ann" that is dead, in danger and in state "-1" reads "Ann x
            // ! m"; a free seat shows "-".
            seatViews[i].setText(name + (dead[i] ? " x" : "") + (i == danger ? " !" : "") + ("-1".equals(seatStates[i]) ? " m" : ""));
        }
    }

    public void setRoomInfo(TeamPkStartInfo info) {
        leftRoom = info.left_roomnumber;
        rightRoom = info.right_roomnumber;
        refresh(false);
    }

    public void setRoomInfo(TeamPKEndInfo info) {
        leftRoom = info.left_roomnumber;
        rightRoom = info.right_roomnumber;
        refresh(false);
    }

    public void setPkTime(String time) {
        this.time = time;
        refresh(false);
    }

    public void setEndTime(int time) {
        setPkTime(String.valueOf(time));
    }

    public void setCurrentLeftLevel(String level) {
        // No refresh here; the new level shows at the next redraw.
        leftLevel = level;
    }

    public void setCurrentRightLevel(String level) {
        rightLevel = level;
    }

    public void setUserInfo(ArrayList<MicStatusInfo.User> users) {
        for (int i = 0; i < SEATS; i++) {
            // The i-th list entry fills seat i; a short or null list and null entries leave seats
            // free. Only nicknames are set, so getSelfIndex does not see these users.
            seatUsers[i] = users != null && i < users.size() && users.get(i) != null ? users.get(i).nickname : null;
        }
        refresh(false);
    }

    public void setEndInfo(TeamPKEndInfo info) {
        // winner 0 names the left room, 1 the right, and any other value is a draw; setRoomInfo
        // then redraws.
        winner = info.winner == 0 ? info.left_roomnumber + " win" : info.winner == 1 ? info.right_roomnumber + " win" : "draw";
        setRoomInfo(info);
    }

    public void showEndState() {
        ended = true;
        refresh(false);
    }

    public void showResultAnim() {
        titleText.animate().scaleX(1.2f).scaleY(1.2f).setDuration(300).start();
    }

    public void setValueInfo(TeamPKValueInfo info) {
        values = info.leftvalue + ":" + info.rightvalue;
        refresh(false);
    }

    public void setLevelInfo(TeamPKLevellInfo info) {
        refresh(false);
    }

    public void setSkillInfo(TeamPKSkillInfo info) {
        refresh(false);
    }

    public void setTeamInfo(TeamPkTeamMineInfo info) {
        refresh(false);
    }

    public void setTeamInfo(TeamPkTeamNumInfo info) {
        refresh(false);
    }

    public int getUserIndex(String pos) {
        try {
            return Integer.parseInt(pos);
        } catch (NumberFormatException e) {
            // A non-numeric position gives -1, which setUserDie and setUserLive ignore through
            // their range check.
            return -1;
        }
    }

    public void setUserDie(int index) {
        if (index >= 0 && index < SEATS) {
            dead[index] = true;
            refresh(false);
        }
    }

    public void setUserLive(int index) {
        if (index >= 0 && index < SEATS) {
            dead[index] = false;
            refresh(false);
        }
    }

    public void setUserDanger(int index) {
        // No range check: an index outside 0..7 matches no seat, so it clears the mark just as -1
        // does.
        danger = index;
        refresh(false);
    }

    public void clearDanger() {
        setUserDanger(-1);
    }

    public void setCover(String path) {
        covers[0] = path;
    }

    public void setLeftCover(String path) {
        covers[1] = path;
    }

    public void setRightCover(String path) {
        covers[2] = path;
    }

    /** The seat of the i-th user of the room's mic list. */
    public int getMicPosition(int i) {
        return i;
    }

    /** The seat of the user with this number; 0 when he has none. */
    public int getUserPosition(int userNumber) {
        for (int i = 0; i < SEATS; i++) {
            // Compares the number's decimal text with the usernumbers stored by setMicUsers.
            if (String.valueOf(userNumber).equals(seatNumbers[i])) {
                return i;
            }
        }
        return 0;
    }

    public void setMicUsers(HashMap<Integer, MicStatusInfo.User> users, HashMap<Integer, String> statuses) {
        // Every seat is overwritten, so a seat missing from the map becomes free; the map must not
        // be null.
        for (int seat = 0; seat < SEATS; seat++) {
            MicStatusInfo.User user = users.get(seat);
            seatUsers[seat] = user != null ? user.nickname : null;
            seatIds[seat] = user != null ? user.userid : null;
            seatNumbers[seat] = user != null ? user.usernumber : null;
        }
        setMicStatuses(statuses);
    }

    public void setMicStatuses(HashMap<Integer, String> statuses) {
        if (statuses != null) {
            for (Integer seat : statuses.keySet()) {
                // Only seats present in the map change, so a seat absent from it keeps its earlier
                // state; keys outside 0..7 are dropped.
                if (seat >= 0 && seat < SEATS) {
                    seatStates[seat] = statuses.get(seat);
                }
            }
        }
        refresh(false);
    }

    public void reset() {
        for (int i = 0; i < SEATS; i++) {
            // Room numbers, levels, mode and covers survive a reset; the labels are not redrawn
            // until the next refresh.
            seatUsers[i] = seatStates[i] = seatIds[i] = seatNumbers[i] = null;
            dead[i] = false;
        }
        danger = -1;
        ended = false;
        time = values = winner = null;
        setVisibility(View.GONE);
    }

    // the seat users' ids, to find the user's own seat; voicing: his mic is open
    private final String[] seatIds = new String[SEATS];
    /**
     * Seat users' numbers as strings, read by getUserPosition.
     */
    private final String[] seatNumbers = new String[SEATS];
    private boolean voicing;

    /** The seat the user sits on, -1 when none. */
    public int getSelfIndex() {
        String self = UserCache.getInstance().getCache().userid;
        for (int i = 0; i < SEATS; i++) {
            // Only seatIds, filled by setMicUsers, are searched; a null own id never matches.
            if (self != null && self.equals(seatIds[i])) {
                return i;
            }
        }
        return -1;
    }

    public boolean isSelfOnMic() {
        return getSelfIndex() >= 0;
    }

    public boolean isVoicing() {
        return voicing;
    }

    public void setVoicing(boolean voicing) {
        this.voicing = voicing;
    }

    /** The user's room is linked with the other room of the PK. */
    public void setLinked(boolean linked) {
        this.linked = linked;
        refresh(false);
    }

    private boolean linked;

    public void release() {
        // Only the listener is dropped; the seat and match state stay until reset.
        listener = null;
    }
}
