// Stands in for the QR code maker of the server's share pages: a QR code (byte mode, error
// correction level L, versions 1 to 5, mask 0) drawn as a picture.
package server;

import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;

class Qr {
    // data and error correction codewords per version 1..5 at level L (one block each)
    private static final int[] DATA = {19, 34, 55, 80, 108};
    private static final int[] ECC = {7, 10, 15, 20, 26};
    private static final int SCALE = 8;
    private final int size;
    private final boolean[][] dark;
    private final boolean[][] fixed;

    private Qr(int version) {
        size = 17 + 4 * version;
        dark = new boolean[size][size];
        fixed = new boolean[size][size];
    }

    /** Up to 106 bytes of UTF-8; a quiet zone of 4 modules around. */
    static BufferedImage encode(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        int v = 0;
        while (v < DATA.length && bytes.length + 2 > DATA[v]) {
            v++;
        }
        if (v == DATA.length) {
            throw new IllegalArgumentException("too long for a QR code here: " + bytes.length + " bytes");
        }
        Qr qr = new Qr(v + 1);
        qr.drawFunctions(v + 1);
        qr.drawData(codewords(bytes, DATA[v], ECC[v]));
        int side = (qr.size + 8) * SCALE;
        BufferedImage image = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                int mx = x / SCALE - 4;
                int my = y / SCALE - 4;
                boolean on = mx >= 0 && my >= 0 && mx < qr.size && my < qr.size && qr.dark[my][mx];
                image.setRGB(x, y, on ? 0 : 0xFFFFFF);
            }
        }
        return image;
    }

    /** Mode 0100, an 8-bit count, the bytes, terminator and pad bytes; then the RS codewords. */
    private static byte[] codewords(byte[] bytes, int dataLen, int eccLen) {
        byte[] data = new byte[dataLen];
        int bit = 0;
        bit = put(data, bit, 4, 4);
        bit = put(data, bit, bytes.length, 8);
        for (byte b : bytes) {
            bit = put(data, bit, b & 0xFF, 8);
        }
        int pos = (Math.min(bit + 4, dataLen * 8) + 7) / 8;
        for (int i = pos; i < dataLen; i++) {
            data[i] = (byte) ((i - pos) % 2 == 0 ? 0xEC : 0x11);
        }
        byte[] divisor = new byte[eccLen];
        divisor[eccLen - 1] = 1;
        int root = 1;
        for (int i = 0; i < eccLen; i++) {
            for (int j = 0; j < eccLen; j++) {
                divisor[j] = (byte) mul(divisor[j] & 0xFF, root);
                if (j + 1 < eccLen) {
                    divisor[j] ^= divisor[j + 1];
                }
            }
            root = mul(root, 2);
        }
        byte[] all = new byte[dataLen + eccLen];
        System.arraycopy(data, 0, all, 0, dataLen);
        for (byte b : data) {
            int factor = (b ^ all[dataLen]) & 0xFF;
            System.arraycopy(all, dataLen + 1, all, dataLen, eccLen - 1);
            all[dataLen + eccLen - 1] = 0;
            for (int i = 0; i < eccLen; i++) {
                all[dataLen + i] ^= (byte) mul(divisor[i] & 0xFF, factor);
            }
        }
        return all;
    }

    private static int put(byte[] data, int bit, int value, int len) {
        for (int i = len - 1; i >= 0; i--, bit++) {
            if (((value >>> i) & 1) != 0) {
                data[bit >>> 3] |= (byte) (0x80 >>> (bit & 7));
            }
        }
        return bit;
    }

    // multiplication in GF(256) modulo x^8 + x^4 + x^3 + x^2 + 1
    private static int mul(int x, int y) {
        int z = 0;
        for (int i = 7; i >= 0; i--) {
            z = (z << 1) ^ ((z >>> 7) * 0x11D);
            z ^= ((y >>> i) & 1) * x;
        }
        return z;
    }

    private void set(int x, int y, boolean on) {
        dark[y][x] = on;
        fixed[y][x] = true;
    }

    private void drawFunctions(int version) {
        for (int i = 0; i < size; i++) {
            set(6, i, i % 2 == 0);
            set(i, 6, i % 2 == 0);
        }
        int[][] finders = {{3, 3}, {size - 4, 3}, {3, size - 4}};
        for (int[] c : finders) {
            for (int dy = -4; dy <= 4; dy++) {
                for (int dx = -4; dx <= 4; dx++) {
                    int x = c[0] + dx;
                    int y = c[1] + dy;
                    int dist = Math.max(Math.abs(dx), Math.abs(dy));
                    if (x >= 0 && y >= 0 && x < size && y < size) {
                        set(x, y, dist != 2 && dist != 4);
                    }
                }
            }
        }
        if (version > 1) {
            for (int dy = -2; dy <= 2; dy++) {
                for (int dx = -2; dx <= 2; dx++) {
                    set(size - 7 + dx, size - 7 + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                }
            }
        }
        // format bits: level L (01), mask 0, BCH(15,5), masked with 0x5412
        int rem = 1 << 3;
        for (int i = 0; i < 10; i++) {
            rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
        }
        int bits = ((1 << 3) << 10 | rem) ^ 0x5412;
        for (int i = 0; i <= 5; i++) {
            set(8, i, bit(bits, i));
        }
        set(8, 7, bit(bits, 6));
        set(8, 8, bit(bits, 7));
        set(7, 8, bit(bits, 8));
        for (int i = 9; i < 15; i++) {
            set(14 - i, 8, bit(bits, i));
        }
        for (int i = 0; i < 8; i++) {
            set(size - 1 - i, 8, bit(bits, i));
        }
        for (int i = 8; i < 15; i++) {
            set(8, size - 15 + i, bit(bits, i));
        }
        set(8, size - 8, true);
    }

    private static boolean bit(int value, int i) {
        return ((value >>> i) & 1) != 0;
    }

    /** Two-column zigzag from the bottom right, skipping the timing column; mask 0 on data. */
    private void drawData(byte[] data) {
        int i = 0;
        for (int right = size - 1; right >= 1; right -= 2) {
            if (right == 6) {
                right = 5;
            }
            for (int vert = 0; vert < size; vert++) {
                for (int j = 0; j < 2; j++) {
                    int x = right - j;
                    int y = ((right + 1) & 2) == 0 ? size - 1 - vert : vert;
                    if (fixed[y][x]) {
                        continue;
                    }
                    boolean on = i < data.length * 8 && bit(data[i >>> 3] & 0xFF, 7 - (i & 7));
                    i++;
                    dark[y][x] = on ^ ((x + y) % 2 == 0);
                }
            }
        }
    }
}
