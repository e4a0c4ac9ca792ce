/*
 * Contract for loading an app package by id, reporting progress and then the package's directory
 * and root paths.
 */
package com.tencent.edu.lapp.pm;

public interface IPackageLoader {
    interface ILoadListener {
        void onProgress(long progress, long total);

        void onFinish(String dirPath, String rootPath);
    }

    void loadPackage(String id, ILoadListener listener);
}
