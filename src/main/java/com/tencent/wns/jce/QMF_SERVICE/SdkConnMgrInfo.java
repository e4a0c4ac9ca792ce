package com.tencent.wns.jce.QMF_SERVICE;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Connection state the SDK reports with hand-shakes and heart-beats.
 */
public final class SdkConnMgrInfo extends JceStruct {
  public byte ipPrinciple = 0;
  public byte apnType = 0;
  public byte isBackground = 0;

  public SdkConnMgrInfo() {
  }

  public SdkConnMgrInfo(byte ipPrinciple, byte apnType, byte isBackground) {
    this.ipPrinciple = ipPrinciple;
    this.apnType = apnType;
    this.isBackground = isBackground;
  }

  public String className() {
    return "QMF_SERVICE.SdkConnMgrInfo";
  }

  public void writeTo(JceOutputStream out) {
    out.write(this.ipPrinciple, 0);
    out.write(this.apnType, 1);
    out.write(this.isBackground, 2);
  }

  public void readFrom(JceInputStream in) {
    this.ipPrinciple = in.read(this.ipPrinciple, 0, false);
    this.apnType = in.read(this.apnType, 1, false);
    this.isBackground = in.read(this.isBackground, 2, false);
  }
}
