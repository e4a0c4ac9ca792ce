package com.tencent.wns.jce.PUSHAPI;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Ack of a group push.
 */
public final class PushAckReq extends JceStruct {
  public String ID = "";
  public int cmdno = 0;
  public long cmdId = 0L;
  public String sessionKey = "";
  public byte source = 0;

  public PushAckReq() {
  }

  public PushAckReq(String ID, int cmdno, long cmdId, String sessionKey, byte source) {
    this.ID = ID;
    this.cmdno = cmdno;
    this.cmdId = cmdId;
    this.sessionKey = sessionKey;
    this.source = source;
  }

  public String className() {
    return "PUSHAPI.PushAckReq";
  }

  public void writeTo(JceOutputStream out) {
    if (this.ID != null) {
      out.write(this.ID, 0);
    }
    out.write(this.cmdno, 1);
    out.write(this.cmdId, 2);
    if (this.sessionKey != null) {
      out.write(this.sessionKey, 3);
    }
    out.write(this.source, 4);
  }

  public void readFrom(JceInputStream in) {
    this.ID = in.read(this.ID, 0, false);
    this.cmdno = in.read(this.cmdno, 1, false);
    this.cmdId = in.read(this.cmdId, 2, false);
    this.sessionKey = in.read(this.sessionKey, 3, false);
    this.source = in.read(this.source, 4, false);
  }
}
