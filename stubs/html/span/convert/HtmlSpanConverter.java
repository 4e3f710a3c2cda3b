// Stand-in for the html.span.convert HTML-to-Spannable converter (not served here), on
// android.text.Html: tags such as <span style='color:#..'>, <b>, <font color> become spans.
package html.span.convert;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;

public class HtmlSpanConverter {
    public Spannable convert(String html) {
        Spanned spanned = Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
        return spanned instanceof Spannable ? (Spannable) spanned : new SpannableString(spanned);
    }
}
