// Stand-in for the JCE (TAF) runtime (not served): a struct that writes and reads its tagged fields.
package com.qq.taf.jce;

import java.io.Serializable;

public abstract class JceStruct implements Serializable {
    public abstract void writeTo(JceOutputStream out);

    public abstract void readFrom(JceInputStream in);
}
