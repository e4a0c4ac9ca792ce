/*
 * Extracts still frames from video files and wraps a native frame-preview engine. Each static
 * getFrameByTimestamp overload loads the native libraries, opens a new ARMMediaRetriever on a path
 * or a descriptor, reads one frame and then releases the retriever. The instance methods forward
 * to native calls only when ARMLibLoaderMgr reports the library both loaded and loaded
 * successfully. Otherwise they log an error and return without calling native code. The
 * constructors run the one-time library load that those guards later check.
 */
package com.tencent.edu.arm.player;

import android.graphics.Bitmap;

import com.tencent.edu.arm.player.log.ARMLog;
import com.tencent.edu.arm.player.mediaretriever.ARMMediaRetriever;

import java.io.FileDescriptor;

public class ARMVideoFramePreview
{
    private static final String TAG = "ARMVideoFramePreview";

    /**
     * Returns null before any library loading when the path is null or ms is negative, so a call
     * with ms = -1 does no native work. It also returns null when setDataSource reports any
     * nonzero status. Otherwise it returns whatever getFrameByTime produced for that timestamp.
     */
    public static Bitmap getFrameByTimestamp(String filePath, long ms)
    {
        if (filePath == null || ms < 0L) {
            return null;
        }

        // Passes null as the loader. The library must be loaded before the retriever below is
        // built and used.
        ARMLibLoaderMgr.loadLibrariesOnce(null);

        ARMMediaRetriever mOMXParser = new ARMMediaRetriever();
        if (mOMXParser.setDataSource(filePath) != 0) {
            // The retriever is released on this early exit too, so each retriever created here is
            // released before the method returns.
            mOMXParser.release();
            return null;
        }

        Bitmap bitmap = mOMXParser.getFrameByTime(ms);
        // The frame is read into a local variable before release, so the Bitmap is still returned
        // after the retriever is freed.
        mOMXParser.release();
        return bitmap;
    }

    /**
     * This overload follows the same steps as the path version but opens the source with
     * setDataSourceFd. It returns null for a null descriptor, a negative ms or a nonzero open
     * status.
     */
    public static Bitmap getFrameByTimestamp(FileDescriptor fd, long ms)
    {
        if (fd == null || ms < 0L) {
            return null;
        }

        ARMLibLoaderMgr.loadLibrariesOnce(null);

        ARMMediaRetriever mOMXParser = new ARMMediaRetriever();
        if (mOMXParser.setDataSourceFd(fd) != 0) {
            mOMXParser.release();
            return null;
        }

        Bitmap bitmap = mOMXParser.getFrameByTime(ms);
        mOMXParser.release();
        return bitmap;
    }

    private static native byte[] _getFrameByTimestamp(String filePath, long ms);

    private static native byte[] _getFrameByTimestampFd(int fd, long ms);

    private native boolean _enablePreview();

    private native void _preload(long ms);

    private native void _release();

    private native void _seekLoadFrame(long seq);

    private native void _setCachePath(String cachePath);

    private native void _setCacheSize(long size);

    private native void _setCallback(Callback callback);

    private native void _setDataSource(String name, String appId, int platform, int sdkVersion);

    /**
     * Returns the native result only when both loader checks pass; otherwise it logs both flags
     * and returns false.
     */
    public boolean enablePreview()
    {
        if ((ARMLibLoaderMgr.loadSo()) && (ARMLibLoaderMgr.loadSoSuccess())) {
            ARMLog.d(TAG, "enablePreview jni");
            return _enablePreview();
        }
        ARMLog.e(TAG, "can't call release jni, load so:%s, load so success:%s", new Object[]{Boolean.valueOf(ARMLibLoaderMgr.loadSo()), Boolean.valueOf(ARMLibLoaderMgr.loadSoSuccess())});
        return false;
    }

    /**
     * Passes seq unchanged to _preload.
     */
    public void preload(long seq)
    {
        if ((ARMLibLoaderMgr.loadSo()) && (ARMLibLoaderMgr.loadSoSuccess())) {
            ARMLog.d(TAG, "preload jni");
            _preload(seq);
        } else {
            ARMLog.e(TAG, "can't call preload jni, load so:%s, load so success:%s", new Object[]{Boolean.valueOf(ARMLibLoaderMgr.loadSo()), Boolean.valueOf(ARMLibLoaderMgr.loadSoSuccess())});
        }
    }

