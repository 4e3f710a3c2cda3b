/*
 * Builds a four-column grid of text items from ITEMS and routes each tap by the view's tag string.
 * On/off state lives in the states map keyed by item name. set() writes the map and, once the grid
 * exists, refreshes the matching view's label, so setters called before showing take effect when
 * afterOnCreate builds the labels. label() pairs each item with the entry at the same index of
 * anchor_more_items and appends a check mark to switches that are on. A switch tap leaves the
 * panel open; any other tap dismisses it, which also reports onClose.
 */
package com.bratetix.commonapp.module.room.dialog.morefunction;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.game.GameItem;
import com.bratetix.commonbase.base.dialog.BaseDialog;

import java.util.HashMap;

/**
 * The room's "more" panel: the anchor's tools (PK, link mic, camera, beauty, sound, pause...) in
 * a grid. Switches show their state, which the room sets before showing and updates after each
 * tap; other items close the panel. Every tap goes to the listener.
 */
public class MoreFunctionDialog extends BaseDialog {
    // the items, in the order of the string array anchor_more_items
    public static final String[] ITEMS = {"linklist", "effect", "beauty", "filter", "camera", "flymsg", "share", "music",
            "sound", "torch", "scorepk", "userinfo", "audiolink", "mirror", "pk", "paster", "pause", "showercate", "task",
            "videolink", "rank", "streakpk", "password", "mic", "earreturn", "videooption"};
    /**
     * Space-padded list of switch names; lookups search for " name " so that only whole names
     * match, e.g. "mic" finds " mic " while "music" finds nothing and is treated as a plain item.
     */
    private static final String SWITCHES = " effect beauty flymsg sound torch mirror pause mic earreturn videooption ";
    /**
     * A key that was never set reads as off through isOn.
     */
    private final HashMap<String, Boolean> states = new HashMap<>();
    private GridLayout grid;
    private boolean isAnchor;
    /**
     * Only compared against 0, in afterOnCreate.
     */
    private int type;
    private Listener listener;

    public static class Listener {
        public void onGameClick(GameItem item) {
        }

        public void onLinkListClick() {
        }

        public void onEffectClick() {
        }

        public void onBeautyClick() {
        }

        public void onFilterClick() {
        }

        public void onSwitchCameraClick() {
        }

        public void onFlyMsgClick() {
        }

        public void onShareClick() {
        }

        public void onMusicClick() {
        }

        public void onSoundClick() {
        }

        public void onTorchClick() {
        }

        public void onScorePkClick() {
        }

        public void onUserInfoClick() {
        }

        public void onAudioLinkClick() {
        }

        public void onMirrorClick() {
        }

        public void onPkClick() {
        }

        public void onPasterClick() {
        }

        public void onPauseClick() {
        }

        public void onShowerCateClick() {
        }

        public void onTaskClick() {
        }

        public void onVideoLinkClick() {
        }

        public void onRankClick() {
        }

        public void onStreakPkClick() {
        }

        public void onRoomPasswordClick() {
        }

        public void onMicSwitch(boolean isOn) {
        }

        public void onEarReturnSwitch(boolean isOn) {
        }

        public void onVideoOptionSwitch(boolean isOn) {
        }

        public void onClose() {
        }
    }

    public MoreFunctionDialog(Context context) {
        super(context);
        // mic, sound and effect start on, so their labels carry the check mark until the room says
        // otherwise; every other switch starts off.
        states.put("mic", true);
        states.put("sound", true);
        states.put("effect", true);
        // Fires on every dismissal, including the one a plain item's tap causes, so onClose is
        // where the room learns the panel has gone.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setIsAnchor(boolean isAnchor) {
        this.isAnchor = isAnchor;
    }

    /** 0: the anchor's panel. */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Boolean.TRUE.equals turns both a missing key and a stored null into false.
     */
    public boolean isOn(String item) {
        return Boolean.TRUE.equals(states.get(item));
    }

    /**
     * grid is null until onSetContentView, and before that only the map changes. findViewWithTag
     * returns null for keys that have no grid item, such as "chat" or "lxgb", whose state can then
     * only be read through isOn.
     */
    private void set(String item, boolean on) {
        states.put(item, on);
        if (grid != null) {
            View view = grid.findViewWithTag(item);
            if (view != null) {
                ((TextView) view).setText(label(item));
            }
        }
    }

    public void setFlyMsgShow(boolean on) {
        set("flymsg", on);
    }

    public void setChatOn(boolean on) {
        set("chat", on);
    }

    /** 1: the user's mic is open. */
    public void setMicState(int state) {
        set("mic", state == 1);
    }

    public void setBeautyOn(boolean on) {
        set("beauty", on);
    }

    public void setCarAnimOn(boolean on) {
        set("caranim", on);
    }

    public void setGiftAnimOn(boolean on) {
        set("effect", on);
    }

    public void setMirrorOn(boolean on) {
        set("mirror", on);
    }

    public void setRecordOn(boolean on) {
        set("record", on);
    }

    public void setFlashOn(boolean on) {
        set("flash", on);
    }

