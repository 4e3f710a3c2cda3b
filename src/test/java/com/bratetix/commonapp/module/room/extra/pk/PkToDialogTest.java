/*
 * Tests PkToDialog, which sends a PK request with limits of 5 to 30 for its duration. An empty
 * time, 4 and 31 each show a toast and call no callback, while 30 reports number and time. A fixed
 * opponent number hides the number field and is reported in its place.
 */
package com.bratetix.commonapp.module.room.extra.pk;

import android.view.View;
import android.widget.EditText;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PkToDialogTest {

    @Test
    public void checksTheDurationBoundsAndReportsNumberAndTime() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        final List<String> confirmed = new ArrayList<>();
        // 5 and 30 are the bounds that the min and max hints are formatted with below.
        PkToDialog dialog = new PkToDialog(activity, 5, 30);
        dialog.setCallback(new PkToDialog.PkToCallback() {
            @Override
            public void onConfirm(String number, String time) {
                confirmed.add(number + "/" + time);
            }
        });
        dialog.show();
        EditText time = dialog.findViewById(R.id.et_time);
        ((EditText) dialog.findViewById(R.id.et_number)).setText("100123");
        View ok = dialog.findViewById(R.id.tv_ok);

        // The time field is still empty, which shows the input hint.
        ok.performClick();
        assertEquals(activity.getString(R.string.product_pk_input_hint), toast());
        // 4 is one below the minimum of 5.
        time.setText("4");
        ok.performClick();
        assertEquals(activity.getString(R.string.product_pk_min_hint, 5), toast());
        // 31 is one above the maximum of 30.
        time.setText("31");
        ok.performClick();
        assertEquals(activity.getString(R.string.product_pk_max_hint, 30), toast());
        assertTrue(confirmed.isEmpty());
        // 30 is accepted, so the upper bound is inclusive.
        time.setText("30");
        ok.performClick();
        assertEquals("[100123/30]", confirmed.toString());

        // a fixed opponent hides the number field and goes in its place
        PkToDialog fixed = new PkToDialog(activity, 5, 30);
        fixed.setCallback(new PkToDialog.PkToCallback() {
            @Override
            public void onConfirm(String number, String time) {
                confirmed.add(number + "/" + time);
            }
        });
        // Set before show().
        fixed.setFixedNumber("100456");
        fixed.show();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, fixed.findViewById(R.id.et_number).getVisibility());
        ((EditText) fixed.findViewById(R.id.et_time)).setText("5");
        fixed.findViewById(R.id.tv_ok).performClick();
        // The list keeps the first confirmation; the second sends the fixed number with time 5,
        // showing that the lower bound is inclusive too.
        assertEquals("[100123/30, 100456/5]", confirmed.toString());
    }

    /**
     * Toasts are posted to the main looper, so it is idled before the latest toast's text is read.
     */
    private static String toast() {
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }
}
