/*
 * Shows a title with the chosen tag's name and a back button, and hosts one HotTagFragment built
 * from the TAG and TAGLIST extras.
 */
package com.bratetix.commonapp.module.taglist;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.hot.HotTagFragment;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonbase.activity.base.BaseActivity;

import java.util.ArrayList;

/**
 * Route "TAGLIVEACTIVITY": the lives of the tag in extra TAG, with the tags of extra TAGLIST to
 * switch between (HotTagFragment).
 */
public class TagLiveActivity extends BaseActivity implements View.OnClickListener {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_live);
        // Either extra may be missing; a null tag gives an empty title, and both values go to the
        // fragment as they are.
        TagItem tag = (TagItem) getIntent().getSerializableExtra("TAG");
        ArrayList<TagItem> tags = (ArrayList<TagItem>) getIntent().getSerializableExtra("TAGLIST");
        ((TextView) findViewById(R.id.tv_title)).setText(tag == null ? "" : tag.name);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Added only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_tag_container, HotTagFragment.newInstance(tag, tags))
                    .commit();
        }
    }

    @Override
    public void onClick(View v) {
        // The back icon is the only view registered here, so any click closes the screen.
        finish();
    }
}
