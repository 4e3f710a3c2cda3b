/*
 * Recursive pull parser: parse() finds the root value and readValue() turns each element into the
 * types listed above, consuming it through its end tag.
 */
package lib.flashsupport.parser;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/*
 * 解析 xml 格式的 plist：dict -> PListDict，array -> PListArray，integer -> Long，real -> Double，
 * true/false -> Boolean，string/date/data -> String
 */
public class PListParser {

    /*返回 <plist> 下的根节点，空文档返回 null*/
    public static Object parse(InputStream in) throws Exception {
        XmlPullParser p = Xml.newPullParser();
        // A null encoding lets the parser take it from the XML declaration.
        p.setInput(in, null);
        int type;
        while ((type = p.next()) != XmlPullParser.END_DOCUMENT) {
            // The <plist> wrapper is skipped; the first other start tag is the root.
            if (type == XmlPullParser.START_TAG && !"plist".equals(p.getName())) {
                return readValue(p);
            }
        }
        return null;
    }

    /*读一个值，读完停在它的结束标签上*/
    private static Object readValue(XmlPullParser p) throws Exception {
        String tag = p.getName();
        switch (tag) {
            case "dict":
                PListDict dict = new PListDict();
                String key = null;
                // nextTag() stops at the dict's end tag; each value goes under the last key read,
                // so a value with no key before it is stored under null.
                while (p.nextTag() == XmlPullParser.START_TAG) {
                    if ("key".equals(p.getName())) {
                        key = p.nextText();
                    } else {
                        dict.put(key, readValue(p));
                    }
                }
                return dict;
            case "array":
                PListArray array = new PListArray();
                while (p.nextTag() == XmlPullParser.START_TAG) {
                    array.add(readValue(p));
                }
                return array;
            case "true":
            case "false":
                // <true/> reports a start and an end tag, so one nextTag() leaves the parser on
                // the end tag.
                p.nextTag();
                return "true".equals(tag);
            case "integer":
                // Non-numeric text throws NumberFormatException out of parse().
                return Long.valueOf(p.nextText().trim());
            case "real":
                return Double.valueOf(p.nextText().trim());
            default:
                return p.nextText();
        }
    }
}
