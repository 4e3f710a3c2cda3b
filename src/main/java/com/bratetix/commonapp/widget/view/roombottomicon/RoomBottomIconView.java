/*
 * Builds the bottom icon row of a live room. The constructors read a layout mode and an
 * auto-switch flag from XML attributes, then initViews inflates one of four layouts and wires its
 * icons to this view's onClick, which forwards each tap to one method of a RoomBottomIconListener.
 * Public setters let the room page change icon images, badge counts and visibility as room state
 * changes, and slide the whole row through rootView. They also run a per-second elapsed-time
 * label. The inflated layout varies by mode, so many icon fields may be null, and most setters
 * check for that before use.
 */
package com.bratetix.commonapp.widget.view.roombottomicon;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.bratetix.commonapp.R;

import java.util.Locale;

public class RoomBottomIconView extends RelativeLayout implements View.OnClickListener {
    /**
     * These constants are the values of the mode attribute. TYPE_ALT has no layout of its own and
     * inflates the default one; only setVideoOn treats it differently from the game and voice
     * modes.
     */
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_ALT = 1;
    private static final int TYPE_GAME = 2;
    private static final int TYPE_VOICE_ANCHOR = 3;
    private static final int TYPE_VOICE_VIEWER = 4;
    private RoomBottomIconListener listener;
    private View rootView;
    /**
     * Set only by initAttrs. With the one-argument constructor it stays TYPE_DEFAULT, so that path
     * always inflates the default layout.
     */
    private int mode;

    /**
     * Both flags are false until showGiftMode or showGameMode is first called. Each of those sets
     * one flag and clears the other, whether or not autoSwitch lets it change any icon.
     */
    private boolean giftMode;
    private boolean gameMode;

    private ImageView editIcon;
    private ImageView mallIcon;
    private ImageView gameIcon;
    private ImageView wantLianmaiIcon;
    private ImageView giftIcon;
    private ImageView wanIcon;
    private ImageView arrowIcon;
    private ImageView labaIcon;
    private ImageView shareIcon, musicShareIcon, dtbqIcon;
    private ImageView moreIcon;
    private RelativeLayout privateLayout;
    private TextView unreadText;
    private ImageView micIcon;
    private ImageView videoIcon;
    private TextView waitSerText;

    private ImageView advIcon;

    private ImageView closeFunIcon;
    private ImageView vcIcon, exitIcon;
    /**
     * The field initializer runs before the constructor body, so initAttrs can still override it.
     * False leaves gift and game icon visibility as the layout set it.
     */
    private boolean autoSwitch = true;
    private ImageView threePkIcon;
    private boolean waiting = false;
    private TextView liveTimeText;
    /**
     * Start point on the elapsedRealtime clock, so the shown time does not jump if the wall clock
     * is changed.
     */
    private long liveStartTime;

    public RoomBottomIconView(Context context) {
        super(context);
        initViews();
    }

