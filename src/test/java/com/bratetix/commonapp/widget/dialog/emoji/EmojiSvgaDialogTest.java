/*
 * Opens EmojiSvgaDialog, whose emoji names come from the emoji_svga_names array, and checks how
 * its paged grid is filled and how a pick is reported. The listener stores the picked item in a
 * field, which the test reads after a cell is clicked.
 */
package com.bratetix.commonapp.widget.dialog.emoji;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EmojiSvgaDialogTest {
    /**
     * Set by the listener; stays null until a cell is clicked.
     */
    private EmojiSvgaItem picked;

    @Test
    public void pagesTheEmojisRowByRowAndReportsThePickedOne() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        String[] names = activity.getResources().getStringArray(R.array.emoji_svga_names);
        EmojiSvgaDialog dialog = new EmojiSvgaDialog(activity);
        dialog.setListener(new EmojiSelectListener() {
            @Override
            public void onEmojiSelected(EmojiSvgaItem item) {
                picked = item;
            }
        });
        dialog.show();
        // Lets main-thread work queued while showing run before the grid is inspected.
        ShadowLooper.idleMainLooper();

        // 15 emojis fill two pages of 12; one dot per page, the first lit
        RecyclerView list = dialog.findViewById(R.id.rv_gamelist);
        LinearLayout dots = dialog.findViewById(R.id.indeLL);
        // Two pages of 12 cells give 24 adapter items, so 9 of them are empty padding after the 15
        // emojis.
        assertEquals(24, list.getAdapter().getItemCount());
        assertEquals(2, dots.getChildCount());
        assertEquals(R.drawable.shape_indicator_on, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());

        // the grid fills columns of 3, so its second cell shows the second row's first emoji
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        // With 3 rows of 4 per page, filled column by column, position 0 holds emoji 0, position 1
        // emoji 4, position 2 emoji 8 and position 3 emoji 1.
        assertEquals(names[4], ((TextView) second.itemView.findViewById(R.id.tv_name)).getText().toString());
        second.itemView.performClick();
        // The fifth emoji, names[4], carries the tag em_svga_05.
        assertEquals("em_svga_05", picked.tag);
        // Picking an emoji closes the dialog.
        assertFalse(dialog.isShowing());
    }
}
