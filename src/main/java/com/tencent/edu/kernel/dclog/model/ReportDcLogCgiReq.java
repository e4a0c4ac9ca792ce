/*
 * Serializable request data for a log report: one set of client and device fields shared by a
 * whole batch, plus a list of MsgItem entries, each describing one reported command with its
 * codes, timings and log text. Callers fill both levels only through setters, and nothing here
 * checks, trims or defaults a value beyond Java's own null and zero. The two toString methods
 * build a readable line for logging that covers only some of the fields.
 */
package com.tencent.edu.kernel.dclog.model;

import java.io.Serializable;
import java.util.List;

/**
 * Mutable bean with no synchronization: each getter returns the stored field unchanged and each
 * setter overwrites it, so filling one instance from several threads needs outside locking.
 */
public class ReportDcLogCgiReq implements Serializable
{
    private String biz_id;
    private String uin;  // 用户id
    private String os;   // 操作系统
    private String env;  // 本操作系统的信息(设备型号等)
    private String device_info;
    private String ver;  // 当前客户端的版本号
    /**
     * Kept as a plain int, so an instance that was never given a platform reports 0, which cannot
     * be told apart from a real 0.
     */
    private int platform; // 客户端平台
    /**
     * setMsg stores the caller's list reference without copying, so later changes to that list
     * show through getMsg; null is kept as null and no entry count is enforced.
     */
    private List<MsgItem> msg; // 具体的信息
    private String de_id;
    private String ml_id;
    private String network_type;
    private String guid;//唯一guid
    /**
     * Like platform, this defaults to 0 when never set.
     */
    private int app_id;