    public RoomBottomIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before initViews, because mode decides which layout is inflated.
        initAttrs(context, attrs, 0, 0);
        initViews();
    }

    public RoomBottomIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr, 0);
        initViews();
    }

    @RequiresApi(api = 21)
    public RoomBottomIconView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoomBottomIconView, defStyleAttr, 0);
        // styleable index 1: layout mode, index 0: auto switch between gift and game icon
        mode = typedArray.getInteger(1, TYPE_DEFAULT);
        autoSwitch = typedArray.getBoolean(0, true);
        typedArray.recycle();
    }

    private void setMicOn(boolean on){
        if(on){
            micIcon.setImageResource(R.drawable.room_mic_on);
        }else{
            micIcon.setImageResource(R.drawable.room_mic_off);
        }
    }

    private void initViews() {

        // Inflated without attaching so the layout params are built for this RelativeLayout, then
        // added once below. Any mode value other than 2 to 4, TYPE_ALT included, falls to the
        // default layout.
        if (mode == TYPE_GAME) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_bottomicon_room_game, this, false);
        }else if(mode == TYPE_VOICE_ANCHOR){
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_bottomicon_room_voiceanchor, this, false);
        } else if (mode == TYPE_VOICE_VIEWER) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_bottomicon_room_voiceviewer, this, false);
        } else {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_bottomicon_room, this, false);
        }

        addView(rootView);

        // The edit, wan, arrow, gift, private, more and want-lianmai views are wired below without
        // null checks, so every layout must contain them. unreadText is likewise used unchecked by
        // setUnreadCount. The remaining views are optional per layout and are checked before use.
        editIcon = rootView.findViewById(R.id.iv_bottom_edit);
        wanIcon = rootView.findViewById(R.id.iv_bottom_wan);
        arrowIcon = rootView.findViewById(R.id.iv_bottom_arrow);
        mallIcon = rootView.findViewById(R.id.iv_bottom_mall);
        giftIcon = rootView.findViewById(R.id.iv_bottom_gift);
        gameIcon = rootView.findViewById(R.id.iv_bottom_game);
        privateLayout = rootView.findViewById(R.id.bottom_privateRL);
        unreadText = rootView.findViewById(R.id.tv_bottom_unread);
        shareIcon = rootView.findViewById(R.id.iv_bottom_share);
        moreIcon = rootView.findViewById(R.id.iv_bottom_more);
        wantLianmaiIcon = rootView.findViewById(R.id.iv_bottom_wantlianmai);
        micIcon = rootView.findViewById(R.id.iv_bottom_mic);
        videoIcon = rootView.findViewById(R.id.iv_bottom_video);
        labaIcon = rootView.findViewById(R.id.iv_bottom_laba);


        waitSerText = rootView.findViewById(R.id.tv_bottom_waitser);
        // Records whether the chosen layout starts with the wait counter shown.
        if(waitSerText != null){
            waiting = waitSerText.getVisibility()==VISIBLE;
        }
        advIcon = rootView.findViewById(R.id.iv_bottom_adv);
        closeFunIcon = rootView.findViewById(R.id.iv_close_fun);
        vcIcon = rootView.findViewById(R.id.iv_bottom_vc);
        musicShareIcon = rootView.findViewById(R.id.iv_bottom_musicshare);
        dtbqIcon = rootView.findViewById(R.id.iv_bottom_dtbq);
        threePkIcon = rootView.findViewById(R.id.iv_3pk);
        exitIcon = rootView.findViewById(R.id.iv_room_exit);

        editIcon.setOnClickListener(this);
        wanIcon.setOnClickListener(this);
        arrowIcon.setOnClickListener(this);
        if (mallIcon != null) {
            mallIcon.setOnClickListener(this);
        }
        giftIcon.setOnClickListener(this);
        if (gameIcon != null) {
            gameIcon.setOnClickListener(this);
        }
        privateLayout.setOnClickListener(this);
        if (shareIcon != null) {
            shareIcon.setOnClickListener(this);
        }
        if(dtbqIcon !=null){
            dtbqIcon.setOnClickListener(this);
        }
        moreIcon.setOnClickListener(this);
        wantLianmaiIcon.setOnClickListener(this);
        if (labaIcon != null) {
            labaIcon.setOnClickListener(this);
        }
        if (micIcon != null) {
            micIcon.setOnClickListener(this);
        }
        if (videoIcon != null) {
            videoIcon.setOnClickListener(this);
        }
        if (waitSerText != null) {
            waitSerText.setOnClickListener(this);
        }
        if(advIcon != null){
            advIcon.setOnClickListener(this);
        }
        if(closeFunIcon != null){
            closeFunIcon.setOnClickListener(this);
        }

        if(vcIcon !=null){
            vcIcon.setOnClickListener(this);
        }
        if(musicShareIcon !=null){
            musicShareIcon.setOnClickListener(this);
        }
        if(threePkIcon !=null){
            threePkIcon.setOnClickListener(this);
        }
        if (exitIcon !=null){
            exitIcon.setOnClickListener(this);
        }
    }

    public int getViewHeight() {
        // Before the first layout pass the height is 0, so the dimension resource gives the
        // expected height instead.
        int h = rootView.getHeight();
        if (h <= 0) {
            return getResources().getDimensionPixelOffset(R.dimen.room_bottom_icons_h);
        }
        return h;
    }

    public void setUnreadCount(int count) {
        // For example, 5 shows "5" and 150 shows "99+". Zero or a negative count hides the badge
        // with INVISIBLE, so it keeps its space in the row.
        if (count > 0) {
            unreadText.setVisibility(VISIBLE);
            String text = String.valueOf(count);
            if (count > 99) {
                text = "99+";
            }
            unreadText.setText(text);
        } else {
            unreadText.setVisibility(INVISIBLE);
        }
    }

    public void setMicState(boolean open) {
        if (micIcon == null) {
            return;
        }
        if (open) {
            micIcon.setImageResource(R.drawable.room_mic_on);
        } else {
            micIcon.setImageResource(R.drawable.room_mic_off);
        }
        // An INVISIBLE icon is made visible, but one set GONE stays gone, so a caller that removed
        // the icon is not overridden.
        if(micIcon.getVisibility() != GONE){
            micIcon.setVisibility(VISIBLE);
        }


    }

    public void setMicAvailable(boolean hasVideo) {
        if (micIcon == null) {
            return;
        }
        // True shows the mic-off image. False swaps in the room_bottom_shangmai image and hides
        // the icon, again leaving a GONE icon alone.
        if (hasVideo) {
            micIcon.setImageResource(R.drawable.room_mic_off);
            if(micIcon.getVisibility() != GONE){
                micIcon.setVisibility(VISIBLE);
            }
        }else{
            micIcon.setImageResource(R.drawable.room_bottom_shangmai);
            if(micIcon.getVisibility() != GONE){
                micIcon.setVisibility(INVISIBLE);
            }
        }


    }

    public void setVideoOn(boolean on) {
        if (videoIcon == null) {
            return;
        }
        // Default and alt modes use the room_video images; game and both voice modes use the
        // room_au_video images.
        if (mode == TYPE_DEFAULT || mode == TYPE_ALT) {
            if (on) {
                videoIcon.setImageResource(R.drawable.room_video_on);
            } else {
                videoIcon.setImageResource(R.drawable.room_video_off);
            }
        } else {
            if (on) {
                videoIcon.setImageResource(R.drawable.room_au_video_on);
            } else {
                videoIcon.setImageResource(R.drawable.room_au_video_off);
            }
        }

    }

    public void setMicVisible(boolean show) {
        if (micIcon == null) {
            return;
        }
        if (show) {
            micIcon.setVisibility(VISIBLE);
        } else {
            micIcon.setVisibility(INVISIBLE);
        }

    }

    public void setVideoVisible(boolean show) {
        if (videoIcon == null) {
            return;
        }
        if (show) {
            videoIcon.setVisibility(VISIBLE);
        } else {
            // The image is reset to the on state before hiding, so the next setVideoVisible(true)
            // shows the on image unless setVideoOn is called in between.
            setVideoOn(true);
            videoIcon.setVisibility(INVISIBLE);
        }

    }

    public void showGiftMode() {
        // With autoSwitch off only the flags change, so isGiftMode or isGameMode can report a mode
        // while the icons keep whatever visibility the layout gave them.
        if (autoSwitch) {
            giftIcon.setVisibility(VISIBLE);
            if (gameIcon != null) {
                gameIcon.setVisibility(GONE);
            }
        }

        giftMode = true;
        gameMode = false;
    }

    public void showGameMode() {
        if (autoSwitch) {
            giftIcon.setVisibility(GONE);
            if (gameIcon != null) {
                gameIcon.setVisibility(VISIBLE);
            }

        }
        gameMode = true;
        giftMode = false;
    }

    public void setWaitCountSimple(int count) {
        setWaitCount(count, false);
    }

    /**
     * The count text is set even while hidden. forceShow shows it for any count, for example "0";
     * otherwise a count of 0 or less is hidden with INVISIBLE.
     */
    public void setWaitCount(int count, boolean forceShow) {

        if (waitSerText != null) {
            waitSerText.setText(String.valueOf(count));
            if (forceShow) {
                waitSerText.setVisibility(VISIBLE);
            } else {
                if (count <= 0) {
                    waitSerText.setVisibility(INVISIBLE);
                } else {
                    waitSerText.setVisibility(VISIBLE);
                }
            }
        }
    }

    public void hidePrivateLayout(){
        if(privateLayout !=null){
            privateLayout.setVisibility(INVISIBLE);
        }
    }

    public void setArrowUp(boolean isUp) {
        if (isUp) {
            arrowIcon.setImageResource(R.drawable.room_arrow_up);
        } else {
            arrowIcon.setImageResource(R.drawable.room_arrow_down);
        }
    }

    public void hideRootView() {
        rootView.setVisibility(INVISIBLE);

    }
    public void showThreePk(){
        if(threePkIcon !=null){
            threePkIcon.setVisibility(VISIBLE);
        }
    }
    public void hideThreePk(){
        if(threePkIcon !=null){
            threePkIcon.setVisibility(INVISIBLE);
        }
    }
    public void showRootView() {
        rootView.setVisibility(VISIBLE);

    }

    /**
     * Cancelling the pending animate() after the jump keeps a running slide from moving the row on
     * past y.
     */
    public void setRootTranslationY(float y) {
        rootView.setTranslationY(y);
        rootView.animate().cancel();
    }

    public void setRootTranslationX(float x) {
        rootView.setTranslationX(x);
    }

    /**
     * ViewPropertyAnimator starts by itself on the next frame, so no start call is needed. The
     * arrow is set up when the target is 0 and down for any other offset.
     */
    public void animateRootTranslationY(float y, long duration) {
        rootView.animate().translationY(y).setDuration(duration);
        if (y == 0) {
            setArrowUp(true);
        } else {
            setArrowUp(false);
        }
    }

    public void animateRootTranslationX(float x, long duration) {
        rootView.animate().translationX(x).setDuration(duration);
    }

    /**
     * Gift and game icons are shrunk to 0 by 0 instead of hidden, so later visibility changes from
     * showGiftMode or showGameMode still give them no room.
     */
    public void hideExtraIcons() {
        wanIcon.setVisibility(GONE);
        arrowIcon.setVisibility(GONE);
        giftIcon.getLayoutParams().width = 0;
        giftIcon.getLayoutParams().height = 0;
        if (gameIcon != null) {
            gameIcon.getLayoutParams().width = 0;
            gameIcon.getLayoutParams().height = 0;
        }
        privateLayout.setVisibility(GONE);
        if (shareIcon != null) {
            shareIcon.setVisibility(GONE);
        }
        moreIcon.setVisibility(GONE);

    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are dropped, and a view whose id has no case below does
        // nothing.
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_bottom_edit:
                listener.onEditClick();
                break;
            case R.id.iv_bottom_wan:
                listener.onWanClick();
                break;
            case R.id.iv_bottom_arrow:
                listener.onArrowClick();
                break;
            case R.id.iv_bottom_mall:
                listener.onMallClick();
                break;
            case R.id.iv_bottom_gift:
                listener.onGiftClick();
                break;
            case R.id.iv_bottom_game:
                listener.onGameClick();
                break;
            case R.id.bottom_privateRL:
                listener.onPrivateClick();
                break;
            case R.id.iv_bottom_share:
                listener.onShareClick();
                break;
            case R.id.iv_bottom_musicshare:
                listener.onMusicShareClick();
                break;
            case R.id.iv_bottom_more:
                listener.onMoreClick();
                break;
            case R.id.iv_bottom_wantlianmai:
                listener.onWantLianmaiClick();
                break;
            case R.id.iv_bottom_mic:
                listener.onMicClick();
                break;
            case R.id.iv_bottom_video:
                listener.onVideoClick();
                break;
            case R.id.iv_bottom_laba:
                listener.onLabaClick();
                break;
            case R.id.tv_bottom_waitser:
                listener.onWaitSerClick();
                break;
            case R.id.iv_bottom_adv:
                listener.onAdvClick();
                break;
            case R.id.iv_close_fun:
                listener.onCloseFunClick();
                break;
            case R.id.iv_bottom_vc:
                listener.onVcClick();
                break;
            case R.id.iv_bottom_dtbq:
                listener.onDtbqClick();
                break;
            case R.id.iv_3pk:
                listener.onThreePkClick();
                break;
            case R.id.iv_room_exit:
                listener.onExitClick();
                break;
        }
    }

    /** The PK or link icons go: the room is back to its own live. */
    public void resetIcons() {
        hideThreePk();
        // Hiding the video icon also resets its image to the on state.
        setVideoVisible(false);
    }

    /** A seats play (team PK, dating) shows the mic icon while it runs. */
    public void setActivityMode(boolean on) {
        setMicVisible(on);
    }

    /** The live's time since this call, counted every second in the icon row, after its first icon. */
    public void startLiveTimer() {
        // The label is created on the first call only and inserted at index 1 of rootView, which
        // must therefore be a ViewGroup. Later calls reuse it and restart the count from zero.
        if (liveTimeText == null) {
            liveTimeText = new TextView(getContext());
            ((ViewGroup) rootView).addView(liveTimeText, 1);
        }
        liveStartTime = SystemClock.elapsedRealtime();
        // Removing the task before posting keeps a single chain of per-second updates, even if
        // this is called again while the timer runs.
        removeCallbacks(liveTimerTask);
        post(liveTimerTask);
    }

    private final Runnable liveTimerTask = new Runnable() {
        @Override
        public void run() {
            // Whole seconds since start are split into hours, minutes and seconds. For example,
            // 3725 gives 1, 62 % 60 = 2 and 5, shown as "01:02:05"; hours past 99 simply widen the
            // first field.
            long s = (SystemClock.elapsedRealtime() - liveStartTime) / 1000;
            // Locale.US keeps the digits ASCII whatever the device locale is.
            liveTimeText.setText(String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
            // Reposts itself each second. Each tick recomputes from liveStartTime, so a late tick
            // does not add error to the shown time.
            postDelayed(this, 1000);
        }
    };

    public void setListener(RoomBottomIconListener listener) {
        this.listener = listener;
    }

    public boolean isGameMode() {
        return gameMode;
    }

    public boolean isGiftMode() {
        return giftMode;
    }

    /**
     * A class with empty methods rather than an interface, so a caller overrides only the taps it
     * handles.
     */
    public static class RoomBottomIconListener {
        public void onEditClick() {

        }

        public void onGameClick() {

        }

        public void onMallClick() {

        }

        public void onGiftClick() {

        }

        public void onPrivateClick() {

        }

        public void onShareClick() {

        }

        public void onWantLianmaiClick() {

        }

        public void onMoreClick() {

        }

        public void onMicClick() {

        }

        public void onVideoClick() {

        }

        public void onWanClick() {

        }

        public void onArrowClick() {

        }

        public void onLabaClick() {

        }

        public void onWaitSerClick() {

        }

        public void onAdvClick() {

        }

        public void onCloseFunClick() {

        }

        public void onVcClick() {

        }

        public void onDtbqClick() {
        }
        public void onThreePkClick(){

        }

        public void onExitClick() {

        }
        /**
         * Reached only from layouts that contain the music share icon, because onClick is
         * registered on that view only when it is found.
         */
        public void onMusicShareClick() {
        }
    }
}
