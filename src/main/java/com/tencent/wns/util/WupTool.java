/*
 * Converts Jce structures to and from byte arrays with UTF-8 as the string encoding, and reads one
 * named value out of an encoded UniAttribute buffer. Decoding failures are logged and turned into
 * null rather than thrown. Errors that the output stream reports to its handler during encodeWup
 * are stored in a shared static field, which getLastError returns and clears, so a caller can
 * check it after encoding.
 */
package com.tencent.wns.util;

import android.text.TextUtils;

import com.qq.jce.wup.UniAttribute;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.OnIllegalArgumentException;
import com.tencent.wns.debug.WnsLog;

import java.nio.ByteBuffer;

public class WupTool  {

    private static final String ENCODE_CODE = "UTF-8";
    /**
     * Written by the encode handler and read and cleared by getLastError, both under the WupTool
     * class lock.
     */
    private static String lastError;

    public static <T extends JceStruct> T decodeWup(Class<T> clz, byte[] bytes) {

        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        try {
            // clz needs an accessible no-argument constructor; otherwise newInstance throws and
            // the method returns null.
            T t = clz.newInstance();
            JceInputStream stream = new JceInputStream(bytes);
            stream.setServerEncoding(ENCODE_CODE);
            t.readFrom(stream);
            return t;

        } catch (Exception e) {
            WnsLog.e("WupTool", "decodeWup error, class[" + clz.getSimpleName() + "], err : " + e.getMessage());
        }
        return null;
    }

    public static byte[] encodeWup(JceStruct struct) {

        if (struct == null) {
            return null;
        }
        JceOutputStream stream = new JceOutputStream();
        stream.setServerEncoding(ENCODE_CODE);
        // The handler logs the error and records it in lastError; it throws nothing itself.
        stream.setExceptionHandler(new OnIllegalArgumentException() {
            @Override
            public void onException(IllegalArgumentException e, ByteBuffer bs, int oldLen, int newLen) {
                WnsLog.e("WUPTOOL", "IllegalArgumentException bs = " + bs + " oldLen = " + oldLen + " newLen = "
                        + newLen, e);
                synchronized (WupTool.class) {
                    lastError = " IllegalArgumentException bs = " + bs + " oldLen = " + oldLen + " newLen = " + newLen;
                }
            }
        });
        struct.writeTo(stream);
        return stream.toByteArray();
    }

    public static String getLastError() {
        synchronized (WupTool.class) {
            final String ret = lastError;
            lastError = null;
            // Returns a single space, not null, when nothing was recorded since the last call,
            // because each read clears the field.
            return ret == null ? " " : ret;
        }
    }

    public final static Object unpackAttribute(String key, byte[] buffer) {

        // A null buffer or a null or empty key returns null without decoding.
        if (buffer == null || TextUtils.isEmpty(key)) {
            return null;
        }
        Object oRet = null;
        UniAttribute ua = new UniAttribute();
        ua.setEncodeName(ENCODE_CODE);
        try {
            ua.decode(buffer);
            // oRet stays null if decode or get throws.
            oRet = ua.get(key);
        } catch (Exception ex) {
            WnsLog.e("WupTool", "unpackAttribute() " + ex.getMessage());
        }
        return oRet;
    }
}
