/*
 * Holds only integer constants: result codes and sub-command numbers for the embedded channel.
 */
package com.tencent.av.sdk;

public class AVEmbedChn 
{
	static final String TAG = "SDKJni";
	
	public static class RetCode
	{
		/**
		 * The codes are Success 0, Failed 1 and Timeout 2.
		 */
		public static final int Success = 0;
		public static final int Failed = 1;
		public static final int Timeout = 2;
	}
	
	public static class SubCmd
	{
		public static final int HotKeySpeak = 1;//不同角色互相抢着说话（所有角色都有的权限）
		public static final int PlayMediaNotifyAll = 2;//老师小窗放视频（教师角色拥有的权限）
		public static final int BanOpenVideo = 3;//老师控制其他人的视频权限开启关闭（教师角色拥有的权限）
		public static final int BanSpeak = 4;//老师控制其他人说话开启关闭（教师角色拥有的权限）
		public static final int StopMediaNotifyAll = 5;//老师停止小窗视频（教师角色拥有的权限）
		public static final int ModeChange = 6;
		public static final int EduClassState = 7;//老师开启，结束上课（教师角色拥有的权限）
		public static final int GwinTabSwitch = 8;//所有角色都有的权限,关注tab, 屏幕共享(ppt, 白板, html), 小窗都对应一个子命令(显然同时只能处于一种显示状态)
		public static final int PPTState = 9;//老师ppt, 屏幕共享的所有状态(包括翻页等)
		public static final int ApplyBussiness = 10;//所有角色都有的权限
		public static final int PIPState = 11;//老师处理小窗的所有动作(包括开启关闭拖动缩放等)
		/**
		 * The numbering jumps from PIPState 11 to TeacherQuality 13, and no sub-command here uses
		 * 12.
		 */
		public static final int TeacherQuality = 13;//老师特有的参数上报给学生端,学生端根据这些参数调收麦行为
	}
}
