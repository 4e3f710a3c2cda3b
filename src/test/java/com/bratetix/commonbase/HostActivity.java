/*
 * Gives tests a BaseActivity whose whole content is one FrameLayout with a freshly generated id,
 * exposed as containerId so tests can add views or fragments to it.
 */
package com.bratetix.commonbase;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.bratetix.commonbase.activity.base.BaseActivity;

/**
 * Test host: a BaseActivity holding one fragment container.
 */
public class HostActivity extends BaseActivity {
    public int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // containerId holds a real id only after onCreate; before that it is the field default 0.
        containerId = View.generateViewId();
        container.setId(containerId);
        setContentView(container);
    }
}
