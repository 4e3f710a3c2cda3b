package com.bratetix.commonapp.widget.view.redpack;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.util.Downloader;
import com.bratetix.commonbase.toast.ToastManager;
import com.bratetix.live.entity.HBFInfo;
import com.bratetix.live.entity.HBQInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;

/**
 * The red packs sent in the room, stacked under a top view. A tap grabs the top one
 * ("v5/room/hongbao_grab"); the room then tells who got how much (HBQInfo), and the user's own
 * grab is shown here before the pack goes.
 */
public class RedPackFramLayout extends FrameLayout implements View.OnClickListener {
    /**
     * Packs in arrival order; index 0 is the one shown and the one a tap grabs.
     */
    protected final ArrayList<HBFInfo> packs = new ArrayList<>();
    protected TextView packView;
    private View topView;
    private int bottomOffset;
    private Listener listener;
    // shows the packs again after a grab's "+N"
    private final Runnable showAgain = new Runnable() {
        @Override
        public void run() {
            show();
        }
    };

    public static class Listener {
        public void onGrab(HBFInfo info) {
        }

        /** The user's grab was shown. */
        public void onOpened(HBQInfo info) {
        }
    }

    public RedPackFramLayout(Context context) {
        super(context);
    }

    public RedPackFramLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates the pack view on the first call only; later calls just refresh it.
     */
    public void init() {
        if (packView == null) {
            packView = new TextView(getContext());
            packView.setOnClickListener(this);
            addView(packView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        show();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The packs sit under this view. */
    public void setTopView(View view) {
        topView = view;
    }

    /** and above this y (the bottom of a PK panel). */
    public void setBottomOffset(int y) {
        bottomOffset = y;
    }

    public void addRedPack(HBFInfo info) {
        packs.add(info);
        show();
    }

    protected void show() {
        if (packView == null) {
            return;
        }
        if (topView != null) {
            // The larger y wins, so the pack sits below both the top view and the bottom offset.
            // Without a top view the y is left as it was.
            packView.setY(Math.max(topView.getY() + topView.getHeight(), bottomOffset));
        }
        packView.setVisibility(packs.isEmpty() ? View.GONE : View.VISIBLE);
        if (!packs.isEmpty()) {
            // The text is the first sender's name, plus the count when more packs wait. With three
            // packs it reads "name x3".
            packView.setText(packs.get(0).getFromname() + (packs.size() > 1 ? " x" + packs.size() : ""));
        }
    }

    @Override
    public void onClick(View v) {
        if (packs.isEmpty()) {
            return;
        }
        // The tapped pack is kept so that the reply removes this one, even if more packs arrived
        // in the meantime.
        HBFInfo info = packs.get(0);
        if (listener != null) {
            listener.onGrab(info);
        }
        RequestParam params = new Downloader.Params();
        params.add("token", UserCache.getInstance().getCache().token);
        params.add("roomnumber", info.getRoomnumber());
        params.add("sid", info.sid);
        Downloader.get(getContext()).post(ApiHostConfig.host + "v5/room/hongbao_grab?", params, new HttpCallback() {
            /** A grab comes back as the room's HBQInfo; a refused one (grabbed, none left) tells why and the pack goes. */
            @Override
            public void onSuccess(CallMessage callMessage, String result) {
                JsonObject reply = new Gson().fromJson(result, JsonObject.class);
                // Any api_code other than "200" drops the pack. A "200" reply leaves it in place;
                // it goes when startPlayRedPack receives the HBQInfo with the same sid.
                if (!"200".equals(reply.get("api_code").getAsString())) {
                    packs.remove(info);
                    show();
                    ToastManager.get((Application) getContext().getApplicationContext()).showShort(reply.get("api_msg").getAsString());
                }
            }

            /** No answer: the pack stays for another tap. */
            @Override
            public void onFailure(CallMessage callMessage, Throwable throwable) {
            }
        });
    }

    /** The user's own grab: what he got, for a moment, then the packs left. */
    public void startPlayRedPack(HBQInfo info) {
        // Matches by sid and removes the first match only. A pack with a null sid never matches
        // and stays.
        for (int i = 0; i < packs.size(); i++) {
            if (packs.get(i).sid != null && packs.get(i).sid.equals(info.sid)) {
                packs.remove(i);
                break;
            }
        }
        // show() places the view and sets the text for the packs left. The lines below then force
        // the view visible so "+N" appears even when no pack remains.
        show();
        if (packView != null) {
            packView.setVisibility(View.VISIBLE);
            packView.setText("+" + info.getGet());
            // Drops a pending restore so that back-to-back grabs each get the full 2000 ms of
            // "+N".
            packView.removeCallbacks(showAgain);
            packView.postDelayed(showAgain, 2000);
        }
        if (listener != null) {
            listener.onOpened(info);
        }
    }

    public void release() {
        packs.clear();
        listener = null;
    }
}
