package lib.flashsupport.parser;

import java.util.HashMap;

/*plist 的 <dict>*/
public class PListDict extends HashMap<String, Object> {

    public PListArray getPListArray(String key) {
        return (PListArray) get(key);
    }

    /*数字等其它值转成文本；没有这个 key 返回 null*/
    public String getString(String key) {
        Object v = get(key);
        return v == null ? null : String.valueOf(v);
    }

    /*<true/> 或文本 "true" 为真，没有这个 key 为假*/
    public boolean getBool(String key) {
        Object v = get(key);
        // A missing key gives "null", which is false.
        return Boolean.TRUE.equals(v) || "true".equalsIgnoreCase(String.valueOf(v));
    }
}
