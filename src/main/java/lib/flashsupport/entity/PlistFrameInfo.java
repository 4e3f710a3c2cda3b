/*
 * Holds one atlas frame's rectangle and offsets, and orders frames by number() with a text
 * fallback.
 */
package lib.flashsupport.entity;

/*图集里的一帧：在 png 上的区域、相对源图的偏移；按名字里的序号排序（a2 在 a10 前）*/
public class PlistFrameInfo implements Comparable<PlistFrameInfo> {
    public float x;
    public float y;
    public float width;
    public float height;
    public float offx;
    public float offy;
    public float transx;
    public boolean rotated;
    public String name;
    public String png;

    @Override
    public int compareTo(PlistFrameInfo o) {
        long a = number(name);
        long b = number(o.name);
        // Numbers decide only when both names have one and they differ; "a1" and "b1" fall back to
        // text order, a null name comparing as "null".
        if (a >= 0 && b >= 0 && a != b) {
            return a < b ? -1 : 1;
        }
        return String.valueOf(name).compareTo(String.valueOf(o.name));
    }

    /*名字里最后一串数字，没有返回 -1*/
    static long number(String name) {
        if (name == null) {
            return -1;
        }
        int end = name.length();
        // Trailing non-digits are skipped first: "run12.png" gives 12.
        while (end > 0 && !Character.isDigit(name.charAt(end - 1))) {
            end--;
        }
        int start = end;
        while (start > 0 && Character.isDigit(name.charAt(start - 1))) {
            start--;
        }
        // More than 18 digits could overflow a long, so such names count as unnumbered.
        if (start == end || end - start > 18) {
            return -1;
        }
        return Long.parseLong(name.substring(start, end));
    }
}