    public void release()
    {
        if ((ARMLibLoaderMgr.loadSo()) && (ARMLibLoaderMgr.loadSoSuccess())) {
            ARMLog.d(TAG, "release jni");
            _release();
        } else {
            ARMLog.e(TAG, "can't call release jni, load so:%s, load so success:%s", new Object[]{Boolean.valueOf(ARMLibLoaderMgr.loadSo()), Boolean.valueOf(ARMLibLoaderMgr.loadSoSuccess())});
        }
    }

    public void seekLoadFrame(long seq)
    {
        if ((ARMLibLoaderMgr.loadSo()) && (ARMLibLoaderMgr.loadSoSuccess())) {
            ARMLog.d(TAG, "seekLoadFrame jni");
            _seekLoadFrame(seq);
        } else {
            ARMLog.e(TAG, "can't call seekLoadFrame jni, load so:%s, load so success:%s", new Object[]{Boolean.valueOf(ARMLibLoaderMgr.loadSo()), Boolean.valueOf(ARMLibLoaderMgr.loadSoSuccess())});
        }
    }

    public void setCachePath(String cachePath)
    {
        if ((ARMLibLoaderMgr.loadSo()) && (ARMLibLoaderMgr.loadSoSuccess())) {
            ARMLog.d(TAG, "setCachePath jni");
            _setCachePath(cachePath);
        } else {
            ARMLog.e(TAG, "can't call setCachePath jni, load so:%s, load so success:%s", new Object[]{Boolean.valueOf(ARMLibLoaderMgr.loadSo()), Boolean.valueOf(ARMLibLoaderMgr.loadSoSuccess())});
        }
    }

    public void setCacheSize(long size)
    {
        if ((ARMLibLoaderMgr.loadSo()) && (ARMLibLoaderMgr.loadSoSuccess())) {
            ARMLog.d(TAG, "setCacheSize jni");
            _setCacheSize(size);
        } else {
            ARMLog.e(TAG, "can't call setCacheSize jni, load so:%s, load so success:%s", new Object[]{Boolean.valueOf(ARMLibLoaderMgr.loadSo()), Boolean.valueOf(ARMLibLoaderMgr.loadSoSuccess())});
        }
    }

    public void setCallback(Callback callback)
    {
        if ((ARMLibLoaderMgr.loadSo()) && (ARMLibLoaderMgr.loadSoSuccess())) {
            ARMLog.d(TAG, "setCallback jni");
            _setCallback(callback);
        } else {
            ARMLog.e(TAG, "can't call setCallback jni, load so:%s, load so success:%s", new Object[]{Boolean.valueOf(ARMLibLoaderMgr.loadSo()), Boolean.valueOf(ARMLibLoaderMgr.loadSoSuccess())});
        }
    }

    /**
     * The cookie argument is passed in the native name slot, with the other three arguments kept
     * in the same order.
     */
    public void setDataSource(String cookie, String appid, int platform, int sdkversion)
    {
        if ((ARMLibLoaderMgr.loadSo()) && (ARMLibLoaderMgr.loadSoSuccess())) {
            ARMLog.d(TAG, "setDataSource jni");
            _setDataSource(cookie, appid, platform, sdkversion);
        } else {
            ARMLog.e(TAG, "can't call preload jni, load so:%s, load so success:%s", new Object[]{Boolean.valueOf(ARMLibLoaderMgr.loadSo()), Boolean.valueOf(ARMLibLoaderMgr.loadSoSuccess())});
        }
    }

    /**
     * Delegates with a null loader, which takes the same library-loading path as the static
     * helpers.
     */
    public ARMVideoFramePreview()
    {
        this(null);
    }

    /**
     * Every instance triggers loadLibrariesOnce here, before any guarded method checks loadSo and
     * loadSoSuccess.
     */
    public ARMVideoFramePreview(ARMLibLoader loader)
    {
        ARMLibLoaderMgr.loadLibrariesOnce(loader);
    }

    /**
     * Receives the outcome of native work through the object given to setCallback. onSuccess
     * carries the frame as raw bytes, and onFailure carries no detail.
     */
    public abstract interface Callback
    {
        public abstract void onFailure();

        public abstract void onSuccess(byte[] frameData);
    }
}
