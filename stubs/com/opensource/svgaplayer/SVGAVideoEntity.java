// Stand-in for SVGAPlayer's parsed animation (not served here). It holds the file's bytes; the
// stand-in renderer draws no frames from them.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private byte[] data;

    SVGAVideoEntity(byte[] data) {
        this.data = data;
    }

    public boolean isReleased() {
        return data == null;
    }

    public void release() {
        data = null;
    }
}
