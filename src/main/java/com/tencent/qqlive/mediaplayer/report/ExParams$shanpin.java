package com.tencent.qqlive.mediaplayer.report;

public final class ExParams$shanpin {
    /**
     * Every value starts with "exception_". The strings spell "shanping", while the class name is
     * shanpin.
     */
    public static final String EXCEPTION_PARSESHANPINGCONFIG = "exception_parseshanpingconfig";
    public static final String EXCEPTION_UPDATESHANPINGIMAGES = "exception_updateshanpingimages";
    public static final String EXCEPTION_GETCONFIG = "exception_getconfig";
    /**
     * EXCEPTION_REASON and EXCEPTION_REASON_PARAM are two separate keys.
     */
    public static final String EXCEPTION_REASON = "exception_reason";
    public static final String EXCEPTION_REASON_PARAM = "exception_reason_param";
    public static final String EXCEPTION_SHOW_EXCEPTION = "exception_show_exception";//展示闪屏图片发生的异常
    public static final String EXCEPTION_SHOW_NO_FITABLE_IMAGE = "exception_show_no_fitable_image";//未展示闪屏图片的原因


    public static final String EXCEPTION_DOWNLOAD_IMAGE_HTTP_ERROR = "exception_download_image_http_error";//闪屏图片下载http失败异常
    public static final String EXCEPTION_DOWNLOAD_IMAGE_IO_ERROR = "exception_download_image_io_error";//闪频图片下载IO错误
    public static final String EXCEPTION_DOWNLOAD_IMAGE_CREATEFILE_ERROR = "exception_download_image_createfile_error";//闪屏图片下载创建图片文件错误
}
