// Stand-in for SVGAPlayer's parser (it decodes .svga files; not served here). It reads all bytes
// of the stream or asset off the main thread and reports on the main Looper: an entity holding
// the bytes, or onError when the source cannot be read or is empty.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context;
    }

    /** Parses an .svga file from the app's assets. */
    public void parse(final String assetName, final ParseCompletion callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    decode(context.getAssets().open(assetName), assetName, callback, true);
                } catch (IOException e) {
                    report(null, callback);
                }
            }
        }).start();
    }

    public void decodeFromInputStream(final InputStream in, final String cacheKey,
                                      final ParseCompletion callback, final boolean closeInputStream) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                decode(in, cacheKey, callback, closeInputStream);
            }
        }).start();
    }

    private void decode(InputStream in, String cacheKey, ParseCompletion callback, boolean close) {
        SVGAVideoEntity entity = null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            if (out.size() > 0) {
                entity = new SVGAVideoEntity(out.toByteArray());
            }
        } catch (IOException e) {
            entity = null;
        } finally {
            if (close) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        report(entity, callback);
    }

    private void report(final SVGAVideoEntity entity, final ParseCompletion callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (entity != null) {
                    callback.onComplete(entity);
                } else {
                    callback.onError();
                }
            }
        });
    }
}
