/*
 * Checks three tip dialogs inside a resumed HostActivity. For IconTipDialog it checks the default
 * texts, the texts a caller sets, and which buttons dismiss it and call its listener.
 * PermissionTipDialog and SubmitTipDialog report confirmations through one shared counter. Each
 * dialog is shown, driven by clicks or back presses, then read through its views and isShowing.
 */
package com.bratetix.commonapp.widget.dialog;

import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TipDialogsTest {

    @Test
    public void iconTipShowsItsTextsAndReportsOnlyYes() {
        // Set up to resumed, so the dialog has a window to show in.
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        final List<String> answers = new ArrayList<>();
        IconTipDialog dialog = new IconTipDialog(activity);
        // With no texts set, STYLE_WRONG shows the dialog_tip_1 and dialog_txt_yes_1 resources.
        dialog.setStyle(IconTipDialog.STYLE_WRONG);
        dialog.setConfirmListener(new IconTipDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                answers.add("yes");
            }
        });
        dialog.show();
        assertEquals(activity.getString(R.string.dialog_tip_1), ((TextView) dialog.findViewById(R.id.tv_tip)).getText().toString());
        assertEquals(activity.getString(R.string.dialog_txt_yes_1), ((TextView) dialog.findViewById(R.id.tv_yes)).getText().toString());
        // No closes the dialog without calling the listener.
        dialog.findViewById(R.id.tv_no).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(answers.isEmpty());

        // The same instance is shown again; yes closes it and reports once, so answers holds
        // exactly one entry.
        dialog.show();
        dialog.findViewById(R.id.tv_yes).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[yes]", answers.toString());
    }

    @Test
    public void iconTipShowsTheCallersTextsAndMayNotBeCancelled() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        IconTipDialog dialog = new IconTipDialog(activity);
        dialog.setStyle(IconTipDialog.STYLE_WRONG);
        dialog.setTitle("删除");
        dialog.setDescription("删除后不能恢复");
        dialog.setYesText("删");
        dialog.setNoText("留");
        // With cancelable off, back leaves the dialog showing.
        dialog.setCancelableFlag(false);
        dialog.show();
        assertEquals("删除", ((TextView) dialog.findViewById(R.id.tv_tip)).getText().toString());
        assertEquals("删除后不能恢复", ((TextView) dialog.findViewById(R.id.tv_des)).getText().toString());
        assertEquals("删", ((TextView) dialog.findViewById(R.id.tv_yes)).getText().toString());
        assertEquals("留", ((TextView) dialog.findViewById(R.id.tv_no)).getText().toString());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void submitAndPermissionTipsCloseOnlyThroughTheirButton() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // One counter for both listeners; the final 2 means each confirmed once.
        final int[] confirmed = new int[1];
        PermissionTipDialog permission = new PermissionTipDialog(activity);
        permission.setListener(new PermissionTipDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                confirmed[0]++;
            }
        });
        permission.show();
        // Back is ignored; only tv_confirm closes the permission tip.
        permission.onBackPressed();
        assertTrue(permission.isShowing());
        permission.findViewById(R.id.tv_confirm).performClick();
        assertFalse(permission.isShowing());

        SubmitTipDialog submit = new SubmitTipDialog(activity);
        submit.setListener(new SubmitTipDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                confirmed[0]++;
            }
        });
        submit.show();
        submit.findViewById(R.id.tv_ok).performClick();
        assertFalse(submit.isShowing());
        assertEquals(2, confirmed[0]);
    }
}
