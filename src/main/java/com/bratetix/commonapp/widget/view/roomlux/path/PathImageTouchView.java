/*
 * Lets the user tap copies of a gift's icon onto a touch area, then sends the tapped pattern as
 * one gift order. show() stores the gift and receivers and resets state. Each accepted touch in
 * onTouch calls addPoint, which records a position scaled to 0..1, places an icon there and
 * refreshes the total price. The send button hands the points to a GiftSendListener, either once
 * per selected receiver or once for the default receiver. hide() then empties the points and the
 * drawn icons.
 */
package com.bratetix.commonapp.widget.view.roomlux.path;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.view.roomgift.GiftReceUser;

import java.util.ArrayList;

import lib.util.DateUtil;
import lib.util.DisplayUtil;
import lib.util.ListUtil;

public class PathImageTouchView extends LinearLayout implements View.OnTouchListener, View.OnClickListener {
    private LinearLayout container;

    private RelativeLayout touchLayout;
    private TextView sendView;
    private TextView moneyView;
    private ImageView clearView;
    private ImageView closeView;
    /**
     * The first show() creates this list and later shows reuse it. clearPoints() empties the list
     * rather than replacing it, so anyone holding the reference sees it emptied.
     */
    private ArrayList<ArrayList<Float>> points;//每个点是一个长度为2的列表，
    // 第0位是x轴坐标，范围0~1;
    // 第一位是y轴坐标，范围0~1

    private Gift gift;
    private String defaultUserId;
    private String defaultNickname;
    private ArrayList<GiftReceUser> receUsers;

    public PathImageTouchView(Context context) {
        super(context);
        initView();
    }

