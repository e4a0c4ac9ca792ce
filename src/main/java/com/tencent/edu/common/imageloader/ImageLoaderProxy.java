package com.tencent.edu.common.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.displayer.RoundedFadeInBitmapDisplayer;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.module.campaign.event.EventInfoRequester;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;

import java.io.File;

/**
 * ImageLoader的封装类
 */
public class ImageLoaderProxy {
    private static final String TAG = "ImageLoaderProxy";

    private static void loadApng(File file, GifImageViewExt imageView) {
        // The APNG is decoded from its path and set directly, bypassing the loader, its caches and
        // its display options.
        APNGDrawable drawable = APNGDrawable.fromFile(file.getAbsolutePath());
        imageView.setImageDrawable(drawable);
    }

    /**
     * 显示图片，使用通用的默认配置显示
     *
     * @param url       图片Url
     * @param imageView 图片显示的View
     */
    public static void displayImage(String url, ImageView imageView) {
        if (url != null && !url.isEmpty() && !url.startsWith("http") && !url.contains("://")) {
            url = "https:" + url;
        }
        // Null options make the loader use its default set, which ImageLoaderCenter configures as
        // DisplayImageOptions.createSimple().
        displayImage(url, imageView, null, null);
    }

    public static BitmapFactory.Options getImageOptions(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile reads only the header and returns no bitmap, but
        // it fills outWidth, outHeight and outMimeType. For an unreadable or unknown file,
        // outMimeType stays null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options;
    }



    /**
     * 默认的一个优化
     *
     * @return
     */
    public static DisplayImageOptions getRoundDisplayImageOptions() {
        // 4 dp corners, converted to pixels on each call, with a 300 ms fade. The boolean flags
        // are the same as in BitmapDisplayOptionMgr.getRoundOptions.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_knowledge_placeholder)
                .showImageForEmptyUri(R.drawable.image_knowledge_placeholder)
                .showImageOnFail(R.drawable.image_knowledge_placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .delayBeforeLoading(1)
                /**
                 * 设置图片以如何的编码方式显示
                 */
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT) //根据控件Size来推算出一个合适的缩小比例，这样引擎就不用返回一个超大的bitmap，然后缩小去匹配控件.
                .displayer(new RoundedFadeInBitmapDisplayer(PixelUtil.dp2px(4.0F), 300, true, true, false))
                .build();

    }

    /**
     * 加载Gif文件
     *
     * @param gifFile 相应的File对象
     * @param imageView
     */
    public static void loadGif(File gifFile, GifImageViewExt imageView) {
        // GIF decoding and playback are left to GifImageViewExt; no loader options apply.
        imageView.initGif(gifFile);

    }

    /**
     * 加载一张图片，使用通用的默认配置加载
     *
     * @param imageUrl 图片Url
     * @param listener 图片加载回调
     */
    public static void loadImage(String imageUrl, ImageLoadingListener listener) {
        // With no options, the loader's default set applies, and with no target view the bitmap
        // arrives only through listener.onLoadingComplete.
        loadImage(imageUrl, null, listener);
    }

    /**
     * 使用带有图片资源类型和DisplayImageOptions的方式（配置图片的显示效果）加载Gif等图片
     *
     * @param imageView   ImageView 实现ImageLoader中的ImageView的一层封装
     * @param file        需要显示的gif文件
     * @param type        需要显示的文件类型
     * @param displayOpts 显示图片的效果
     */
    public static void loadImageFile(GifImageViewExt imageView, File file, int type, DisplayImageOptions displayOpts) {

        try {
            // The requested type must match the file's real MIME type before anything is shown.
            // When no branch matches, the view is left unchanged and nothing is logged. PNG fits
            // both Image and APNG, so the caller's type decides between them. type is compared
            // with EventInfoRequester.ImageType ordinals, so reordering that enum changes which
            // branch is taken.
            BitmapFactory.Options options = getImageOptions(file);
            String mimeType = options.outMimeType;

            //这里先做一层校验
            if (type == EventInfoRequester.ImageType.Image.ordinal() && ("image/png".equals(mimeType) || "image/jpeg".equals(mimeType))) {
                loadImage(file, imageView, displayOpts);
            } else if (type == EventInfoRequester.ImageType.Gif.ordinal() && "image/gif".equals(mimeType)) {
                loadGif(file, imageView);
            } else if (type == EventInfoRequester.ImageType.APNG.ordinal() && "image/png".equals(mimeType)) {
                loadApng(file, imageView);
            }
        } catch (Exception e) {
            // Any exception, including a null file, is logged with its cause and swallowed, and
            // the view keeps whatever it already showed.
            LogUtils.i(TAG, "loadImageFile error=" + e.toString() + (e.getCause() != null ? " cause=" + e.getCause().toString() : ""));
        }
    }

