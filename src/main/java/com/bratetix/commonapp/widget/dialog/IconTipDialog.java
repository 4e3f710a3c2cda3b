/*
 * A configurable tip dialog with an icon, title, description and yes/no buttons. The setters only
 * store values in fields. show() calls the base show and then updateStyle, which writes the stored
 * style and texts into the views found in onFindView. Window placement is chosen from tipType when
 * the views are initialised, while the look is chosen from style at each show. Clicking yes or no
 * closes the dialog, and yes first notifies the ConfirmListener.
 */
package com.bratetix.commonapp.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.base.dialog.BaseDialog;

public class IconTipDialog extends BaseDialog {
    public static final int STYLE_NONE = 0;
    public static final int STYLE_WARNING = 1;
    public static final int STYLE_ERROR = 2;
    /**
     * STYLE_WRONG has the same value as STYLE_ERROR, so either one selects applyWrongStyle in
     * updateStyle and the bottom placement in onInitViews.
     */
    public static final int STYLE_WRONG = 2;

    private TextView tvTitle;
    private TextView tvDescription;
    private TextView tvYes;
    private TextView tvNo;
    private ImageView ivIcon;
    private ConfirmListener confirmListener;
    /**
     * Chooses window placement only. It is separate from style, which chooses the texts and the
     * icon.
     */
    private int tipType;

    public IconTipDialog(@NonNull Context context) {
        super(context);
    }

    public void setTipType(int tipType) {
        this.tipType = tipType;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // There is no break and no other case, so every click on yes or no reaches cancel(). A yes
        // click runs the listener first.
        switch (v.getId()) {
            case R.id.tv_yes: {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        }

        cancel();
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        tvTitle = findViewById(R.id.tv_tip);
        tvDescription = findViewById(R.id.tv_des);
        tvYes = findViewById(R.id.tv_yes);
        tvNo = findViewById(R.id.tv_no);
        ivIcon = findViewById(R.id.iv_tip_icon);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        // Example: setTipType(STYLE_ERROR) gives a full-width 1f window at the bottom. Any other
        // value, including the default 0, gives 0.8f centred. tipType has to be set before the
        // views are initialised to take effect.
        if (tipType == IconTipDialog.STYLE_ERROR) {
            initWindow(1f, 0, Gravity.BOTTOM);
        } else {
            initWindow(0.8f, 0, Gravity.CENTER);
        }
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_icon_tip);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        // The null checks let a layout omit a button, which then simply gets no click listener.
        if (tvYes != null) {
            tvYes.setOnClickListener(this);
        }
        if (tvNo != null) {
            tvNo.setOnClickListener(this);
        }
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show() so the views are in place. Values changed while the dialog is
        // showing appear only at the next show().
        updateStyle();
    }

    private void updateStyle() {
        setCancelable(cancelable);
        if (style == IconTipDialog.STYLE_WRONG) {
            applyWrongStyle();
        }
        // The texts the caller set replace the style's and the layout's.
        if (title != null) {
            tvTitle.setText(title);
        }
        if (description != null) {
            tvDescription.setText(description);
        }
        if (yesText != null) {
            tvYes.setText(yesText);
        }
        if (noText != null) {
            tvNo.setText(noText);
        }
    }

    /**
     * 错误提示样式
     */
    private void applyWrongStyle() {
        // Fixed resources; updateStyle then puts back the texts the caller set.
        ivIcon.setImageDrawable(getContext().getDrawable(R.drawable.ic_wrong));
        tvTitle.setText(getContext().getString(R.string.dialog_tip_1));
        tvDescription.setText(getContext().getString(R.string.dialog_tip_des_1));
        tvNo.setText(getContext().getString(R.string.dialog_txt_no_1));
        tvYes.setText(getContext().getString(R.string.dialog_txt_yes_1));
    }

    public IconTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Only stored here; updateStyle applies it at the next show().
     */
    public void setCancelableFlag(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setYesText(String yesText) {
        this.yesText = yesText;
    }

    public void setNoText(String noText) {
        this.noText = noText;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    protected IconTipDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * A base class with a no-op onConfirm that callers override; leaving the listener null is also
     * allowed.
     */
    public static class ConfirmListener {
        public void onConfirm() {

        }
    }

    /**
     * Passed to the dialog's cancelable setting when it is shown.
     */
    private boolean cancelable = true;
    private int style = STYLE_NONE;
    private String title;
    private String description;
    private String hint;
    private String subtitle;
    private String yesText;
    private String noText;


}
