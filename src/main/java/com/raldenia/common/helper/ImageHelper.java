package com.raldenia.common.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

import com.raldenia.common.utils.L;

import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures by URL into ImageViews: downloaded and decoded on background threads (no larger
 * than needed), kept in a memory cache, set on the main thread unless the view has been given
 * another picture or cancelled meanwhile. The placeholder shows while loading, the error picture
 * when loading fails.
 */
public final class ImageHelper {

    /**
     * At most three downloads run at once; the rest wait in the queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, HttpClient.daemonThreads("image"));
    private static final LruCache<String, Bitmap> CACHE =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, 32 << 20)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Counting each bitmap's bytes keeps the limit above in bytes.
                    return value.getByteCount();
                }
            };
    /** The load each view waits for (main thread only). */
    private static final Map<ImageView, String> LOADS = new WeakHashMap<>();

    private ImageHelper() {
    }

    public static void load(Context context, String url, ImageView view) {
        load(context, url, view, null, true, 0, 0, 0);
    }

    public static void load(Context context, String url, ImageView view, int placeholder) {
        load(context, url, view, null, true, placeholder, placeholder, 0);
    }

    /** {@code size}: the picture is decoded to about this many pixels wide or high. */
    public static void load(Context context, String url, ImageView view, int placeholder, int size) {
        load(context, url, view, null, true, placeholder, placeholder, size);
    }

    public static void load(Context context, String url, ImageView view, Callback callback, boolean fit,
            int placeholder, int error) {
        load(context, url, view, callback, fit, placeholder, error, 0);
    }

    /**
     * {@code fit}: decode to the view's size when it has one; {@code size} (if above 0): decode to
     * about this size instead. Without either the picture is limited to the screen size.
     */
    public static void load(Context context, final String url, final ImageView view, final Callback callback,
            boolean fit, int placeholder, final int error, int size) {
        // Any earlier load for this view is forgotten first, so its result can no longer replace
        // this one.
        LOADS.remove(view);
        if (TextUtils.isEmpty(url)) {
            // An empty URL shows the error picture, or the placeholder when there is none, and
            // reports an error.
            setResource(view, error != 0 ? error : placeholder);
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        if (size <= 0 && fit) {
            // A view that is not laid out yet has size 0, and then the screen size is used.
            size = Math.max(view.getWidth(), view.getHeight());
        }
        if (size <= 0) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            size = Math.max(metrics.widthPixels, metrics.heightPixels);
        }
        final int targetSize = size;
        // The size is part of the key, so "a.png#200" and "a.png#1080" are cached apart.
        final String key = url + "#" + size;
        Bitmap cached = CACHE.get(key);
        // A cached picture is set at once, without the placeholder or any thread switch.
        if (cached != null) {
            view.setImageBitmap(cached);
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        setResource(view, placeholder);
        // Records the load this view now waits for; a later load or cancelRequest replaces or
        // removes the entry.
        LOADS.put(view, key);
        HttpClient.PENDING.incrementAndGet();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = download(url, targetSize);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                // The picture is cached even when the view has moved on, so the
                                // next request for it is a hit.
                                CACHE.put(key, bitmap);
                            }
                            // The view was given another load or cancelled, so it keeps what it
                            // shows and the callback is not called.
                            if (!key.equals(LOADS.get(view))) {
                                return;
                            }
                            LOADS.remove(view);
                            if (bitmap != null) {
                                view.setImageBitmap(bitmap);
                            } else {
                                setResource(view, error);
                            }
                            if (callback != null) {
                                if (bitmap != null) {
                                    callback.onSuccess();
                                } else {
                                    callback.onError();
                                }
                            }
                        }
                    });
                } finally {
                    HttpClient.PENDING.decrementAndGet();
                }
            }
        });
    }

    /** The view takes no picture from a load started before. */
    public static void cancelRequest(ImageView view) {
        LOADS.remove(view);
    }

    private static void setResource(ImageView view, int resource) {
        if (resource != 0) {
            view.setImageResource(resource);
        } else {
            view.setImageDrawable(null);
        }
    }

    /** The picture at {@code url}, subsampled to about {@code size} pixels, or null. */
    private static Bitmap download(String url, int size) {
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(HttpClient.CONNECT_TIMEOUT);
            connection.setReadTimeout(HttpClient.READ_TIMEOUT);
            byte[] data = HttpClient.readAll(connection.getInputStream());
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Reads only the dimensions, without allocating pixels.
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = 1;
            // The sample doubles while both sides stay at least size. For example, 4000×3000 with
            // size 1000 stops at 2 (2000×1500), because 4 would make the short side 750.
            while (options.outWidth / (options.inSampleSize * 2) >= size
                    && options.outHeight / (options.inSampleSize * 2) >= size) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception e) {
            L.e("ImageHelper", url, e);
            return null;
        }
    }

    /**
     * Called on the main thread. It is not called when the view was given another load or
     * cancelled first.
     */
    public interface Callback {
        void onSuccess();

        void onError();
    }
}
