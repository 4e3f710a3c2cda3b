/*
 * Shows a user's rich level and anchor level as one text, filled into the level_view_format
 * resource with rankId first and anchorRankId second.
 */
package com.bratetix.commonapp.widget.view.user;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bratetix.commonapp.R;

/**
 * A user's rich level and anchor (star) level.
 */
public class LevelView extends AppCompatTextView {
    public LevelView(Context context) {
        super(context);
    }

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLevel(String rankId, String anchorRankId) {
        // Both values are passed as strings, so the resource's placeholders must accept strings.
        setText(getResources().getString(R.string.level_view_format, rankId, anchorRankId));
    }
}
