/*
 * Shows a user's self-description as plain text, falling back to a default text.
 */
package com.bratetix.commonapp.widget.view.user;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bratetix.commonapp.R;

import lib.util.StringUtil;

/**
 * A user's self-description; an empty one shows the default text.
 */
public class SummaryView extends AppCompatTextView {
    public SummaryView(Context context) {
        super(context);
    }

    public SummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSummary(String summary) {
        // Null and empty input both show the default_summary resource.
        setText(StringUtil.isEmptyOrNull(summary) ? getResources().getString(R.string.default_summary) : summary);
    }
}
