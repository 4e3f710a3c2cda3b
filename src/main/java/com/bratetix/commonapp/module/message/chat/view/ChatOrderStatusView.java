/*
 * Inflates the order bar layout into itself and starts hidden. setOrderInfo shows the bar, writes
 * the order's skill, count, price and status label into one line, and decides whether the action
 * button appears and with which label; hideOrder hides the bar again. A click on the action button
 * goes to the listener set by setListener, if there is one.
 */
package com.bratetix.commonapp.module.message.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.paidan.OrderInfo;

/**
 * The bar above a chat that shows the open order with the other user; its button appears when
 * the user has a step to take (accept, or confirm it is done).
 */
public class ChatOrderStatusView extends LinearLayout {
    private final TextView orderText;
    private final TextView actionText;
    private OrderStatusListener listener;

    public interface OrderStatusListener {
        void handleOrder();
    }

    public ChatOrderStatusView(Context context) {
        this(context, null);
    }

    public ChatOrderStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_chat_order, this, true);
        orderText = findViewById(R.id.tv_order);
        actionText = findViewById(R.id.tv_order_action);
        // The listener is read at click time, so setListener may be called before or after
        // construction; with no listener set, the click does nothing.
        actionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.handleOrder();
                }
            }
        });
        setVisibility(View.GONE);
    }

    public void setListener(OrderStatusListener listener) {
        this.listener = listener;
    }

    public void hideOrder() {
        setVisibility(View.GONE);
    }

    public void setOrderInfo(OrderInfo info) {
        setVisibility(View.VISIBLE);
        String[] states = getResources().getStringArray(R.array.chat_order_status);
        int state = 0;
        try {
            // Status is 1-based in the order and 0-based in the array, then clamped to the array:
            // with four labels, status "2" gives index 1, "9" gives 3 and "0" gives 0. A
            // non-numeric status leaves index 0.
            state = Math.max(0, Math.min(states.length - 1, Integer.parseInt(info.status) - 1));
        } catch (NumberFormatException e) {
        }
        orderText.setText(getContext().getString(R.string.chat_order_format, info.skill, info.num, info.price, states[state]));
        // Accept is checked before done, so an order that needs both shows the accept label.
        if (info.isNeedJieDan()) {
            actionText.setVisibility(View.VISIBLE);
            actionText.setText(R.string.chat_order_accept);
        } else if (info.isNeedDone()) {
            actionText.setVisibility(View.VISIBLE);
            actionText.setText(R.string.chat_order_done);
        } else {
            actionText.setVisibility(View.GONE);
        }
    }
}
