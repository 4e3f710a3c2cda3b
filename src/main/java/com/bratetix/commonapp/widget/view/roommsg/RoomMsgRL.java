package com.bratetix.commonapp.widget.view.roommsg;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.bratetix.live.entity.AlertInfo;
import com.bratetix.live.entity.ByeInfo;
import com.bratetix.live.entity.HBFInfo;
import com.bratetix.live.entity.PublicMsg;
import com.bratetix.live.entity.RichTxtInfo;
import com.bratetix.live.entity.SANInfo;
import com.bratetix.live.entity.SFMInfo;
import com.bratetix.live.entity.SGGInfo;
import com.bratetix.live.entity.SKKInfo;
import com.bratetix.live.entity.SYSInfo;
import com.bratetix.live.entity.VerboseInfo;
import com.bratetix.live.entity.WelcomInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.recyclerview.LinearLayoutManager;
import lib.util.StringUtil;

/**
 * The room's chat list. Messages become lines on one worker thread, in arrival order (the
 * message tasks, then MsgDispatchTask, which merges them into msgItems); the list on screen
 * follows msgItems on the main thread.
 */
public class RoomMsgRL extends RelativeLayout {
    // 待合并的消息和已合并的消息，只在工作线程改动
    final List pendingMsgs = Collections.synchronizedList(new ArrayList());
    /**
     * The merged lines, in order. The main thread never reads this list; it gets each line through
     * the posts in onCallNotifyAdapter.
     */
    final List msgItems = Collections.synchronizedList(new ArrayList());
    int mergeRange = 5;
    boolean notifyDirectly = true;
    /**
     * Set when addMsgItem queues a MsgDispatchTask, so that only one is queued at a time. release
     * clears it so the next line can queue a new one.
     */
    boolean isDispatching = false;
    boolean useHtml = false;
    // 1: 昵称按贵族颜色显示
    int openType = 0;

    private ExecutorService executor;
    private View rootView;
    private MyRecyclerView msgList;
    /**
     * The adapter's list, touched only on the main thread. It can trail msgItems by the posts
     * still queued.
     */
    private final ArrayList<RoomMsgItem> shownItems = new ArrayList<>();
    private RoomMsgAdapter adapter;
    private RoomMsgListener listener;
    private String roomUserId;
    private int marginBottom;

    public RoomMsgRL(Context context) {
        super(context);
        initViews();
    }

    public RoomMsgRL(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // The layout is inflated with this as parent but not attached, so its params are
        // RelativeLayout params that setMarginBottom and setBottomHeight can change.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_room_msg, this, false);
        addView(rootView);
        msgList = rootView.findViewById(R.id.rv_msg);
        msgList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new RoomMsgAdapter(getContext(), shownItems, this);
        msgList.setAdapter(adapter);
    }

