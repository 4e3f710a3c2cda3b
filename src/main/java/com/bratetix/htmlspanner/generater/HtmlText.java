/*
 * Holds a piece of text with an optional CSS color, renders it as an HTML span string and converts
 * that string to a Spannable.
 */
package com.bratetix.htmlspanner.generater;

import android.text.Spannable;

import androidx.annotation.NonNull;

import html.span.convert.HtmlSpanConverter;

import java.io.Serializable;

import lib.util.StringUtil;

public class HtmlText implements Serializable {
    public String color;//"#FF0000"
    public String text;

    public void setColor(int color) {
        // toHexString keeps the alpha byte, so 0xFFFF0000 becomes "#ffff0000", which is eight hex
        // digits in ARGB order.
        this.color = "#"+Integer.toHexString(color);
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * 将源文本内容转换为带有span的标签文本
     * @return
     */
    @NonNull
    @Override
    public String toString() {
        // Without a color the text is returned bare and may be null; with "#FF0000" and "Hi" the
        // result is <span style='color:#FF0000'>Hi</span>.
        if (!StringUtil.isEmptyOrNull(color)) {
            return "<span style='color:" + color + "'>" + text + "</span>";
        }
        return text;
    }

    public Spannable toSpannable() {
        return new HtmlSpanConverter().convert(toString());
    }
}
