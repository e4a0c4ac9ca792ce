/*
 * Request payload describing one user operation on a resource: what was done and when, the page
 * and module it happened on, where the user came from, share details, and identifiers for the user
 * and content.
 */
package com.tencent.edu.module.shortvideo.bean;

public class ResOperateReqModule {

	public int userType;
	public boolean flag;
	public int platform;        //平台
	/**
	 * Unlike most string fields here, epId, seqId and fileId have no initializer and start as
	 * null, so toString prints them as 'null'.
	 */
	public String epId;
	public String seqId;
	public String fileId;

	public int opType;                //操作类型
	public long actionTimestamp; //操作时间戳
	public String action = "";        //用户行为
	public String page = "";        //用户操作页面id
	public String module = "";        //用户操作页面模块id
	public String contentId = "";    //内容id
	public String contentType = "";    //内容类型

	public String urlPage = "";        //用户操作页面id
	public String urlModule = "";    //用户操作页面模块id
	public String urlImpressionId = "";
	public int urlPosition;    //位置
	public String sessionPath = ""; // 用户session路径
	public long shareUin;        //分享者的uin
	public int shareChannel;   //分享渠道

	public int isFake;
	public String channelId = "";
	public String visitorId = "";
	public String otherParams = "";	//其他参数

	@Override
	public String toString() {
		// The fields flag and otherParams are left out of this text, so two requests differing
		// only there print the same.
		return "ResOperateReqModule{" +
				"opType=" + opType +
				", actionTimestamp=" + actionTimestamp +
				", action='" + action + '\'' +
				", page='" + page + '\'' +
				", module='" + module + '\'' +
				", contentId='" + contentId + '\'' +
				", contentType='" + contentType + '\'' +
				", urlPage='" + urlPage + '\'' +
				", urlModule='" + urlModule + '\'' +
				", urlImpressionId='" + urlImpressionId + '\'' +
				", urlPosition=" + urlPosition +
				", sessionPath='" + sessionPath + '\'' +
				", platform=" + platform +
				", userType=" + userType +
				", shareChannel=" + shareChannel +
				", shareUin=" + shareUin +
				", isFake=" + isFake +
				", channelId='" + channelId + '\'' +
				", visitorId='" + visitorId + '\'' +
				", epId='" + epId + '\'' +
				", seqId='" + seqId + '\'' +
				", fileId='" + fileId + '\'' +
				'}';
	}



}