    /**
     * Makes the worker once. submit calls this, so a message after release starts a new worker.
     */
    public void init() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * shutdownNow drops the queued tasks. pendingMsgs and isDispatching are reset so the next line
     * starts a fresh merge. msgItems and the shown lines stay.
     */
    public void release() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        pendingMsgs.clear();
        isDispatching = false;
    }

    public void setListener(RoomMsgListener listener) {
        this.listener = listener;
    }

    public void setRoomUerId(String userid) {
        roomUserId = userid;
    }

    /**
     * An SVGA emoji or dice message becomes an animated line, anything else a text line.
     */
    public void addMsg(PublicMsg msg) {
        if (msg.isEmojiSvga() || msg.isShaiziSvga()) {
            submit(new SvgaMsgTask(this, msg));
        } else {
            submit(new PublicMsgTask(this, msg));
        }
    }

    public void addMsg(WelcomInfo info) {
        submit(new WelcomeMsgTask(this, info));
    }

    public void addMsg(ByeInfo info) {
        addTextMsg(RoomMsgItem.BYE, info.getUserid(), getResources().getString(R.string.room_msg_bye, info.getNickname()));
    }

    public void addMsg(SKKInfo info) {
        addTextMsg(RoomMsgItem.SKK, info.getUserid(), getResources().getString(R.string.room_msg_like, info.getNickname()));
    }

    public void addMsg(SYSInfo info) {
        addTextMsg(RoomMsgItem.SYS, null, info.getMsg());
    }

    public void addMsg(RichTxtInfo info) {
        addTextMsg(RoomMsgItem.SYS, null, info.getMsg());
    }

    public void addMsg(AlertInfo info) {
        addTextMsg(RoomMsgItem.ALERT, null, info.getMsg());
    }

    public void addMsg(VerboseInfo info) {
        addTextMsg(RoomMsgItem.VERBOSE, null, info.getMsg());
    }

    /** A gift line; the next gifts of the same kind from the same sender merge into it. */
    public void addMsg(SGGInfo info) {
        RoomMsgItem item = textItem(RoomMsgItem.SGG, info.getFromid(), getResources().getString(R.string.room_msg_gift,
                info.getFromname(), info.getToname(), info.getGiftname(), info.getGiftcount()));
        item.touserid = info.getToid();
        item.giftid = info.getGiftid();
        submitItem(item);
    }

    public void addMsg(SFMInfo info) {
        addTextMsg(RoomMsgItem.SFM, info.getFromid(), info.getFromname() + ": " + info.getContent());
    }

    public void addMsg(SANInfo info) {
        addTextMsg(RoomMsgItem.SAN, info.getFromid(), info.getFromname() + ": " + info.getContent());
    }

    public void addMsg(HBFInfo info) {
        addTextMsg(RoomMsgItem.SYS, info.getFromid(), getResources().getString(R.string.room_msg_hongbao, info.getFromname()));
    }

    /** The room's notices, shown as the first lines of the chat. */
    public void setRoomTemMsgs(ArrayList<String> msgs) {
        if (msgs != null) {
            for (String msg : msgs) {
                addTextMsg(RoomMsgItem.SYS, null, msg);
            }
        }
    }

    /** A line saying the user became an admin of the room, or is one no more. */
    public void showAdminChanged(boolean admin) {
        addTextMsg(RoomMsgItem.SYS, null, getResources().getString(admin ? R.string.room_msg_self_admin : R.string.room_msg_self_unadmin));
    }

    /** A plain text line; queued on the worker like the others, to keep the arrival order. */
    private void addTextMsg(int type, String userid, String text) {
        submitItem(textItem(type, userid, text));
    }

    private RoomMsgItem textItem(int type, String userid, String text) {
        RoomMsgItem item = new RoomMsgItem();
        item.type = type;
        item.userid = userid;
        // Only lines with a sender can be tapped. System, alert and notice lines pass null.
        item.canclick = userid != null;
        item.showtime = System.currentTimeMillis();
        // A null text becomes an empty line.
        item.content = new SpannableString(text == null ? "" : text);
        return item;
    }

    private void submitItem(final RoomMsgItem item) {
        submit(new Runnable() {
            @Override
            public void run() {
                addMsgItem(item);
            }
        });
    }

    private void submit(Runnable task) {
        // Creates the worker first, so a message after release does not hit a null executor.
        init();
        executor.submit(task);
    }

    /**
     * Runs on the worker: queues the line and starts merging unless a merge is running.
     */
    final void addMsgItem(RoomMsgItem item) {
        pendingMsgs.add(item);
        // executor is null once released; then no merge is queued.
        if (!isDispatching && executor != null) {
            isDispatching = true;
            executor.submit(new MsgDispatchTask(this));
        }
    }

    /**
     * Runs on the worker: applies an append to msgItems, then shows the change on the main
     * thread.
     */
    final void onCallNotifyAdapter(final MsgListChangeData data) {
        final RoomMsgItem shown;
        // 0 appends the item and 1 redraws the line at notifyIndex. Any other status is ignored.
        if (data.notifyStatus == 0) {
            msgItems.add(data.roomMsgItem);
            shown = data.roomMsgItem;
        } else if (data.notifyStatus == 1) {
            // Read here on the worker, so the main thread needs nothing from msgItems.
            shown = (RoomMsgItem) msgItems.get(data.notifyIndex);
        } else {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (data.notifyStatus == 0) {
                    shownItems.add(shown);
                    adapter.notifyItemInserted(shownItems.size() - 1);
                    // Each new line scrolls the list so the newest is in sight.
                    msgList.scrollToBottom();
                } else if (data.notifyIndex < shownItems.size()) {
                    shownItems.set(data.notifyIndex, shown);
                    adapter.notifyItemChanged(data.notifyIndex);
                }
            }
        });
    }

    /**
     * Admin mark and level in front of the nickname; nothing for hidden users.
     */
    final String getMsgPrefix(RoomMsgItem item) {
        StringBuilder sb = new StringBuilder();
        if (item.isadmin) {
            sb.append(getResources().getString(R.string.room_msg_admin));
        }
        // An empty level or "0" adds no level mark.
        if (!StringUtil.isEmptyOrNull(item.level) && !"0".equals(item.level)) {
            sb.append(getResources().getString(R.string.room_msg_level, item.level));
        }
        return sb.toString();
    }

    /**
     * Nickname colour of a noble level 1..6; others get the plain nickname colour.
     */
    final int getGuizhuColor(int level) {
        // Level 1 maps to colors[0]. For example, level 3 gives room_guizhu_3, while 0, 7 or a
        // negative level gives room_message_10.
        int[] colors = {R.color.room_guizhu_1, R.color.room_guizhu_2, R.color.room_guizhu_3, R.color.room_guizhu_4, R.color.room_guizhu_5, R.color.room_guizhu_6};
        if (level >= 1 && level <= colors.length) {
            return getResources().getColor(colors[level - 1]);
        }
        return getResources().getColor(R.color.room_message_10);
    }

    /**
     * Public lines are also handed to the listener (on the main thread), e.g. for fly messages.
     */
    final void handlePublicMsg(final RoomMsgItem item) {
        // With no listener, nothing is posted.
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPublicMsg(item);
            }
        });
    }

    final void onItemClick(RoomMsgItem item) {
        if (listener != null && item.canclick && !StringUtil.isEmptyOrNull(item.userid)) {
            // The flag is true when the tapped user is the room's own user, set through
            // setRoomUerId.
            listener.onUserClick(item.userid, roomUserId != null && roomUserId.equals(item.userid));
        }
    }

    public void setMarginBottom(int margin) {
        marginBottom = margin;
        // The cast holds because the params come from inflating with this RelativeLayout as
        // parent.
        MarginLayoutParams lp = (MarginLayoutParams) rootView.getLayoutParams();
        lp.bottomMargin = margin;
        rootView.setLayoutParams(lp);
    }

    /**
     * The list's height; scrollToBottom keeps the newest line in sight.
     */
    public void setBottomHeight(int height, boolean scrollToBottom) {
        ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        lp.height = height;
        rootView.setLayoutParams(lp);
        if (scrollToBottom) {
            msgList.scrollToBottom();
        }
    }

    /**
     * Height from the bottom of this view to the top of the list.
     */
    public int getMsgTop() {
        // For example, margin 40 and height 300 give 340. This only makes sense after a fixed
        // height is set: a match or wrap height is negative here.
        return marginBottom + rootView.getLayoutParams().height;
    }

    public void setRootTranslationY(float y) {
        // Cancels a running animateRootTranslationY, which would otherwise overwrite this value.
        rootView.animate().cancel();
        rootView.setTranslationY(y);
    }

    public void setRootTranslationX(float x) {
        rootView.setTranslationX(x);
    }

    public void animateRootTranslationY(float y, long duration) {
        rootView.animate().translationY(y).setDuration(duration);
    }

    public void animateRootTranslationX(float x, long duration) {
        rootView.animate().translationX(x).setDuration(duration);
    }

    /**
     * The methods are empty by default, so a listener overrides only what it needs.
     */
    public static class RoomMsgListener {
        public void onUserClick(String userid, boolean isAnchor) {
        }

        public void onPublicMsg(RoomMsgItem item) {
        }
    }
}
