/*
 * Loads one image of type T through a Glide request builder, with optional fallback URLs. Each
 * constructor starts the main download at once, skipping the memory cache, and keeps its future.
 * get later blocks on that future and, if it yields nothing, loads each fallback URL in turn.
 * clean cancels only the main download, because fallback loads start and finish inside get.
 */
package com.tencent.textureimagechannelplugin;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;

import java.util.ArrayList;
import java.util.List;

class BitmapProviderCommon<T> {
    private static String LOG_TAG = "BitmapProviderCommon";
    private Context context;
    private RequestBuilder<T> initBuilder;
    private String url;
    /**
     * Null means there are no fallbacks, so get returns whatever the main load gave.
     */
    private List<String> fallbackUrls;
    private FutureTarget<T> futureTarget;

    BitmapProviderCommon(@NonNull Context context, @NonNull RequestBuilder<T> initBuilder, @NonNull String url) {
        this.context = context;
        this.initBuilder = initBuilder;
        this.url = url;
        this.futureTarget = initBuilder.load(url).skipMemoryCache(true).submit();
    }

    BitmapProviderCommon(@NonNull Context context, @NonNull RequestBuilder<T> initBuilder, @NonNull String url, String fallbackUrl) {
        this.context = context;
        this.initBuilder = initBuilder;
        this.url = url;
        this.futureTarget = initBuilder.load(url).skipMemoryCache(true).submit();
        // A null fallback leaves the list null rather than empty, and get treats both the same
        // way.
        if (fallbackUrl != null) {
            this.fallbackUrls = new ArrayList<>();
            this.fallbackUrls.add(fallbackUrl);
        }
    }

    BitmapProviderCommon(@NonNull Context context, @NonNull RequestBuilder<T> initBuilder, @NonNull String url, List<String> fallbackUrls) {
        this.context = context;
        this.initBuilder = initBuilder;
        this.url = url;
        this.futureTarget = initBuilder.load(url).skipMemoryCache(true).submit();
        // The caller's list is stored as passed, so later changes to it change which fallbacks get
        // tries.
        this.fallbackUrls = fallbackUrls;
    }

    // main url pre-loading, not able to re-fetch once failed
    private T _get() {
        try {
            // Blocks until the download ends; calling it again reads the same future instead of
            // starting a new download.
            return futureTarget.get();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Failed to load image with url = " + url + ": " + e.toString());
        }
        return null;
    }

    // fallback url fetching
    private T _getFallback(int index) {
        try {
            // Each fallback is a new request that is submitted and then waited for straight away.
            T result = initBuilder.load(fallbackUrls.get(index)).skipMemoryCache(true).submit().get();
            Log.d(LOG_TAG, String.format("Succeeded to load image with fallback url #%d = %s", index, fallbackUrls.get(index)));
            return result;
        } catch (Exception e) {
            Log.e(LOG_TAG, String.format("Failed to load image with fallback url #%d = %s: %s", index, fallbackUrls.get(index), e.toString()));
        }
        return null;
    }

    void clean() {
        if (!futureTarget.isDone()) {
            // Cancel download
            Glide.with(context).clear(futureTarget);
        }
    }

    T get() {
        T result = _get();
        if (result == null && fallbackUrls != null) {
            // Tries the fallbacks in list order and stops at the first non-null result; if every
            // one fails, the result stays null.
            for (int i = 0; i < fallbackUrls.size(); i++) {
                if ((result = _getFallback(i)) != null) {
                    break;
                }
            }
        }
        return result;
    }
}