    /**
     * 以指定的参数加载一张图片
     *
     * @param imageUrl    图片Url
     * @param displayOpts 显示图片的参数
     * @param listener    图片加载回调
     */
    public static void loadImage(String imageUrl, DisplayImageOptions displayOpts, final ImageLoadingListener listener) {

        // The wrapper forwards each callback only when listener is non-null, so callers may pass
        // null and still start the load.
        ImageLoader.getInstance().loadImage(imageUrl, displayOpts, new ImageLoadingListener() {
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (listener != null) {
                    listener.onLoadingCancelled(imageUri, view);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (listener != null) {
                    listener.onLoadingComplete(imageUri, view, loadedImage);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (listener != null) {
                    listener.onLoadingFailed(imageUri, view, failReason);
                }
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (listener != null) {
                    listener.onLoadingStarted(imageUri, view);
                }
            }
        });
    }

    /**
     * 加载一张网络图片，使用通用默认配置加载
     *
     * @param imageUrl  图片Url
     * @param imageView 图片显示的View
     */
    public static void loadImage(String imageUrl, GifImageViewExt imageView) {
        // Goes through the two-argument displayImage, so a protocol-relative URL gets the https
        // prefix here too.
        ImageLoaderProxy.displayImage(imageUrl, imageView);
    }

    /**
     * 使用带有DisplayImageOptions参数的配置加载图片
     *
     * @param imageUrl    图片Url
     * @param imageView   图片显示的View
     * @param displayOpts 显示图片的参数
     */
    public static void displayImage(String imageUrl, ImageView imageView, DisplayImageOptions displayOpts) {
        // No listener and no progress listener; only the given options differ from the default
        // call.
        ImageLoaderProxy.displayImage(imageUrl, imageView, displayOpts, null);
    }

    /**
     * 加载一张本地图片，使用带有DisplayImageOptions参数的配置显示图片
     *
     * @param imageFile   imageFile 图片文件
     * @param imageView   图片显示的View
     * @param displayOpts 显示图片的参数
     */
    public static void loadImage(File imageFile, GifImageViewExt imageView, DisplayImageOptions displayOpts) {
        displayImage("file://" + imageFile.getAbsolutePath(), imageView, displayOpts);
    }

    /**
     * 显示一张图片，并指定图片加载监听
     *
     * @param imageUrl  图片Url
     * @param imageView 图片显示的View
     * @param listener  图片加载的监听器
     */
    public static void displayImage(String imageUrl, ImageView imageView, final ImageLoadingListener listener) {
        // Uses the loader's default options, since displayOpts is null.
        displayImage(imageUrl, imageView, null, listener);
    }

    /**
     * 显示一张图片，并指定图片加载监听
     *
     * @param imageUrl    图片Url
     * @param imageView   图片显示的View
     * @param displayOpts 显示图片的参数
     * @param listener    图片加载的监听器
     */
    public static void displayImage(String imageUrl, ImageView imageView, DisplayImageOptions displayOpts, final ImageLoadingListener listener) {
        // No progress listener, so download progress is not reported.
        displayImage(imageUrl, imageView, displayOpts, listener, null);
    }

    /**
     * 显示一张图片，并指定图片加载监听以及状态改变的监听
     *
     * @param imageUrl    图片的Url
     * @param imageView   imageView 图片显示的控件
     * @param displayOpts 图片显示的选项
     * @param listener    图片加载状态的监听
     * @param progressListener
     */
    public static void displayImage(String imageUrl, ImageView imageView, DisplayImageOptions displayOpts, final ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        // Every displayImage overload ends here. Callbacks reach listener only if it is non-null,
        // and progressListener is passed to the loader as given, null included.
        ImageLoader.getInstance().displayImage(imageUrl, imageView, displayOpts, new ImageLoadingListener() {
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (listener != null) {
                    listener.onLoadingCancelled(imageUri, view);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (listener != null) {
                    listener.onLoadingComplete(imageUri, view, loadedImage);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (listener != null) {
                    listener.onLoadingFailed(imageUri, view, failReason);
                }
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (listener != null) {
                    listener.onLoadingStarted(imageUri, view);
                }
            }

        }, progressListener);
    }

    /**
     * 默认的一个优化  指定圆角半角
     *
     * @param raduis  指定圆角半角
     */
    public static DisplayImageOptions getRoundDisplayImageOptions(int raduis) {
        // Same as the no-argument version, except that the radius is given in dp and converted to
        // pixels with PixelUtil.dp2px, e.g. 4 here reproduces that version.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_knowledge_placeholder)
                .showImageForEmptyUri(R.drawable.image_knowledge_placeholder)
                .showImageOnFail(R.drawable.image_knowledge_placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .delayBeforeLoading(1)

                /**
                 * 设置图片以如何的编码方式显示
                 */
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT) //根据控件Size来推算出一个合适的缩小比例，这样引擎就不用返回一个超大的bitmap，然后缩小去匹配控件.
                .displayer(new RoundedFadeInBitmapDisplayer(PixelUtil.dp2px(raduis), 300, true, true, false))
                .build();

    }
}