    public void setScreenFlipped(boolean on) {
        set("flipped", on);
    }

    public void setPasswordOn(boolean on) {
        set("password", on);
    }

    public void setLxgbOn(boolean on) {
        set("lxgb", on);
    }

    /** The torch is the back camera's: it is offered on the back camera only. */
    public void setCameraState(boolean torchOn, boolean frontCamera) {
        set("torch", torchOn && !frontCamera);
    }

    public void updateEffect(boolean on) {
        set("effect", on);
    }

    public void updateBeauty(boolean on) {
        set("beauty", on);
    }

    public void updateFlyMsg(boolean on) {
        set("flymsg", on);
    }

    public void updateSound(boolean on) {
        set("sound", on);
    }

    public void updateMirror(boolean on) {
        set("mirror", on);
    }

    public void updatePause(boolean on) {
        set("pause", on);
    }

    /**
     * Delegates to setCameraState, so a torch reported lit on the front camera is stored as off:
     * torchOn true with frontCamera true gives false.
     */
    public void updateTorch(boolean torchOn, boolean frontCamera) {
        setCameraState(torchOn, frontCamera);
    }

    /**
     * Expects anchor_more_items to have an entry for every index of ITEMS, in the same order; a
     * shorter array throws ArrayIndexOutOfBoundsException for the later items. For example,
     * "sound" at index 8 gets labels[8] plus " ✓" while it is on. A name not in ITEMS comes back
     * as the raw key.
     */
    private String label(String item) {
        String[] labels = getContext().getResources().getStringArray(R.array.anchor_more_items);
        for (int i = 0; i < ITEMS.length; i++) {
            if (ITEMS[i].equals(item)) {
                return SWITCHES.contains(" " + item + " ") ? labels[i] + (isOn(item) ? " \u2713" : "") : labels[i];
            }
        }
        return item;
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        grid = new GridLayout(getContext());
        // The 26 items fill seven rows; a non-anchor panel of type 0 has 23 items and fills six.
        grid.setColumnCount(4);
        setContentView(grid);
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
        // Views are created in ITEMS order and tagged with their key; onClick and set() find an
        // item again by that tag. For a non-anchor panel of type 0, audiolink, videolink and pause
        // are left out, so 23 of the 26 items remain.
        for (String item : ITEMS) {
            // the link and pause items are the anchor's
            if (!isAnchor && type == 0 && (item.endsWith("link") || item.equals("pause"))) {
                continue;
            }
            TextView view = new TextView(getContext());
            view.setTag(item);
            view.setText(label(item));
            view.setPadding(16, 24, 16, 24);
            view.setOnClickListener(this);
            grid.addView(view);
        }
    }

    @Override
    public void onClick(View v) {
        String item = (String) v.getTag();
        // Plain items close the panel before the listener hears of the tap; switches stay open so
        // the user can see the check mark change.
        if (!SWITCHES.contains(" " + item + " ")) {
            dismiss();
        }
        // With no listener, even mic, earreturn and videooption don't toggle, because they flip
        // their state inside dispatch.
        if (listener != null) {
            dispatch(item);
        }
    }

    /**
     * Three switches (mic, earreturn, videooption) flip their own state here and pass on the new
     * value. The other switches only notify, and their check mark changes only when the room calls
     * the matching update method. An unknown tag reaches default and does nothing.
     */
    private void dispatch(String item) {
        switch (item) {
            case "linklist": listener.onLinkListClick(); break;
            case "effect": listener.onEffectClick(); break;
            case "beauty": listener.onBeautyClick(); break;
            case "filter": listener.onFilterClick(); break;
            case "camera": listener.onSwitchCameraClick(); break;
            case "flymsg": listener.onFlyMsgClick(); break;
            case "share": listener.onShareClick(); break;
            case "music": listener.onMusicClick(); break;
            case "sound": listener.onSoundClick(); break;
            case "torch": listener.onTorchClick(); break;
            case "scorepk": listener.onScorePkClick(); break;
            case "userinfo": listener.onUserInfoClick(); break;
            case "audiolink": listener.onAudioLinkClick(); break;
            case "mirror": listener.onMirrorClick(); break;
            case "pk": listener.onPkClick(); break;
            case "paster": listener.onPasterClick(); break;
            case "pause": listener.onPauseClick(); break;
            case "showercate": listener.onShowerCateClick(); break;
            case "task": listener.onTaskClick(); break;
            case "videolink": listener.onVideoLinkClick(); break;
            case "rank": listener.onRankClick(); break;
            case "streakpk": listener.onStreakPkClick(); break;
            case "password": listener.onRoomPasswordClick(); break;
            // The state is flipped before the listener is called, so isOn already holds the new
            // value: tapping mic while it is on (the default) turns it off and calls
            // onMicSwitch(false).
            case "mic": set(item, !isOn(item)); listener.onMicSwitch(isOn(item)); break;
            case "earreturn": set(item, !isOn(item)); listener.onEarReturnSwitch(isOn(item)); break;
            case "videooption": set(item, !isOn(item)); listener.onVideoOptionSwitch(isOn(item)); break;
            default: break;
        }
    }
}
