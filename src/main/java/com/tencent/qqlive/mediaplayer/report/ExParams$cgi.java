package com.tencent.qqlive.mediaplayer.report;

public final class ExParams$cgi {
    public static final String CGI_DURATION_TOTALDURATION = "active_time"; //拓展字段 cgi 总耗费时间
    /**
     * The retry count is sent under "video_type", so anything reading it sees that string, not the
     * constant name.
     */
    public static final String CGI_DURATION_RETRYTIMES = "video_type";//重试次数
    /**
     * Same "action_type" key as ExParams$app.APP_ACTION_TYPE.
     */
    public static final String CGI_DURATION_START_EXIT = "action_type";
    public static final String BIZ_TYPE = "biz_type";
    public static final String CGI_DURATION_REQUESTURL = "req_url";
    public static final String CGI_DURATION_REQUESTIP = "svr_ip";//请求的IP
    public static final String CGI_DURATION_CONNECTION_DURATION = "conn_time";//链接耗时
    public static final String CGI_DURATION_MODULEID = "module_id";//调用cgi的模块id
    public static final String CGI_DURATION_EXTERNAL_APP = "call_type";//外部调用方式
    public static final String CGI_DURATION_READDATA_DURATION = "req_duration";//读包耗时
    /**
     * The exception keys reuse "req_url" and "module_id" from the duration keys above.
     */
    public static final String CGI_EXCEPTION_REQUESTURL = "req_url";//请求的url
    public static final String CGI_EXCEPTION_ERRORNO = "err_code";//返回错误代码值
    public static final String CGI_EXCEPTION_MODULEID = "module_id";//模块Id
    public static final String CGI_EXCEPTION_DESC = "exception_desc";
}
