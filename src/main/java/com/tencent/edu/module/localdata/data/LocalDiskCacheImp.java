/*
 * Stores byte arrays on disk through a DiskLruCache opened under the app's cache directory and
 * capped at MAX_BYTES. Keys are hashed to MD5 hex before they reach DiskLruCache. get, put and
 * remove are synchronized on the instance, and put and remove call get first, so an existing entry
 * is never overwritten and a missing one is not removed. If opening fails, diskLruCache stays null
 * and every public method returns an empty result or does nothing.
 */
package com.tencent.edu.module.localdata.data;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.edu.common.BuildDef;
import com.tencent.edu.common.misc.DiskLruCache;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 磁盘缓存，基于DiskLruCache实现
 */
public class LocalDiskCacheImp {
    public static final String LOG_TAG = "LocalDiskCacheImp";
    public static final String DISK_CACHE_DIR = "localdata/diskcache";
    /**
     * 1024 * 1024 = 1,048,576 bytes, passed as the size limit to DiskLruCache.open.
     */
    public final static int MAX_BYTES = 1024 * 1024;// 占用空间的最大值，单位字节
    private DiskLruCache diskLruCache;// 缓存类

    public LocalDiskCacheImp(Context context) {
        initDiskCache(context);
    }

    /**
     * Copies b one byte at a time into the editor's stream, and closing the BufferedOutputStream
     * also closes that stream. True means the copy loop finished; an IOException while closing is
     * only printed and does not change the result.
     */
    private boolean writeStream(byte[] b, OutputStream outputStream) {
        InputStream inputStream = null;
        BufferedOutputStream bos = null;
        try {
            inputStream = new BufferedInputStream(new ByteArrayInputStream(b));
            bos = new BufferedOutputStream(outputStream);

            int read = -1;
            while ((read = inputStream.read()) != -1) {
                bos.write(read);
            }

            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Each byte is masked with 0xFF so that negative values are not sign-extended, then padded to
     * two digits: 0x0A gives "0a" and -1 gives "ff". A 16-byte MD5 digest becomes 32 characters.
     */
    private String toHexString(byte[] b) {
        if (b == null) {
            return null;
        }

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; ++i) {
            String s = Integer.toHexString(b[i] & 0xFF);
            if (s.length() == 1) {
                sb.append('0');
            }
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * 传入uniqueName来获取cacheFile
     */
    private File getCacheFile(Context context, String uniqueName) {
        File cacheDir = null;

        // The external cache directory is tried when an SD card is available or external storage
        // is removable; if that gives null, the internal cache directory is used.
        if (AndroidUtil.isSDCardAvailable() || Environment.isExternalStorageRemovable()) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return new File(cacheDir, uniqueName);
    }

    /**
     * Key bytes are taken in the platform default charset. If MD5 is unavailable, the decimal
     * String.hashCode is used instead.
     */
    private String md5Key(String key) {
        String cacheKey = null;
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");

            mDigest.update(key.getBytes());
            cacheKey = toHexString(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    /**
     * 初始化DiskLruCache()
     */
    private void initDiskCache(Context context) {
        try {
            File cacheFile = getCacheFile(context, DISK_CACHE_DIR);
            if (!cacheFile.exists()) {
                cacheFile.mkdirs();
            }
            // BuildDef.buildCode is passed as the version argument, and with one value per entry,
            // get and put always use stream index 0.
            diskLruCache = DiskLruCache.open(cacheFile, BuildDef.buildCode, 1, MAX_BYTES); // valueCount:1
            LogUtils.i(LOG_TAG, "init diskcache success, localTaskDataVersion = " + BuildDef.buildCode);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.i(LOG_TAG, "init diskcache failed, localTaskDataVersion = " + BuildDef.buildCode);
        }
    }

    /**
     * 将输入流转化成byte[]
     */
    private byte[] readStream(InputStream in) {
        // A ByteArrayInputStream reports its whole remaining length through available(), so it is
        // read in one call. Any other stream is drained in 4 KB chunks into a
        // ByteArrayOutputStream until read returns -1.
        byte[] data = null;

        try {
            if (in instanceof ByteArrayInputStream) {
                int size = in.available();
                data = new byte[size];
                in.read(data, 0, size);
            } else {
                ByteArrayOutputStream outSteamReponse = new ByteArrayOutputStream();
                data = new byte[1024 * 4];
                int readCount = -1;
                while ((readCount = in.read(data, 0, data.length)) != -1) {
                    outSteamReponse.write(data, 0, readCount);
                }
                data = outSteamReponse.toByteArray();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return data;
    }

    public void close() {
        if (null == diskLruCache) {
            return;
        }
        try {
            diskLruCache.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The key goes through md5Key before the lookup, so the same string always maps to the same
     * entry. The snapshot is closed after its stream has been read into memory.
     */
    public synchronized byte[] get(String key) {
        if (TextUtils.isEmpty(key) || null == diskLruCache) {
            LogUtils.i(LOG_TAG, "get from diskcache failed for key is null, localTaskDataVersion = " + BuildDef.buildCode);
            return null;
        }

        byte[] data = null;
        try {
            String cacheKey = md5Key(key);
            DiskLruCache.Snapshot snapShot = diskLruCache.get(cacheKey);
            if (null != snapShot) {
                InputStream inputStream = snapShot.getInputStream(0);
                data = readStream(inputStream);
                snapShot.close();
                LogUtils.i(LOG_TAG, "get from diskcache success, key" + key + ", localTaskDataVersion = " + BuildDef.buildCode);
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.i(LOG_TAG, "get from diskcache failed , key " + key + ", localTaskDataVersion = " + BuildDef.buildCode);
        }
        return data;
    }

    public int getDataSize() {
        if (null == diskLruCache) {
            return 0;
        }
        return diskLruCache.getDirectory().listFiles().length;
    }

    /**
     * An empty value is rejected just like a null one. The get call reads any existing value in
     * full only to test whether it is there, and the reentrant lock lets it run inside this
     * synchronized method.
     */
    public synchronized void put(String key, byte[] value) {
        if (TextUtils.isEmpty(key) || null == value || value.length == 0 || null == diskLruCache) {
            return;
        }

        // 只写入DiskLruCache里面还没有的数据
        if (null != get(key)) {
            return;
        }
        try {
            String cacheKey = md5Key(key);
            DiskLruCache.Editor editor = diskLruCache.edit(cacheKey);
            if (null != editor) {
                OutputStream os = editor.newOutputStream(0);
                // commit is reached only when writeStream reports a full copy; any other outcome
                // aborts the edit. Even with a null editor, flush still runs.
                if (writeStream(value, os)) {
                    editor.commit();
                    LogUtils.i(LOG_TAG, "put into diskcache success " + key + ", localTaskDataVersion = " + BuildDef.buildCode);
                } else {
                    editor.abort();
                    LogUtils.i(LOG_TAG, "put into diskcache failed " + key + ", localTaskDataVersion = " + BuildDef.buildCode);
                }
            }
            diskLruCache.flush(); // write to journal
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void remove(String key) {
        if (TextUtils.isEmpty(key) || null == diskLruCache) {
            LogUtils.i(LOG_TAG, "remove from diskcache failed for key is null, localTaskDataVersion = " + BuildDef.buildCode);
            return;
        }

        // Whether the entry exists is tested through get, which reads the whole value, before the
        // hashed key is removed.
        if (null == get(key)) {
            LogUtils.i(LOG_TAG, "remove from diskcache failed for not find the key " + key + " , localTaskDataVersion = " + BuildDef.buildCode);
            return;
        }

        try {
            String cacheKey = md5Key(key);
            diskLruCache.remove(cacheKey);
            LogUtils.i(LOG_TAG, "remove from diskcache success " + key + ", localTaskDataVersion = " + BuildDef.buildCode);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.i(LOG_TAG, "remove from diskcache failed " + key + ", localTaskDataVersion = " + BuildDef.buildCode);
        }
    }
}
