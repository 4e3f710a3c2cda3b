/*
 * Collects a PK duration and, unless a number is fixed, the opponent's number, then hands them to
 * a PkToCallback. The type chosen with setType sets the title and confirm label when the views are
 * initialised. fixedNumber both hides the number field on show and replaces the typed number on
 * confirm. Confirm passes the time through checkTime first, which keeps the entry within the range
 * given to the four-argument constructor. The random button sends the time text without checking
 * it. Neither button closes the dialog; only the close icon cancels it.
 */
package com.bratetix.commonapp.module.room.extra.pk;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonbase.base.dialog.BaseDialog;

import lib.util.StringUtil;

public class PkToDialog extends BaseDialog implements DialogInterface.OnShowListener {
    /**
     * TYPE_UNSET, the default value of type, falls into the same branch as TYPE_DEFAULT in
     * onInitViews.
     */
    public static final int TYPE_UNSET = 0;
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_SECOND = 2;
    public static final int TYPE_THIRD = 3;

    public static final String EMPTY_NUMBER = "-/-";
    private TextView titleView;
    private EditText timeInput;
    private EditText numberInput;
    private TextView randomView;
    private TextView confirmView;
    private ImageView closeView;
    private int type;
    public String fixedNumber;
    private PkToCallback callback;
    /**
     * A value of 0 or less leaves that side unbounded; only the four-argument constructor sets
     * these, so the other constructors accept any integer.
     */
    private int minTime;
    private int maxTime;

    public PkToDialog(@NonNull Context context) {
        super(context);
    }

    public PkToDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected PkToDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public PkToDialog(@NonNull Context context, int minTime, int maxTime) {
        super(context);
        this.minTime = minTime;
        this.maxTime = maxTime;
    }

    /**
     * Read in onInitViews, so it takes effect only if called before that hook builds the title and
     * button text.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        timeInput.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        numberInput.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
    }

    public void setFixedNumber(String number) {
        this.fixedNumber = number;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.iv_close:
                cancel();
                break;
            case R.id.tv_ok:
                // The callback is checked after checkTime, so invalid input still shows its toast
                // even when no callback is set.
                if (checkTime() && callback != null) {
                    String number = numberInput.getText().toString();
                    // With fixedNumber null the typed text is sent; with fixedNumber "88" the
                    // typed text is ignored and "88" is sent.
                    if (StringUtil.isEmptyOrNull(fixedNumber)) {
                        number = numberInput.getText().toString();
                    } else {
                        number = fixedNumber;
                    }
                    String time = timeInput.getText().toString();
                    callback.onConfirm(number, time);
                }
                break;
            case R.id.tv_random:
                if (callback != null) {
                    // Random sends the raw time text without checkTime, so an empty or
                    // out-of-range time reaches onRandom unchanged.
                    String time = timeInput.getText().toString();
                    callback.onRandom(time);
                }
                break;
        }
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        titleView = (TextView) findViewById(R.id.tv_title);
        timeInput = (EditText) findViewById(R.id.et_time);
        numberInput = (EditText) findViewById(R.id.et_number);
        randomView = (TextView) findViewById(R.id.tv_random);
        confirmView = (TextView) findViewById(R.id.tv_ok);
        closeView = (ImageView) findViewById(R.id.iv_close);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        initWindow(1.0f, 0, Gravity.BOTTOM);
        switch (type) {
            case TYPE_DEFAULT:
            default:
                titleView.setText(getContext().getString(R.string.PK_title_1));
                confirmView.setText(getContext().getString(R.string.PK_txt_7));
                break;
            case TYPE_SECOND:
                titleView.setText(getContext().getString(R.string.PK_title_2));
                confirmView.setText(getContext().getString(R.string.PK_txt_10));
                break;
            case TYPE_THIRD:
                titleView.setText(getContext().getString(R.string.PK_title_3));
                confirmView.setText(getContext().getString(R.string.PK_txt_12));
                break;
        }
        // The number hint is PK_txt_1 formatted with the cached usernumber_name label.
        TxtCache txtCache = TxtCache.getCache(App.getApp());
        numberInput.setHint(String.format(getContext().getResources().getString(R.string.PK_txt_1), txtCache.usernumber_name));
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_pk_to);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        closeView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        randomView.setOnClickListener(this);
        setOnShowListener(this);
    }

    /**
     * Empty defaults let callers override only the callback they use; onConfirm receives the
     * number, then the time, both as raw strings.
     */
    public static class PkToCallback {
        public void onRandom(String time) {
        }

        public void onConfirm(String number, String time) {
        }
    }

    public void setCallback(PkToCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Visibility is set on each show, so a fixedNumber set after the dialog was created still
        // applies the next time it is shown.
        if (StringUtil.isEmptyOrNull(fixedNumber)) {
            numberInput.setVisibility(View.VISIBLE);
        } else {
            numberInput.setVisibility(View.GONE);
        }
    }

    private boolean checkTime() {
        String text = timeInput.getText().toString();
        if (StringUtil.isEmptyOrNull(timeInput.getText().toString())) {
            showToastShort(getActivity().getString(R.string.product_pk_input_hint));
            return false;
        }
        // Text that is not a number, or does not fit an int, shows the input hint. The bounds are
        // inclusive: with min 60, an entry of 60 passes and 59 shows the min hint.
        int i;
        try {
            i = Integer.valueOf(text);
        } catch (NumberFormatException e) {
            showToastShort(getActivity().getString(R.string.product_pk_input_hint));
            return false;
        }
        // A bound of zero or less is skipped, so with minTime 0 an entry of -5 passes this check.
        if (this.minTime > 0) {
            if (i < this.minTime) {
                // The min and max hints are formatted with the bound itself, e.g. a minTime of 60
                // fills in 60.
                showToastShort(String.format(getActivity().getResources().getString(R.string.product_pk_min_hint), this.minTime));
                return false;
            }
        }
        if (this.maxTime > 0) {
            if (i > this.maxTime) {
                showToastShort(String.format(getActivity().getResources().getString(R.string.product_pk_max_hint), this.maxTime));
                return false;
            }
        }
        return true;
    }
}
