package com.bratetix.commonapp.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.home.topview.ItemSelectData;
import com.bratetix.commonapp.module.hot.GuiZuRecFragment;
import com.bratetix.commonapp.module.hot.HotFragment;
import com.bratetix.commonapp.module.hot.HotTabFragment;
import com.bratetix.commonapp.module.room.anchor.normal.FullScreenPushActivity;
import com.bratetix.commonapp.module.room.controller.RoomService;
import com.bratetix.commonapp.pojo.home.top.HomeTopItem;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.fragment2.FragmentSwitcher;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Main screen: a tab bar over one container; FragmentSwitcher shows the tapped tab's fragment.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private final ArrayList<HomeTopItem> items = new ArrayList<>();
    private FragmentSwitcher switcher;
    private ViewGroup tabsLL;
    /**
     * -1 until the first addTab selects tab 0. Index 0 is the first tab added.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabsLL = findViewById(R.id.ll_main_tabs);
        switcher = new FragmentSwitcher(this, R.id.fl_main_container);
        findViewById(R.id.tv_main_golive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goLive();
            }
        });
        // The adding order is the tab order, so "hot" is shown first.
        addTab(new HomeTopItem("hot", getString(R.string.main_tab_hot)), new HotFragment());
        addTab(new HomeTopItem("guizu_tuijian", getString(R.string.main_tab_guizu)), new GuiZuRecFragment());
        addTab(new HomeTopItem("tag", getString(R.string.main_tab_tag)), new HotTabFragment());
    }

    /**
     * The user goes live in his own room: the room connection starts, then the anchor's room opens
     * with its start panel.
     */
    protected void goLive() {
        // The room connection is started before the anchor's room opens.
        startService(new Intent(this, RoomService.class));
        Intent intent = new Intent();
        intent.putExtra("NEED_STARTSHOW_VIEW", true);
        FullScreenPushActivity.launch(this, intent);
    }

    /**
     * Adds a tab; the first one added is shown.
     */
    protected void addTab(String title, Fragment fragment) {
        // A null type matches no page's check, so a second tap on this tab moves nothing.
        addTab(new HomeTopItem(null, title), fragment);
    }

    /**
     * item.type names the page in the ItemSelectData posted when its tab is tapped again.
     */
    protected void addTab(HomeTopItem item, Fragment fragment) {
        TextView tab = (TextView) getLayoutInflater().inflate(R.layout.item_main_tab, tabsLL, false);
        tab.setText(item.name);
        items.add(item);
        // The tag holds the index into fragments and items. Both lists grow together here, so the
        // indices stay aligned.
        tab.setTag(fragments.size());
        tab.setOnClickListener(this);
        tabsLL.addView(tab);
        fragments.add(fragment);
        // Only the first tab added selects itself. Later tabs leave the shown tab as it is.
        if (currentTab < 0) {
            selectTab(0);
        }
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        if (index == currentTab) {
            // a second tap on the shown tab sends its page back to the top
            EventBus.getDefault().post(new ItemSelectData(items.get(index)));
            return;
        }
        selectTab(index);
    }

    protected void selectTab(int index) {
        for (int i = 0; i < tabsLL.getChildCount(); i++) {
            // The selected state marks the shown tab in the bar.
            tabsLL.getChildAt(i).setSelected(i == index);
        }
        currentTab = index;
        switcher.showFragment(fragments.get(index));
    }
}
