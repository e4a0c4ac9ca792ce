/*
 * Pluggable backend that RecVideoRequest uses to fetch recording info for one file or a batch. It
 * also supplies the version code and platform for the fallback sign request. RecVideoRequest
 * treats code 0 with a non-null result as success and anything else as failure.
 */
package com.tencent.edu.eduvodsdk.Internal;

import java.util.List;

public interface RecVideoProtocol {
    void getSingleRecVideo(int appId, String fileId, int templateId, IGetSingleRecVideoCallback callback);

    void getPatchRecVideo(int appId, List<Long> fileList, IGetPatchRecVideoCallback callback);

    int getVersionCode();

    int getPlatform();

    public interface IGetSingleRecVideoCallback {
        void onComplete(int code, String msg, RecVideoInfo recVideoInfo);
    }

    public interface IGetPatchRecVideoCallback {
        void onComplete(int code, String msg, PatchRecVideoInfo PatchRecVideoInfo);
    }
}
