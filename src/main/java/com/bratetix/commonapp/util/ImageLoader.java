package com.bratetix.commonapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.bratetix.commonapp.R;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.StringUtil;

/**
 * Shows a network image in an ImageView: from memory, else from the disk cache (cacheDir/img),
 * else downloaded with Downloader. The view remembers the last url asked for, so a late answer
 * for an older url is dropped.
 */
public class ImageLoader {
    /**
     * The limit is in bytes, counted with getByteCount. A 1080×1080 ARGB_8888 bitmap takes
     * 1080*1080*4 = 4,665,600 bytes, so only one such bitmap fits.
     */
    private static final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /**
     * At most three downloads or decodes run at once. Further loads wait in the queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void load(Context context, final ImageView view, final String url) {
        // Set before the empty check, so an empty url also cancels an older load for this view.
        view.setTag(R.id.image_loader_url, url);
        if (StringUtil.isEmptyOrNull(url)) {
            view.setImageDrawable(null);
            return;
        }
        Bitmap bitmap = memory.get(url);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
            return;
        }
        final Context app = context.getApplicationContext();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // The file is named by the MD5 hex of the url, so one url always maps to one cache
                // file.
                File file = new File(app.getCacheDir(), "img/" + Downloader.sign(url, ""));
                if (!file.exists() && !Downloader.get(app).download(url, file.getAbsolutePath(), null)) {
                    return;
                }
                final Bitmap loaded = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (loaded == null) {
                    return;
                }
                // Cached even when the view has moved on, so the next load of this url hits
                // memory.
                memory.put(url, loaded);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread, where tags are set, so only the latest url
                        // can reach the view.
                        if (url.equals(view.getTag(R.id.image_loader_url))) {
                            view.setImageBitmap(loaded);
                        }
                    }
                });
            }
        });
    }

    /**
     * A drawable resource; a load still running for the view is dropped.
     */
    public static void load(Context context, ImageView view, int resId) {
        view.setTag(R.id.image_loader_url, null);
        view.setImageResource(resId);
    }

    /**
     * Drops the view's image and any load still running for it.
     */
    public static void clear(ImageView view) {
        view.setTag(R.id.image_loader_url, null);
        view.setImageDrawable(null);
    }
}
