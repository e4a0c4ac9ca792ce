/*
 * Wraps a native frame retriever whose handle lives in mNativePtr; every public method checks that
 * handle first and returns a fallback (null, 0, -12) when it is zero. Callers set a source, either
 * a path string or a file descriptor that is duplicated and passed as a "pipe:" string. They then
 * request frames; getFrameByTime decodes the returned bytes into a Bitmap and rotates it by the
 * native rotation value. release frees the native object, closes any duplicated descriptor and
 * zeroes the handle, so later calls take the fallback path.
 */
package com.tencent.edu.arm.player.mediaretriever;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.ParcelFileDescriptor;

import com.tencent.edu.arm.player.log.ARMLog;
import com.tencent.edu.arm.player.util.IoUtil;

import java.io.Closeable;
import java.io.FileDescriptor;

public class ARMMediaRetriever {
    private static final String TAG = "ARMMediaRetriever";

    /**
     * Zero means no native object, either because creation returned zero or because release
     * already ran.
     */
    private long mNativePtr = 0L;
    /**
     * Keeps the duplicated descriptor open while native code reads it; it is closed when a new fd
     * source replaces it or on release.
     */
    private Closeable mCloseableDataSource;

    private native long _nativeCreate();

    private native void _release(long nativePtr);

    private native int _setDataSource(long nativePtr, String dataSrc);

    private native double _getRotation(long nativePtr);

    private native byte[] _getFrameByTime(long nativePtr, long timeUs);

    public ARMMediaRetriever() {
        mNativePtr = _nativeCreate();
    }

    private Bitmap rotateBitmap(Bitmap bitmap, float rotationDegree) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(rotationDegree);
        // The old bitmap is recycled only when createBitmap returned a different object, so the
        // bitmap handed back is never recycled.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
        if (!newBitmap.equals(bitmap)) {
            bitmap.recycle();
        }
        return newBitmap;
    }

    public Bitmap getFrameByTime(long timestamp) {
        if (mNativePtr == 0L) {
            ARMLog.e(TAG, "getFrameByTime but mNativePtr == 0");
            return null;
        }
        ARMLog.i(TAG, "getFrameByTime:%s", timestamp);
        byte[] bytes = _getFrameByTime(mNativePtr, timestamp);
        Bitmap bitmap = null;
        // Null or empty native output leaves bitmap null; rotateBitmap then returns null too.
        if (bytes != null && bytes.length != 0) {
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        double rotation = getRotation();
        // Maps negative angles into range, e.g. -90 gives 270 and 450 gives 90; inputs below -360
        // stay negative, e.g. -450 gives -90.
        double rotationDegree = (rotation + 360) % 360;
        // Angles within 0.001 of 0 or 360 count as no rotation, so the decoded bitmap is returned
        // as is.
        if (Math.abs(rotationDegree) < 0.001 || Math.abs(rotationDegree - 360) < 0.001) {
            return bitmap;
        }
        bitmap = rotateBitmap(bitmap, (float) rotationDegree);
        return bitmap;
    }

    public double getRotation() {
        if (mNativePtr == 0L) {
            ARMLog.e(TAG, "getRotation but mNativePtr == 0");
            return 0;
        }
        ARMLog.i(TAG, "getRotation");
        return _getRotation(mNativePtr);
    }

    public void release() {
        if (mNativePtr == 0L) {
            ARMLog.e(TAG, "release but mNativePtr == 0");
            return;
        }
        ARMLog.i(TAG, "release");
        _release(mNativePtr);
        // Runs after the native release, so the descriptor is closed only once native code has let
        // go of it.
        IoUtil.close(mCloseableDataSource);
        mNativePtr = 0L;
    }

    public int setDataSource(String dataSource) {
        if (mNativePtr == 0L) {
            ARMLog.e(TAG, "setDataSource but mNativePtr == 0");
            return -12;// ENOMEM
        }
        ARMLog.i(TAG, "setDataSource:%s", dataSource);
        return _setDataSource(mNativePtr, dataSource);
    }

    public int setDataSourceFd(FileDescriptor fd) {
        if (mNativePtr == 0L) {
            ARMLog.e(TAG, "setDataSourceFd but mNativePtr == 0");
            return -12;// ENOMEM
        }
        try {
            // The dup gives this object its own descriptor, so the caller may close theirs; if dup
            // throws, the previously held source is kept.
            ParcelFileDescriptor pFd = ParcelFileDescriptor.dup(fd);
            IoUtil.close(mCloseableDataSource);
            mCloseableDataSource = pFd;
            // The duplicated descriptor number goes through the same native setter as path
            // sources, e.g. "pipe:57".
            String dataSource = String.format("pipe:%d", pFd.getFd());
            return _setDataSource(mNativePtr, dataSource);
        } catch (Exception e) {
            ARMLog.e(TAG, "setDataSourceFd fail", e);
            return -13;// EACCES
        }
    }
}
