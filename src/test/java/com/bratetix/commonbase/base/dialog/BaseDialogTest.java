package com.bratetix.commonbase.base.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bratetix.commonbase.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class BaseDialogTest {

    static class HookDialog extends BaseDialog {
        final List<String> hooks = new ArrayList<>();

        HookDialog(Context context) {
            super(context);
        }

        @Override
        protected void onSetContentView(Bundle b) {
            hooks.add("content");
            setContentView(new FrameLayout(getContext()));
        }

        @Override
        protected void onFindView(Bundle b) {
            hooks.add("find");
        }

        @Override
        protected void onInitViews(Bundle b) {
            hooks.add("views");
            initWindow(0.5f, 0, Gravity.BOTTOM);
        }

        @Override
        protected void onSetListener(Bundle b) {
            hooks.add("listeners");
        }

        @Override
        protected void afterOnCreate(Bundle b) {
            hooks.add("after");
        }
    }

    @Test
    public void showRunsTheHooksInOrderAndSizesTheWindow() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        HookDialog dialog = new HookDialog(activity);
        dialog.show();
        assertEquals(Arrays.asList("content", "find", "views", "listeners", "after"), dialog.hooks);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels / 2, params.width);
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, params.height);
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertSame(activity, dialog.getActivity());
    }
}
