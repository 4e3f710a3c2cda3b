package com.bratetix.htmlspanner.generater;

import android.text.Spannable;

import html.span.convert.HtmlSpanConverter;

import java.io.Serializable;

/**
 * An HTML text built piece by piece and converted to a Spannable at the end.
 */
public class HtmlString implements Serializable {
    private final StringBuilder html = new StringBuilder();

    public void appendString(String text) {
        // Text goes in as raw HTML with no escaping; a null appends "null".
        html.append(text);
    }

    public Spannable toSpannable() {
        // A new conversion on every call; nothing is cached.
        return new HtmlSpanConverter().convert(html.toString());
    }

    @Override
    public String toString() {
        return html.toString();
    }
}
