// Stand-in for the html.span.convert HTML-to-Spannable converter (not served here), on
// android.text.Html: tags such as <span style='color:#..'>, <b>, <font color> become spans.
package html.span.convert;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;

public class HtmlSpanConverter {
    public Spannable convert(String html) {
        // colours come as "#rrggbb" or "#aarrggbb" (HtmlText.setColor(int)); Html reads six digits,
        // so the alpha is dropped
        String text = html == null ? "" : html.replaceAll("color:#[0-9a-fA-F]{2}([0-9a-fA-F]{6})\\b", "color:#$1");
        Spanned spanned = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        return spanned instanceof Spannable ? (Spannable) spanned : new SpannableString(spanned);
    }
}
