/*
 * Image view that shows the male or female drawable for the gender codes "1" and "2" and hides
 * itself for any other value.
 */
package com.bratetix.commonapp.widget.view.live;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bratetix.commonapp.R;

/**
 * Gender icon: "1" male, "2" female, anything else hidden.
 */
public class GenderView extends AppCompatImageView {
    public GenderView(Context context) {
        super(context);
    }

    public GenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGender(String gender) {
        if ("1".equals(gender)) {
            setImageResource(R.drawable.ic_gender_male);
            setVisibility(VISIBLE);
        } else if ("2".equals(gender)) {
            setImageResource(R.drawable.ic_gender_female);
            setVisibility(VISIBLE);
        } else {
            // GONE means an unknown or null gender takes no space; calling equals on the literal
            // never dereferences a null gender.
            setVisibility(GONE);
        }
    }
}
