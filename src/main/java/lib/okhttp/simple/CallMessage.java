/*
 * Plain request record; the constructor leaves code at 0 until it is assigned, and toString joins
 * all three fields.
 */
package lib.okhttp.simple;

/**
 * 一次请求的信息：地址、参数和 http 状态码
 */
public class CallMessage {
    public String url;
    public String params;
    public int code;

    public CallMessage(String url, String params) {
        this.url = url;
        this.params = params;
    }

    @Override
    public String toString() {
        return "url=" + url + " params=" + params + " code=" + code;
    }
}
