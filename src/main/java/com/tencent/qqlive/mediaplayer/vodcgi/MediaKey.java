/*
 * Holds one parsed getvkey reply. MediaUrlProcessor.parserMediaKey fills key, level, levelvalid,
 * ct, and optionally sha and ch when the reply succeeds, or err and errMsg when it fails.
 * MediaKeyProcessor then reads err first. The fields are plain state with no checks.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

class MediaKey {
	private int ct;
	private String key;
	private int level;
	private int levelvalid;
	private String sha;
	/**
	 * Stays 0 on a successful reply, which MediaKeyProcessor takes as success; otherwise it holds
	 * the reply's em value.
	 */
	private int err;
	private int st;
	private String errMsg;
	private int ch;

	public int getCh() {
		return ch;
	}

	public int getCt() {
		return ct;
	}

	public int getErr() {
		return err;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public String getKey() {
		return key;
	}

	public int getLevel() {
		return level;
	}

	public int getLevelvalid() {
		return levelvalid;
	}

	public String getSha() {
		return sha;
	}

	public int getSt() {
		return st;
	}

	public void setCh(int ch) {
		this.ch = ch;
	}

	public void setCt(int ct) {
		this.ct = ct;
	}

	public void setErr(int err) {
		this.err = err;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setLevelvalid(int levelvalid) {
		this.levelvalid = levelvalid;
	}

	public void setSha(String sha) {
		this.sha = sha;
	}

	public void setSt(int st) {
		this.st = st;
	}

}