    public int getApp_id() {
        return app_id;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getBiz_id()
    {
        return biz_id;
    }

    public void setBiz_id(String bizId) { this.biz_id = bizId; }

    public String getUin()
    {
        return uin;
    }

    public void setUin(String uin)
    {
        this.uin = uin;
    }

    public String getOs()
    {
        return os;
    }

    public void setOs(String os)
    {
        this.os = os;
    }

    public String getEnv()
    {
        return env;
    }

    public void setEnv(String env)
    {
        this.env = env;
    }

    public String getDevice_info() { return device_info; }

    public void setDevice_info(String device_info) { this.device_info = device_info; }

    public String getVer()
    {
        return ver;
    }

    public void setVer(String ver)
    {
        this.ver = ver;
    }

    public int getPlatform()
    {
        return platform;
    }

    public void setPlatform(int platform)
    {
        this.platform = platform;
    }

    public List<MsgItem> getMsg()
    {
        return msg;
    }

    public void setMsg(List<MsgItem> msg)
    {
        this.msg = msg;
    }

    public String getDe_id()
    {
        return de_id;
    }

    public void setDe_id(String de_id)
    {
        this.de_id = de_id;
    }

    public String getMl_id() {
        return ml_id;
    }

    public void setMl_id(String ml_id) {
        this.ml_id = ml_id;
    }
    
    public String getNetwork_type() {
		return network_type;
	}

	public void setNetwork_type(String network_type) {
		this.network_type = network_type;
	}

	@Override
    public String toString()
    {
        // Plain concatenation, so any unset String field prints as the word null; de_id and ml_id
        // are printed without quotes, and msg, network_type, guid and app_id do not appear at all.
        return "ReportDcLogCgiReq{" + "biz_id='" + biz_id + '\'' + ", uin='" + uin + '\'' + ", os='" + os + '\'' + ", env='" + env + '\'' + ", device_info='" + device_info + '\'' + ", ver='" + ver + '\'' + ", platform=" + platform + ", de_id=" + de_id
                + ", ml_id" + ml_id + '}';
    }

    /**
     * One item of the msg list; being static, it carries no link to the request holding it and can
     * be built and serialized on its own.
     */
    public static class MsgItem implements Serializable
    {
        private String module;		// 模块标识
        private String trace_id;		// 唯一id
        private String cmd;		// cmd
        /**
         * Stored as text rather than a number, so any numeric code must be converted by whoever
         * fills it.
         */
        private String ret_code;	// 返回码
        private String result_code;	// code，用以清晰定位客户端错误细节。 一些时候可能返回码一样，但是具体错误是不一样的
        private String err_msg;		// 错误描述
        /**
         * Both cost fields are longs that stay 0 when unset; their unit is not fixed here.
         */
        private long wns_cost; // wns time 花销
        private long tiny_cost; // tiny time 花销
        private String service_ip;  // 服务器ip
        /**
         * Request and response text share this one String, and no length limit is applied to it.
         */
        private String param;  // request和reponse 参数
        private String log_flag;
        private int log_level;
        private String message;
        /**
         * Set by the caller; nothing here fills in a current time when it is left at 0.
         */
        private long msg_timestamp;
        private String tid;
        private int report_num;
        private String sub_cmd;
        private String report_state;
        private long rsp_pkg_size;
        private String protocol_type;
        /**
         * Unlike the other cost fields this one is an int, so a value above Integer.MAX_VALUE
         * cannot be stored.
         */
        private int cost_time;
        private String cid;
        /**
         * Stays 0 until setSeq is called; no ordering between items is checked.
         */
        private long seq;
        public String getTrace_id()
        {
            return trace_id;
        }

        public void setTrace_id(String traceId)
        {
            this.trace_id = traceId;
        }

        public String getModule()
        {
            return module;
        }

        public void setModule(String module)
        {
            this.module = module;
        }

        public String getCmd()
        {
            return cmd;
        }

        public void setCmd(String cmd)
        {
            this.cmd = cmd;
        }

        public String getRet_code()
        {
            return ret_code;
        }

        public void setRet_code(String ret_code)
        {
            this.ret_code = ret_code;
        }

        public String getResult_code()
        {
            return result_code;
        }

        public void setResult_code(String result_code)
        {
            this.result_code = result_code;
        }

        public String getErr_msg()
        {
            return err_msg;
        }

        public void setErr_msg(String err_msg)
        {
            this.err_msg = err_msg;
        }

        public long getWns_cost()
        {
            return wns_cost;
        }

        public void setWns_cost(long wnsCost)
        {
            this.wns_cost = wnsCost;
        }

        public long getTiny_cost()
        {
            return tiny_cost;
        }

        public void setTiny_cost(long tinyCost)
        {
            this.tiny_cost = tinyCost;
        }

        public String getService_ip()
        {
            return service_ip;
        }

        public void setService_ip(String serviceIp)
        {
            this.service_ip = serviceIp;
        }

        public String getParam()
        {
            return param;
        }

        public void setParam(String param)
        {
            this.param = param;
        }

        public String getLog_flag()
        {
            return log_flag;
        }

        public void setLog_flag(String logFlag)
        {
            this.log_flag = logFlag;
        }

        public int getLog_level()
        {
            return log_level;
        }

        public void setLog_level(int logLevel)
        {
            this.log_level = logLevel;
        }

        public String getMessage()
        {
            return message;
        }

        public void setMessage(String message)
        {
            this.message = message;
        }

        public long getMsg_timestamp()
        {
            return msg_timestamp;
        }

        public void setMsg_timestamp(long msgTimestamp)
        {
            this.msg_timestamp = msgTimestamp;
        }

        public String getTid() { return tid; }

        public void setTid(String tid) { this.tid = tid; }

        public int getReport_num()
        {
            return report_num;
        }

        public void setReport_num(int report_num)
        {
            this.report_num = report_num;
        }

        public String getSub_cmd()
        {
            return sub_cmd;
        }

        public void setSub_cmd(String subCmd)
        {
            this.sub_cmd = subCmd;
        }

        public String getReport_state()
        {
            return report_state;
        }

        public void setReport_state(String reportState)
        {
            this.report_state = reportState;
        }

        public long getRsp_pkg_size() {
            return rsp_pkg_size;
        }

        public void setRsp_pkg_size(long rsp_pkg_size) {
            this.rsp_pkg_size = rsp_pkg_size;
        }

        public String getProtocol_type() {
            return protocol_type;
        }

        public void setProtocol_type(String protocol_type) {
            this.protocol_type = protocol_type;
        }

        public int getCost_time() {
            return cost_time;
        }

        public void setCost_time(int cost_time) {
            this.cost_time = cost_time;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public long getSeq() {
            return seq;
        }

        public void setSeq(long seq) {
            this.seq = seq;
        }

        @Override
        public String toString()
        {
            // Lists only some fields: wns_cost, tiny_cost, log_flag, rsp_pkg_size, protocol_type,
            // cost_time, cid and seq are left out; Strings are wrapped in single quotes and
            // numbers are not, and since param and message are printed whole, a long value makes a
            // long line.
            return "MsgItem{module='" + module + '\'' + ", trace_id='" + trace_id + '\'' + ", cmd='" + cmd + '\'' + ", ret_code='" + ret_code + '\'' + ", result_code='" + result_code + '\'' + ", err_msg='" + err_msg + '\'' + ", service_ip='"
                    + service_ip + '\'' + ", param='" + param + '\'' + ", log_level=" + log_level + ", message='" + message + '\'' + ", msg_timestamp=" + msg_timestamp + ", tid='"+tid+ '\'' + ", report_num=" + report_num
                    + ", sub_cmd='" + sub_cmd + '\'' + ", report_state='" + report_state + '\'' + '}';
        }
    }

}
