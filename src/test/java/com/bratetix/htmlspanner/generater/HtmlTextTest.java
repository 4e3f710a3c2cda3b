/*
 * Checks that HtmlText renders its text unchanged until a colour is set, and afterwards as a span
 * with an inline color style. It also checks that toSpannable turns that colour into a
 * ForegroundColorSpan, whether the colour was set as an int or as a "#RRGGBB" string.
 */
package com.bratetix.htmlspanner.generater;

import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HtmlTextTest {

    @Test
    public void aColouredTextBecomesAColouredSpan() {
        HtmlText text = new HtmlText();
        text.text = "小鹿";
        assertEquals("小鹿", text.toString());
        text.setColor(0xFFFF0000);
        // The int 0xFFFF0000 is written as eight lowercase hex digits, alpha included.
        assertEquals("<span style='color:#ffff0000'>小鹿</span>", text.toString());
        Spannable red = text.toSpannable();
        assertEquals(0xFFFF0000, red.getSpans(0, red.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        // A six-digit string with no alpha gives an opaque colour, 0xFF00FF00 in the span below.
        text.setColor("#00FF00");
        Spannable spannable = text.toSpannable();
        assertEquals("小鹿", spannable.toString());
        ForegroundColorSpan[] spans = spannable.getSpans(0, spannable.length(), ForegroundColorSpan.class);
        assertEquals(0xFF00FF00, spans[0].getForegroundColor());
    }
}
