package com.tencent.edu.module.studytribe.misc;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.photo.compress.CompressInfo;
import com.tencent.edu.module.photo.compress.CompressOperator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Compresses the picked photos on a worker thread, keeping the order in which they were given.
 * A photo that fails to compress is left out of getCompressPicPaths.
 */
public class PicCompress {
    private static final String TAG = "PicCompress";

    // Original path to compressed path, in the order given.
    private final Map<String, String> compressed = new LinkedHashMap<String, String>();
    private volatile boolean finished = true;
    // Number of compression runs still working, guarded by compressed.
    private int pending = 0;

    public void startCompress(List<String> picPaths) {
        final ArrayList<String> paths = new ArrayList<String>(picPaths);
        synchronized (compressed) {
            pending++;
            finished = false;
        }
        ThreadMgr.getInstance().executeOnSubThread(new Runnable() {
            @Override
            public void run() {
                for (String path : paths) {
                    CompressInfo info = new CompressInfo(path, 0);
                    if (CompressOperator.start(info)) {
                        synchronized (compressed) {
                            compressed.put(path, info.destPath);
                        }
                    } else {
                        LogUtils.e(TAG, "compress failed: " + path);
                    }
                }
                synchronized (compressed) {
                    if (--pending == 0) {
                        finished = true;
                    }
                }
            }
        });
    }

    public boolean isCompressFinished() {
        return finished;
    }

    public ArrayList<String> getCompressPicPaths() {
        synchronized (compressed) {
            return new ArrayList<String>(compressed.values());
        }
    }

    /**
     * Drops the compressed copy of a photo the user removed, given by its original path.
     */
    public void removeCompressPicPaths(String picPath) {
        synchronized (compressed) {
            compressed.remove(picPath);
        }
    }
}
