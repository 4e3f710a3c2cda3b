/*
 * Shows a centered confirmation dialog with a gift image and its price followed by the balance
 * name from TxtCache, and reports the gift id when the user confirms. setData may be called before
 * or after the views exist: it always stores the values and also updates the views if they are
 * already found, while afterOnCreate fills them from the stored values. Both the close and confirm
 * buttons dismiss; only confirm calls the listener.
 */
package com.bratetix.commonapp.module.room.dialog.game;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.base.dialog.BaseDialog;

import lib.util.DisplayUtil;

public class RewardTipDialog extends BaseDialog {

    private View closeView;
    private ImageView okView;
    private ImageView giftView;
    private TextView priceView;
    private String iconUrl;
    private String giftId;
    private OnConfirmListener listener;
    private String price;

    public RewardTipDialog(@NonNull Context context) {
        super(context);
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // Applies whatever setData stored before creation; iconUrl goes through
        // ApiHostConfig.getImageUrl first.
        ImageLoader.load(getActivity(), giftView, ApiHostConfig.getImageUrl(iconUrl));
        priceView.setText(price + TxtCache.getCache(getActivity().getApplication()).balance_name);
    }

    public void setData(String id, String url, String price) {
        this.price = price;
        this.iconUrl = url;
        this.giftId = id;
        // Before onFindView runs the views are still null, so only the fields are set here and
        // afterOnCreate shows them later.
        if (giftView != null) {
            ImageLoader.load(getActivity(), giftView, ApiHostConfig.getImageUrl(iconUrl));
            priceView.setText(this.price + TxtCache.getCache(getActivity().getApplication()).balance_name);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_ok:
                if (listener != null) {
                    // Called before dismiss so the listener gets the id from the last setData
                    // call.
                    listener.onConfirm(giftId);

                }
                dismiss();
                break;
        }
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        closeView = findViewById(R.id.iv_close);
        okView = (ImageView) findViewById(R.id.iv_ok);
        giftView = (ImageView) findViewById(R.id.iv_gift);
        priceView = (TextView) findViewById(R.id.tv_price);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        // Width-to-height ratio of the dialog: with 1080 px screen width, targetW = 756 and
        // targetH ≈ 1025, so on a 2340 px tall screen hRatio ≈ 0.44.
        float alpha = 0.7373f;
        float scale = 0.7f;
        float targetW = DisplayUtil.getDisplayMetrics(getContext()).widthPixels * scale;
        float targetH = targetW / alpha;
        float hRatio = targetH / DisplayUtil.getScreenHeight(getContext());
        initWindow(scale, hRatio, Gravity.CENTER);

        // Scale unit treating the dialog as 225 units wide; with targetW 756 it is 3.36, making
        // the close button about 100 px square, confirm 504 x 110, the gift 201 px and the text
        // 40.32 px.
        float sp = targetW / 225;
        closeView.getLayoutParams().width = (int) (30 * sp);
        closeView.getLayoutParams().height = (int) (30 * sp);

        okView.getLayoutParams().width = (int) (150 * sp);
        okView.getLayoutParams().height = (int) (33 * sp);

        giftView.getLayoutParams().width = (int) (60 * sp);
        giftView.getLayoutParams().height = (int) (60 * sp);

        priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * sp);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_dashangtip);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        // Uses the views found in onFindView, so that step must have run first.
        closeView.setOnClickListener(this);
        okView.setOnClickListener(this);
    }

    public RewardTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected RewardTipDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * A class with an empty default rather than an interface, so callers subclass it and override
     * onConfirm.
     */
    public static class OnConfirmListener {
        public void onConfirm(String giftId) {

        }
    }

}
