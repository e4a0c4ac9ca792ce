/*
 * Finds local MP4 files for a stored video path. getTVKMp4Path calls innerGetTVKMp4Path with up to
 * three variants of the path and keeps the first non-empty result. innerGetTVKMp4Path maps one
 * path either to that single file or to a directory's .mp4 entries. Nothing found comes back as an
 * empty array, never null.
 */
package com.tencent.edu.eduvodsdk.player.arm;

import com.tencent.edu.utils.EduLog;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class TVKHelper {
    private static final String LOG_TAG = "TVKHelper";

    //getTVKMp4Path 先按传入的路径查找：是文件则返回该文件，是目录则返回目录下的mp4文件列表
    //若没有，则在路径后加上.mp4再查找
    //仍没有且路径以.mp4结尾，则去掉.mp4及其后面部分，继续查找

    public static String[] getTVKMp4Path(String path) {
        String[] pathArr = innerGetTVKMp4Path(path);
        // Only an empty array triggers the next variant; any non-empty result is returned at once.
        if (pathArr.length == 0) {
            pathArr = innerGetTVKMp4Path(path + ".mp4");
            if (pathArr.length == 0) {
                if (path.endsWith(".mp4")) {
                    // This cuts at the last ".mp4", not the first. For example, "/x.mp4/v.mp4" is
                    // retried as "/x.mp4/v".
                    int index = path.lastIndexOf(".mp4");
                    EduLog.e(LOG_TAG, "not found path, guess, input path is %s", path);
                    pathArr = innerGetTVKMp4Path(path.substring(0, index));
                }
            }

        }
        return pathArr;
    }

    /**
     * An existing regular file is returned as the path given, whatever its extension, while
     * directory entries come back as absolute paths.
     */
    public static String[] innerGetTVKMp4Path(String path) {
        File file = new File(path);
        List<String> pathList = new ArrayList<String>();
        if (!file.exists()) {
            return pathList.toArray(new String[0]);
        }
        if (file.isFile()) {
            pathList.add(path);
            return pathList.toArray(new String[0]);
        }
        if (file.isDirectory()) {
            // The match is case-sensitive and one level deep, so "A.MP4" and files in
            // subdirectories are not listed.
            File[] files = file.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    if (filename.endsWith(".mp4")) {
                        return true;
                    }
                    return false;
                }
            });
            // listFiles returns null on an I/O error, which falls through to an empty result.
            if (files != null) {
                for (File matchedFile : files) {
                    pathList.add(matchedFile.getAbsolutePath());
                }
                return pathList.toArray(new String[0]);
            }
        }
        return pathList.toArray(new String[0]);
    }
}
