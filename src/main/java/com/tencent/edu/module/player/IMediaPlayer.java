/*
 * Contract for player wrappers. setPlayInfo supplies the video id, play mode, term and lesson.
 * play, pause, resume, stop and seek then control playback. getPlayState, getBuffPecent,
 * getPlayPos and getDuation report state, buffering, position and length.
 */
package com.tencent.edu.module.player;

import android.view.View;

public interface IMediaPlayer {
	public static enum PlayMode {
		Mode_Vod, Mode_Live
	}

	/**
	 * getPlayState returns one of these values.
	 */
	public static enum PlayerState {
		State_NotInit, State_StandBy, // 等待播放
		State_Preparing, State_Prepared, // 播放前准备已经，这时能得到影片长度或播放起始位置
		State_Running, // 正常播放状态
		State_Pause, // 暂停播放状态
		State_Stopping, State_Stopped // 停止播放状态
	}

	public void setPlayInfo(String playVID, PlayMode mode, String termId, int lessonId);

	public PlayMode getPlayMode();

	public String getPlayID();

	public void updatePlayView(View view);

	/**
	 *
	 * 返回播放器所处的状态, 详见PlayerState定义.
	 */
	public PlayerState getPlayState();

	/**
	 *
	 * 返回0到100，用于表示当前缓冲的进度
	 */
	public int getBuffPecent();

	/**
	 *
	 * 返回当前的播放长度
	 */
	public long getPlayPos();

	/**
	 *
	 * 返回视频的播放总长度
	 */
	public long getDuation();

	/**
	 *
	 * 开始播放视频。
	 */
	public void play();

	/**
	 * 停止当前播放的视频
	 */
	public void stop();

	/**
	 * 暂停当前播放的视频
	 */
	public void pause();

	/**
	 * 恢复当前已经暂停的视频
	 */
	public void resume();

	/**
	 * 拖拽跳转到影片播放的指定位置 seek:设置指定的影音位置 pos: 拖动条的位置, 范围(0, 100)
	 */
	public void seek(int pos);

	/**
	 *
	 * 设置视频的K比视频的窗口大，缩放显示视频。
	 */
	public void setVideoScale(int rangeX, int rangeY, float K);

	/**
	 *
	 * 恢复当前已经暂停（下载）的视频
	 */
	public void resumeDownload();

	/**
	 *
	 * 暂停当前正在下载的视频
	 */
	public void pauseDownload();

}
