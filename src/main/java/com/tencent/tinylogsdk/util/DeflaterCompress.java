/*
 * Compresses log text with one long-lived DeflaterOutputStream over an in-memory buffer. compress
 * writes, flushes and drains the buffer, so it returns only that call's bytes. finish closes the
 * stream to emit the end of the deflate data, and the next compress then starts a fresh stream.
 */
package com.tencent.tinylogsdk.util;

import android.text.TextUtils;

import com.tencent.tinylogsdk.TinyLog;

import java.io.ByteArrayOutputStream;
import java.util.zip.DeflaterOutputStream;

/**
 * 与InflaterDeCompress配套 用来压缩log 这个类内置io缓冲，主动调用finish方法后释放压缩流，下次compress时会重新初始化
 * 该类不是线程安全的，如果多个线程共享一个实例，需要自己实现安全的使用方式
 *
 */
public class DeflaterCompress {
	private ByteArrayOutputStream buffer;
	private DeflaterOutputStream deflater;

	private void initStreams() {
		if (this.buffer == null) {
			this.buffer = new ByteArrayOutputStream();
		}
		if (this.deflater == null) {
			// syncFlush true makes flush() emit all pending input, so each returned chunk decodes
			// up to its end.
			this.deflater = new DeflaterOutputStream(this.buffer, true);
		}
	}

	public byte[] compress(String sourceStr) {

		try {
			initStreams();
			if (!TextUtils.isEmpty(sourceStr)) {
				byte[] buf = sourceStr.getBytes("UTF-8");
				this.deflater.write(buf);
				this.deflater.flush();
				byte[] ress = this.buffer.toByteArray();
				this.buffer.reset();
				return ress;
			} else {
				return new byte[0];
			}
		} catch (Exception e) {
			TinyLog.report(1, e);
			e.printStackTrace();
			return new byte[0];
		}
	}

    public byte[] finish() {
        try {
            if (this.deflater == null) {
                return new byte[0];
            }
            this.deflater.close();
            // Nulling the field makes the next initStreams build a new deflater.
            this.deflater = null;
            byte[] res = this.buffer.toByteArray();
            this.buffer.reset();
            return res;
        } catch (Exception e) {
			TinyLog.report(1, e);
            e.printStackTrace();
			return new byte[0];
		}
    }

}
