/*
 * Checks GuiZuImgView's visibility for several level strings: "3" and "9" show it with a drawable,
 * while "0" and the non-numeric "none" hide it as GONE.
 */
package com.bratetix.commonapp.widget.view.roomguizu;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class GuiZuImgViewTest {

    @Test
    public void showsLevelsAboveZeroAndHidesTheRest() {
        // Built on the application context, so no activity is needed.
        GuiZuImgView view = new GuiZuImgView(RuntimeEnvironment.getApplication());
        view.setGuiZuLevel("3");
        assertEquals(View.VISIBLE, view.getVisibility());
        assertNotNull(view.getDrawable());
        view.setGuiZuLevel("0");
        assertEquals(View.GONE, view.getVisibility());
        view.setGuiZuLevel("9");
        assertEquals(View.VISIBLE, view.getVisibility());
        // Text that is not a number hides the view instead of throwing.
        view.setGuiZuLevel("none");
        assertEquals(View.GONE, view.getVisibility());
    }
}
