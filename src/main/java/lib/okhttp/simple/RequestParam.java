/*
 * Collects text parameters in insertion order and files as parallel key and file lists; toQuery()
 * encodes only the text part.
 */
package lib.okhttp.simple;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数：文本参数和要上传的文件
 */
public class RequestParam {
    /**
     * A repeated key replaces its value but keeps its first position.
     */
    public final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    /**
     * Index i of fileKeys names the file at index i of files; addFile grows both lists together.
     */
    public final ArrayList<String> fileKeys = new ArrayList<>();
    public final ArrayList<File> files = new ArrayList<>();

    public void add(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    /*同一个 key 可以加多个文件*/
    public void addFile(String key, File file) {
        fileKeys.add(key);
        files.add(file);
    }

    public boolean hasFile() {
        return !files.isEmpty();
    }

    public String toQuery() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Example: a="x y", b="&" gives "a=x+y&b=%26"; a null value was stored as "" and
                // encodes to "a=".
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return toQuery() + (files.isEmpty() ? "" : " files=" + files);
    }
}