    public PathImageTouchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PathImageTouchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PathImageTouchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // When a root is given and attachToRoot is true, inflate returns that root. So container
        // is this view, and the layout's children hang under it.
        container = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_pathimage_touch, this, true);
        touchLayout = (RelativeLayout) container.findViewById(R.id.touchRL);
        sendView = (TextView) container.findViewById(R.id.tv_sendgift);
        moneyView = (TextView) container.findViewById(R.id.tv_money);
        clearView = (ImageView) container.findViewById(R.id.iv_clear);
        closeView = (ImageView) container.findViewById(R.id.iv_close);

        setVisibility(GONE);
        touchLayout.setOnTouchListener(this);
        closeView.setOnClickListener(this);
        clearView.setOnClickListener(this);
        sendView.setOnClickListener(this);
    }

    /**
     * Resets one drawing. It drops every recorded point and every icon view in the touch area,
     * disables sending and shows a total of zero. lastX and lastY are left untouched.
     */
    private void clearPoints() {
        if (points != null) {
            points.clear();
        }
        touchLayout.removeAllViews();
        sendView.setEnabled(false);
        moneyView.setText("0");
    }

    /**
     * Must run before any touch counts, because onTouch rejects events while points or gift is
     * null. receUsers is kept by reference, so selections changed elsewhere before sending are
     * what sendGift reads.
     */
    public void show(Gift gift, String defaultUserId, String defaultNickname, ArrayList<GiftReceUser> receUsers) {
        this.gift = gift;
        this.defaultUserId = defaultUserId;
        this.defaultNickname = defaultNickname;
        this.receUsers = receUsers;
        if (points == null) {
            points = new ArrayList<>();
        }
        // Forgetting the last position means the first touch of a new session is never skipped as
        // a repeat.
        lastX = NO_POSITION;
        lastY = NO_POSITION;
        clearPoints();

        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
        clearPoints();
        if (listener != null) {
            listener.onHide();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sendgift:
                sendGift();
                break;
            case R.id.iv_clear:
                clearPoints();
                break;
            case R.id.iv_close:
                hide();
                break;
        }
    }

    /**
     * Returns early when nothing was tapped. Each selected receiver gets its own onSend call with
     * the same list, and gift_count and continuous_count both equal the point count. For example,
     * 4 taps and two selected receivers give two calls, each with 4. With no selection, or an
     * empty or null receUsers, the default receiver gets one call. Without a listener nothing is
     * sent, but the view still hides.
     */
    private void sendGift() {
        if (ListUtil.isEmptyOrNull(points)) {
            return;
        }
        boolean hasreceuser = false;
        if (listener != null) {
            if (!ListUtil.isEmptyOrNull(receUsers)) {
                for (GiftReceUser receUser : receUsers) {
                    if (receUser.isSelected) {
                        //单个施礼
                        hasreceuser = true;
                        listener.onSend(receUser.userid, receUser.nickname, gift.id, points.size(), points.size(), points);
                    }
                }
            }

            if (!hasreceuser) {
                listener.onSend(defaultUserId, defaultNickname, gift.id, points.size(), points.size(), points);
            }
        }

        // hide() clears the very list just passed to onSend, so a listener that needs the points
        // after returning must copy them first.
        hide();
    }

    /**
     * Marks that no touch has been recorded since show().
     */
    private static final float NO_POSITION = -1;//无坐标

    /**
     * Events arriving sooner than this after the last accepted one are dropped. This also limits
     * how fast a drag adds icons.
     */
    private static final long CLICK_INTERVAL = 100;//点击间隔100毫秒

    private float lastX = NO_POSITION;
    private float lastY = NO_POSITION;
    /**
     * Starts at 0, so the first touch is not throttled.
     */
    private long lastTouchTime = 0;

    /**
     * Every action of a gesture reaches this method. A drag therefore adds an icon at most once
     * per CLICK_INTERVAL as the finger moves. Returning false for a rejected event lets it fall
     * through to the layout's own handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (points == null) {
            return false;
        }
        if (gift == null) {
            return false;
        }
        long currentTime = DateUtil.getCurrentMS();
        if (currentTime - lastTouchTime < CLICK_INTERVAL) {
            return false;
        }
        lastTouchTime = currentTime;
        float x = event.getX();
        float y = event.getY();
        // After the first touch, an event at exactly the previous coordinates adds nothing, so a
        // finger held still does not stack icons. The position is stored either way.
        if (lastX == NO_POSITION && lastY == NO_POSITION) {
            addPoint(x, y);
        } else if (lastX == x && lastY == y) {
        } else {
            addPoint(x, y);
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private void addPoint(float x, float y) {
        ArrayList<Float> point = new ArrayList<>();
        // Scales by this view's own width and height. A touch at x 270 on a view 540 wide stores
        // 0.5.
        point.add(x / getWidth());
        point.add(y / getHeight());
        points.add(point);
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Icons are a 60dp square converted to pixels for the screen density. At density 3 that is
        // 180px.
        int imageWidth = DisplayUtil.dip2px(60, getContext());
        int imageHeight = imageWidth;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        // Shifts the icon so its centre sits on the touch. With 180px icons, a touch at (300, 400)
        // puts the top-left corner at (210, 310).
        imageView.setTranslationX(x - imageWidth / 2);
        imageView.setTranslationY(y - imageHeight / 2);
        touchLayout.addView(imageView, params);

        ImageLoader.load(getContext(), imageView, ApiHostConfig.getImageUrl(gift.icon));
        sendView.setEnabled(true);

        // The total is unit price times point count, so price 20 with 3 points shows 60. The list
        // size is the single source for both the icon count and this multiplier.
        long totalPrice = Long.valueOf(gift.price) * points.size();
        moneyView.setText(String.valueOf(totalPrice));
    }


    private GiftSendListener listener;

    public void setListener(GiftSendListener listener) {
        this.listener = listener;
    }

    /**
     * A class with empty bodies, so a caller overrides only the callbacks it needs.
     */
    public static class GiftSendListener {

        public void onSend(String receuid, String nickname, String gift_id, int gift_count, int continuous_count,
                           ArrayList<ArrayList<Float>> points) {
        }

        public void onHide() {

        }
    }

}
