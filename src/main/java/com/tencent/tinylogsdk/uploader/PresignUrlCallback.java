/*
 * Continues an upload after the server returns a presigned URL. It carries the key, config,
 * protocol object and file from Uploader.upload(File, TinyUploadConfig), then starts the HTTP
 * upload to the returned URL.
 */
package com.tencent.tinylogsdk.uploader;

import com.tencent.tinylogPb.ITinylogCallback;
import com.tencent.tinylogPb.PbTinylog;
import com.tencent.tinylogPb.TinylogPb;
import com.tencent.tinylogsdk.Tlog;

import java.io.File;

/**
 * Receives the presigned upload URL and uploads the file to it.
 */
class PresignUrlCallback implements ITinylogCallback {
    PresignUrlCallback(Uploader outer, String key, Uploader.TinyUploadConfig config, TinylogPb pb, File file) {
        this.outer = outer;
        this.key = key;
        this.config = config;
        this.pb = pb;
        this.file = file;
    }

    final Uploader outer;
    final String key;
    final Uploader.TinyUploadConfig config;
    final TinylogPb pb;
    final File file;

    @Override
    public void onSuccess(PbTinylog.PresignUrlRsp rsp) {
        Tlog.i("uploader", "onSuccess: method:" + rsp.getHttpMethod() + ",url:" + rsp.getUrl());
        // The key serves as the file name, and UploadResultListener relays results and reports log
        // state on success.
        Uploader.UploadConfig uploadConfig = new Uploader.UploadConfig(rsp.getUrl(), rsp.getHttpMethod(), key, config.params, new UploadResultListener(this));
        outer.upload(file, uploadConfig);
    }

    @Override
    public void onError(int code, String msg) {
        // Only logged; the caller's listener is not told about this failure.
        Tlog.i("uploader", "onError，code = " + code + ",msg = " + msg);
    }
}
