/*
 * Opens the tag live screen from HotTabFragment's tag view. It runs the base handler first, then
 * starts the activity routed as TAGLIVEACTIVITY with the tapped tag under "TAG" and the fragment's
 * whole tagList under "TAGLIST".
 */
package com.bratetix.commonapp.module.hot;

import android.content.Intent;

import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.widget.view.live.tagview_a.TagView_A;

class HotTabTagJumpListener extends TagView_A.TagJumpListener {
    final HotTabFragment fragment;

    HotTabTagJumpListener(HotTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTagClick(TagItem item) {
        super.onTagClick(item);
        Intent intent = new Intent();
        intent.putExtra("TAG", item);
        intent.putExtra("TAGLIST", fragment.tagList);
        ActivityRouter.of("TAGLIVEACTIVITY").start(fragment.getActivity(), intent);
    }

}
