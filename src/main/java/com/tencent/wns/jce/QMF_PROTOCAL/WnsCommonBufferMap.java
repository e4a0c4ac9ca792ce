/*
 * Wraps one map from string keys to byte arrays as a JCE struct, stored at tag 0. readFrom fills
 * data from a stream and writeTo writes it back. display and displaySimple render the map as text,
 * and equals compares two instances by their maps.
 */
package com.tencent.wns.jce.QMF_PROTOCAL;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class WnsCommonBufferMap extends JceStruct implements Cloneable {
    /**
     * Prototype map whose single entry shows the JCE reader the key and value types; it is built
     * on the first readFrom and then shared by all instances.
     */
    static Map<String, byte[]> cache_data;
    public Map<String, byte[]> data = null;

    public WnsCommonBufferMap(Map<String, byte[]> mp) {
        this.data = mp;
    }

    public WnsCommonBufferMap() {
    }

    /**
     * Returns null if the superclass refuses to clone.
     */
    public Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return obj;
    }

    public void display(StringBuilder stringBuilder, int i) {
        JceDisplayer displayer = new JceDisplayer(stringBuilder, i);
        displayer.display(this.data, "data");
    }

    public void displaySimple(StringBuilder stringBuilder, int i) {
        JceDisplayer displayer = new JceDisplayer(stringBuilder, i);
        displayer.displaySimple(this.data, false);
    }

    public boolean equals(Object obj) {
        boolean z = false;
        if (obj instanceof WnsCommonBufferMap) {
            WnsCommonBufferMap wnsCommonBufferMap = (WnsCommonBufferMap) obj;
            if (JceUtil.equals(this.data, wnsCommonBufferMap.data)) {
                z = true;
            }
        }
        return z;
    }

    public String className() {
        return "QMF_PROTOCAL.WnsCommonBufferMap";
    }

    public String fullClassName() {
        return "QMF_PROTOCAL.WnsCommonBufferMap";
    }

    public Map<String, byte[]> getData() {
        return this.data;
    }

    /**
     * Every instance hashes to 0, and each call prints a stack trace.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void readFrom(JceInputStream stream) {
        if (cache_data == null) {
            cache_data = new HashMap();
            byte[] bArr = new byte[1];
            bArr[0] = (byte) 0;
            cache_data.put("", bArr);
        }
        // Tag 0 is read as required, and the map read replaces whatever data held before.
        this.data = (Map) stream.read(cache_data, 0, true);
    }

    public void setData(Map<String, byte[]> mp) {
        this.data = mp;
    }

    public void writeTo(JceOutputStream stream) {
        stream.write(this.data, 0);
    }
}
