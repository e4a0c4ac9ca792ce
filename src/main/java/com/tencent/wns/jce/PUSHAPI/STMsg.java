package com.tencent.wns.jce.PUSHAPI;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * One pushed message.
 */
public final class STMsg extends JceStruct {
  static byte[] cache_Data;
  public byte[] Data = null;
  public long AddTime = 0L;
  public int Flag = 0;
  public String MsgTag = "";

  public STMsg() {
  }

  public byte[] getData() {
    return this.Data;
  }

  public long getAddTime() {
    return this.AddTime;
  }

  public int getFlag() {
    return this.Flag;
  }

  public void setData(byte[] Data) {
    this.Data = Data;
  }

  public void setAddTime(long AddTime) {
    this.AddTime = AddTime;
  }

  public String className() {
    return "PUSHAPI.STMsg";
  }

  public void writeTo(JceOutputStream out) {
    if (this.Data != null) {
      out.write(this.Data, 0);
    }
    out.write(this.AddTime, 1);
    out.write(this.Flag, 2);
    if (this.MsgTag != null) {
      out.write(this.MsgTag, 3);
    }
  }

  public void readFrom(JceInputStream in) {
    if (cache_Data == null) {
      cache_Data = new byte[] { 0 };
    }
    this.Data = in.read(cache_Data, 0, false);
    this.AddTime = in.read(this.AddTime, 1, false);
    this.Flag = in.read(this.Flag, 2, false);
    this.MsgTag = in.read(this.MsgTag, 3, false);
  }
}
