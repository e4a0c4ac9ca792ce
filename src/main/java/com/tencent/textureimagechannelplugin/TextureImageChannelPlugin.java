/*
 * Serves a Flutter method channel that hands out texture ids for network images and reports render
 * results to Dart over a second, backward channel. Fixed-size images are keyed by url, width and
 * height and queued in a shared render center. Unknown-height images are first loaded by a bitmap
 * provider that crops them into pieces, and each piece then gets its own texture and renderer. The
 * channels, texture registry, context and render center are static and are set in
 * onAttachedToEngine, which must run before create or dispose calls reach the render center.
 * Unknown-height entries are released after a delay, and a prepare call for the same url within
 * that delay reuses the entry instead of loading it again.
 */
package com.tencent.textureimagechannelplugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry.Registrar;
import io.flutter.view.TextureRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TextureImageChannelPlugin implements FlutterPlugin, MethodCallHandler {
    private static final String LOG_TAG = "TextureImage";
    /**
     * Main-thread handler that runs delayed disposals; prepareUnknownHeightImage cancels through
     * this same handler, so both must use it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    // images of unknown height, by url
    private Map<String, UnknownHeightImageEntry> unknownEntries = new HashMap<>();

    private static TextureRegistry textureRegistry;
    private static MethodChannel channel;
    private static Handler mMainHandler = new Handler(Looper.getMainLooper());
    // texture cache center
    @SuppressLint("StaticFieldLeak")
    private static ImageRenderCenter mRenderCenter;
    // channel to flutter
    private static MethodChannel backwardChannel;
    // global context
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    private static double defaultScale = 1.0;
    /**
     * Delay in milliseconds (3000) between a disposeUnknownHeightTexture call and the actual
     * release.
     */
    private static long UNKNOWN_HEIGHT_DISPOSE_DELAY = 3 * 1000;
    /**
     * Pending disposal runnables by url; a key here means a release is scheduled, which both
     * blocks duplicate scheduling and lets a new prepare call cancel it.
     */
    private Map<String, Runnable> mUnknownHeightImageDisposeMap = new HashMap<>();

    public TextureImageChannelPlugin() {
    }

    /**
     * Returns the count reported by the render center for the single key built from these
     * arguments.
     */
    private int _dispose(Map<String, Object> arguments, String str) {
        String key = convertKey(arguments);
        int i = mRenderCenter.clearTextureEntry(key);
        return i;
    }

    /**
     * Builds the render-center key as url#width#height, so url "u" with width 100 and height 50
     * gives "u#100#50"; the same url at another size is a separate entry.
     */
    private String convertKey(Map<String, Object> arguments) {
        String url = StringUtil.parseString(arguments.get("url"));
        int width = StringUtil.parseInt(arguments.get("width"));
        int height = StringUtil.parseInt(arguments.get("height"));
        String key = String.format(Locale.getDefault(), "%s#%d#%d", url, width, height);
        return key;
    }

    private void create(@NonNull Map<String, Object> arguments, @NonNull Result result) {
        String url = StringUtil.parseString(arguments.get("url"));
        // The prefix check accepts both http and https urls; any other or empty url replies 0
        // instead of a texture id.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            String key = convertKey(arguments);
            Log.i(LOG_TAG, "create key:" + key);
            // A key that already has an entry replies 0 and leaves the existing texture untouched.
            if (mRenderCenter.getImageEntry(key) != null) {
                Log.e(LOG_TAG, "Duplicated texture image url: " + key);
                result.success(0);
                return;
            }
            TextureRegistry.SurfaceTextureEntry entry = textureRegistry.createSurfaceTexture();
            // The texture id is replied before rendering is queued; the render outcome reaches
            // Dart later through notifyRenderFinish.
            result.success((int) entry.id());
            mRenderCenter.addWaitingRenderList(key, arguments, entry);
        } else {
            Log.e(LOG_TAG, "create url null");
            result.success(0);
        }
    }

    private void createUnknownItemTexture(String url, Map arguments, Result result) {
        int index = (int) arguments.get("index");
        Log.i(LOG_TAG, "createUnknownItemTexture index:" + index);
        // The texture is created before the entry checks, so each error path below releases it
        // again.
        TextureRegistry.SurfaceTextureEntry entry = textureRegistry.createSurfaceTexture();
        SurfaceTexture surfaceTexture = entry.surfaceTexture();
        int textureId = (int) entry.id();
        UnknownHeightImageEntry unknownHeightImageEntry = unknownEntries.get(url);
        if (unknownHeightImageEntry == null) {
            entry.release();
            result.error("1003", "createUnknownItemTexture,unknownHeightImageEntry == null", null);
            return;
        }
        if (unknownHeightImageEntry.provider == null) {
            entry.release();
            result.error("1004", "createUnknownItemTexture,unknownHeightImageEntry.provider == null", null);
            return;
        }
        BitmapEntry be = unknownHeightImageEntry.provider.get(index);
        int w = be.getWidth();
        int h = be.getHeight();
        Log.i(LOG_TAG, "drawBitmap index:" + index + ",create w:" + w + ",h:" + h + ",bw:" + be.getWidth() + ",bh:" + be.getHeight());
        // Sizing the buffer to the cropped piece keeps the texture at the piece's own pixel size.
        surfaceTexture.setDefaultBufferSize(w, h);

        ImageRenderWorker worker = new ImageRenderWorker(unknownHeightImageEntry.provider, index);
        // addImageEntry releases any earlier texture at this index, so repeating the call for one
        // index does not leave two renderers alive.
        unknownHeightImageEntry.addImageEntry(index, textureId, new OpenGLRenderer(context, entry, worker, url, w, 0.0, new OpenGLRenderer.RenderCallback() {
            @Override
            public void onRenderFinish(boolean success, int w, int h) {
                notifyRenderFinish(success, url, w, h);
            }
        }));
        result.success(textureId);
    }

    private void dispose(Map<String, Object> arguments, @NonNull Result result) {
        int cnt = _dispose(arguments, "dispose");
        result.success(cnt);
    }

    private void disposeAll(@NonNull Result result) {
        int count = mRenderCenter.clearTextureCacheList();
        result.success(count);
    }

    private void disposeByList(Map<String, Object> arguments, @NonNull Result result) {
        // Each list element is an argument map with url, width and height, exactly as for a single
        // dispose; the reply is the sum of their counts, or 0 for a missing list.
        List<Map<String, Object>> list = (List<Map<String, Object>>) arguments.get("urls");
        if (list == null) {
            result.success(0);
        } else {
            int cnt = 0;
            for (Map<String, Object> info : list) {
                cnt += _dispose(info, "disposeByList");
            }
            result.success(cnt);
        }
    }

    private void disposeUnknownHeightTexture(String url) {
        // A release already pending is not rescheduled, so repeated calls do not extend the delay.
        if (mUnknownHeightImageDisposeMap.containsKey(url)) {
            Log.i(LOG_TAG, "UnknownHeight Dispose delay img already:" + url);
            return;
        }
        Log.i(LOG_TAG, "UnknownHeight Dispose delay img add:" + url);
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Log.i(LOG_TAG, "UnknownHeight Dispose delay img exec:" + url);
                // The pending marker is removed first, so a later prepare call sees no scheduled
                // disposal and loads the image again.
                mUnknownHeightImageDisposeMap.remove(url);
                UnknownHeightImageEntry unknownHeightImageEntry = unknownEntries.remove(url);
                if (unknownHeightImageEntry!=null && unknownHeightImageEntry.provider != null) {
                    unknownHeightImageEntry.release();
                }
            }
        };
        mUnknownHeightImageDisposeMap.put(url, r);
        mHandler.postDelayed(r, UNKNOWN_HEIGHT_DISPOSE_DELAY);
    }

    private void disposeUnknownItemTexture(String url, Map arguments) {
        UnknownHeightImageEntry unknownHeightImageEntry = unknownEntries.get(url);
        // An unknown url or provider is ignored; the caller is still answered with success.
        if (unknownHeightImageEntry != null &&
                unknownHeightImageEntry.provider != null) {
            int index = (int) arguments.get("index");
            Log.i(LOG_TAG, "UnknownHeight  dispose item url:" + url + ",index:" + index);
            unknownHeightImageEntry.release(index);
        }

    }

    /**
     * Render results from the render center are forwarded to Dart through notifyRenderFinish.
     */
    private static void initImageRenderCenter() {
        mRenderCenter = new ImageRenderCenter(context, new ImageRenderCenter.IRenderFinishCallback() {
            @Override
            public void onRenderFinish(boolean success, String url, int w, int h) {
                notifyRenderFinish(success, url, w, h);
            }
        });
    }

    synchronized static void notifyRenderFinish(final boolean success, final String url, int w, final int h) {
        // The message is posted to the main looper because Flutter method channels must be invoked
        // on the platform main thread, while renderers may report from other threads.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("success", success);
                params.put("url", url);
                // 宽度固定 传递高度
                if (h > 0) {
                    params.put("height", (double) h);
                }
                backwardChannel.invokeMethod("notifyRenderFinish", params);
            }
        });
    }

    private void prepareUnknownHeightImage(String url, Map arguments, Result result) {
        // The scaled width is truncated to int; for example, if dip2px gives 1080 and scale is
        // 0.5, width becomes 540 pixels.
        double scale = defaultScale;
        if (arguments.containsKey("scale")) {
            scale = (double) arguments.get("scale");
        }
        int w = StringUtil.dip2px(context, (int) arguments.get("width"));
        int width = (int) (w * scale);
        // A pending delayed disposal for this url is cancelled and the kept entry answers at once
        // with its piece heights, without a new download.
        if (mUnknownHeightImageDisposeMap.containsKey(url)) {
            Log.i(LOG_TAG, "UnknownHeight Dispose delay img reusing:" + url);
            Runnable runnable = mUnknownHeightImageDisposeMap.remove(url);
            mHandler.removeCallbacks(runnable);

            UnknownHeightImageEntry unknownHeightImageEntry = unknownEntries.get(url);
            // If the entry is already gone, control falls through and the image is loaded again.
            if (unknownHeightImageEntry != null) {
                resultSuccess(result, width, unknownHeightImageEntry.provider);
                return;
            }
        }
        String fallbackUrl = null;
        if (arguments.containsKey("fallbackUrl")) {
            fallbackUrl = (String) arguments.get("fallbackUrl");
        }
        UnknownHeightBitmapProvider provider = new UnknownHeightBitmapProvider(context, url, fallbackUrl, width);
        provider.start(new OnPreparedListener() {
            // Set only on the main thread, as both callbacks post there; an error arriving after
            // success is dropped, so the Result is answered only once.
            boolean isReplied = false;

            @Override
            public void onPrepared() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        isReplied = true;
                        // Replacing the entry for this url releases any older provider, so only
                        // one prepared image per url stays alive.
                        UnknownHeightImageEntry previous = unknownEntries.put(url, new UnknownHeightImageEntry(provider));
                        if (previous != null && previous.provider != null) {
                            previous.release();
                        }
                        resultSuccess(result, width, provider);

                    }
                });
            }

            @Override
            public void onError(String errCode, String errMsg) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isReplied) {
                            result.error(errCode, errMsg, null);
                        }

                    }
                });
            }
        });
    }

    /** Plugin registration. */
    public static void registerWith(Registrar registrar) {
        // Channels are static and created only once, so registering again does not add a second
        // handler.
        if (channel == null) {
            channel = new MethodChannel(registrar.messenger(), "textureimagechannelplugin");
            channel.setMethodCallHandler(new TextureImageChannelPlugin());
        }
        if (backwardChannel == null) {
            backwardChannel = new MethodChannel(registrar.messenger(), "textureimagechannelplugin.back");
        }
    }

    /**
     * Replies with a comma-separated list of piece heights in dp, each scaled to the target width.
     */
    private void resultSuccess(Result result, int width, UnknownHeightBitmapProvider provider) {
        StringBuilder sb = new StringBuilder();
        List<BitmapEntry> list = provider.getCropBitmaps();
        for (int i = 0; i < list.size(); i++) {
            BitmapEntry be = list.get(i);
            // Integer math scales the height to the target width: a 1000 by 2000 piece at width
            // 540 gives 2000 * 540 / 1000 = 1080 pixels, which px2dip then converts.
            int actualHeight = be.getHeight() * width / be.getWidth();
            if (i != 0) {
                sb.append(",");
            }
            actualHeight = StringUtil.px2dip(actualHeight, context);
            sb.append(actualHeight);
        }

        result.success(sb.toString());
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        // The channel is set up only once while static, but the texture registry and context are
        // replaced on each attach, and the render center is rebuilt afterwards with the new
        // context.
        if (channel == null) {
            channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "textureimagechannelplugin");
            channel.setMethodCallHandler(new TextureImageChannelPlugin());
        }
        textureRegistry = flutterPluginBinding.getTextureRegistry();
        context = flutterPluginBinding.getApplicationContext();
        if (backwardChannel == null) {
            backwardChannel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "textureimagechannelplugin.back");
        }
        initImageRenderCenter();
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
        // disposeAll ignores the arguments; every other branch reads keys from this map.
        Map<String, Object> arguments = (Map<String, Object>) call.arguments;
        switch (call.method) {
            case "create":
                create(arguments, result);
                break;
            case "dispose":
                dispose(arguments, result);
                break;
            case "disposeByList":
                disposeByList(arguments, result);
                break;
            case "disposeAll":
                disposeAll(result);
                break;
            case "setDefaultScale":
                // The new scale applies only to later prepareUnknownHeightImage calls that pass no
                // scale of their own.
                defaultScale = (double) arguments.get("defaultScale");
                result.success(null);
                break;
            case "prepareUnknownHeightImage":
                String url = arguments.get("url").toString();
                prepareUnknownHeightImage(url, arguments, result);
                break;
            case "createUnknownItemTexture":
                url = arguments.get("url").toString();
                createUnknownItemTexture(url, arguments, result);
                break;
            case "disposeUnknownItemTexture":
                url = arguments.get("url").toString();
                disposeUnknownItemTexture(url, arguments);
                result.success(null);
                break;
            case "disposeUnknownHeightTexture":
                url = arguments.get("url").toString();
                disposeUnknownHeightTexture(url);
                result.success(null);
                break;
            default:
                result.notImplemented();
        }
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Nulling the static channels lets the next attach create them again; the other static
        // fields keep their values.
        if (channel != null) {
            channel.setMethodCallHandler(null);
            channel = null;
        }
        backwardChannel = null;
    }
}
