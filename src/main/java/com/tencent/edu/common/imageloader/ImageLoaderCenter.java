/*
 * Sets up the global Universal Image Loader instance. It uses an unlimited disk cache in the app
 * temp path with MD5 file names, three worker threads that take the newest task first, and a
 * downloader wrapped to report each stream it opens. MonitoredImageDownloader calls
 * ImageLoadingMonitorListener around BaseImageDownloader.getStream. The anonymous listener turns
 * success, failure and cancellation into "load_image" custom reports, posted to the UI thread
 * after a random delay. initImageLoader has to run before any ImageLoader.getInstance() display or
 * load call, such as those in ImageLoaderProxy.
 */
package com.tencent.edu.common.imageloader;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.report.Report;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class ImageLoaderCenter {

    public static void initImageLoader(Context context) {
        File file = new File(FileUtils.getAppTempPath());
        // The null second argument means no reserve directory. Being unlimited, the cache never
        // evicts files for size, so the temp folder keeps growing until something else clears it.
        UnlimitedDiskCache diskCache = new UnlimitedDiskCache(file, null, new Md5FileNameGenerator());
        // Memory-cached bitmaps are capped at 480x800 px, and only one size per URI is kept in
        // memory. LIFO serves the most recently requested image first, which favours views just
        // scrolled into sight. The downloader gets a 5 s connect timeout and a 30 s read timeout.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCache(diskCache)
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new MonitoredImageDownloader(context, 5 * 1000, 30 * 1000, new ImageLoadingMonitorListener() {
                    // Starts are not reported; only outcomes are.
                    @Override
                    public void onLoadingStarted(String imageUri) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, FailReason failReason) {
                        // A failure report carries the URI and the FailType ordinal rather than
                        // its name, so reading the number needs the library's enum order.
                        HashMap<String, String> comMap = new HashMap<String, String>();
                        comMap.put("action", "fail");
                        comMap.put("uri", imageUri);
                        comMap.put("reason", String.valueOf(failReason.getType().ordinal()));
                        reportLoadResult(comMap, false);
                        LogUtils.i("loadImage", "onLoadingFailed url=" + imageUri + "  reason=" + failReason.getType().ordinal());
                    }

                    @Override
                    public void onLoadingSuccess(String imageUri) {
                        // Success and cancel reports carry only the action and no URI. Both pass
                        // true as the result flag, so a cancellation counts as a success.
                        HashMap<String, String> comMap = new HashMap<String, String>();
                        comMap.put("action", "suc");
                        reportLoadResult(comMap, true);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri) {
                        HashMap<String, String> comMap = new HashMap<String, String>();
                        comMap.put("action", "cancel");
                        reportLoadResult(comMap, true);
                    }

                    // 随机延迟1~11秒后在UI线程上报
                    private void reportLoadResult(final HashMap<String, String> comMap, final boolean suc) {
                        Runnable task = new Runnable() {
                            @Override
                            public void run() {
                                Report.reportCustomData("load_image", suc, -1L, comMap, false);
                            }
                        };
                        // Math.random() is in [0, 1), so the delay runs from 1000 ms to just under
                        // 11000 ms; e.g. 0.25 gives 3500 ms. A burst of loads therefore spreads
                        // its reports out instead of sending them together.
                        long time = (long) (1000 + (Math.random() * 10000));
                        // Report.reportCustomData runs on the main thread, whichever loader worker
                        // thread opened the stream.
                        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(task, time);
                    }
                }))
                .build();
        ImageLoader.getInstance().init(config);
    }

    /** Told of the image loads that read a stream (network, disk cache, file, asset or content). */
    interface ImageLoadingMonitorListener {
        void onLoadingStarted(String imageUri);

        void onLoadingFailed(String imageUri, FailReason failReason);

        void onLoadingSuccess(String imageUri);

        void onLoadingCancelled(String imageUri);
    }

    /** Reports to the monitor each stream the loader opens for an image. */
    private static class MonitoredImageDownloader extends BaseImageDownloader {
        private final ImageLoadingMonitorListener monitor;

        MonitoredImageDownloader(Context context, int connectTimeout, int readTimeout, ImageLoadingMonitorListener monitor) {
            super(context, connectTimeout, readTimeout);
            this.monitor = monitor;
        }

        /**
         * Success is reported as soon as the stream opens, before the image is decoded, so a later
         * decode failure still counts as a success here.
         */
        @Override
        public InputStream getStream(String imageUri, Object extra) throws IOException {
            monitor.onLoadingStarted(imageUri);
            try {
                InputStream stream = super.getStream(imageUri, extra);
                monitor.onLoadingSuccess(imageUri);
                return stream;
            } catch (IOException e) {
                monitor.onLoadingFailed(imageUri, new FailReason(FailReason.FailType.IO_ERROR, e));
                throw e;
            } catch (RuntimeException e) {
                monitor.onLoadingFailed(imageUri, new FailReason(FailReason.FailType.UNKNOWN, e));
                throw e;
            }
        }
    }
}
