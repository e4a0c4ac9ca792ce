package com.tencent.wns.jce.PUSHAPI;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

/**
 * A push frame's business buffer: the messages and the push time to ack.
 */
public final class Push extends JceStruct {
  static ArrayList<STMsg> cache_vecMsg;
  public ArrayList<STMsg> vecMsg = null;
  public long ptime = 0L;
  public String Mark = "";

  public Push() {
  }

  public String className() {
    return "PUSHAPI.Push";
  }

  public void writeTo(JceOutputStream out) {
    if (this.vecMsg != null) {
      out.write(this.vecMsg, 0);
    }
    out.write(this.ptime, 1);
    if (this.Mark != null) {
      out.write(this.Mark, 2);
    }
  }

  public void readFrom(JceInputStream in) {
    if (cache_vecMsg == null) {
      cache_vecMsg = new ArrayList<STMsg>();
      cache_vecMsg.add(new STMsg());
    }
    this.vecMsg = in.read(cache_vecMsg, 0, false);
    this.ptime = in.read(this.ptime, 1, false);
    this.Mark = in.read(this.Mark, 2, false);
  }
}
