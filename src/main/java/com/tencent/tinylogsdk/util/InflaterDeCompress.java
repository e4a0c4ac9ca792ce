/*
 * Inflates deflate data back into bytes, the reverse of DeflaterCompress, reading one byte at a
 * time until read returns -1 or throws. The two array-returning overloads collect output in a
 * shared buffer and reset it before returning, so each call yields only its own bytes; the third
 * writes straight to the caller's stream. Errors are printed, and whatever was inflated before
 * them is still returned.
 */
package com.tencent.tinylogsdk.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class InflaterDeCompress {

	private ByteArrayOutputStream buffer;
	private InflaterInputStream inflater;

	private void initBuffer() {
		if (buffer == null) {
			this.buffer = new ByteArrayOutputStream();
		}
	}
	public byte[] deCompress(byte[] data) {
		initBuffer();
		// This overload closes its stream, which also ends the default inflater that
		// InflaterInputStream created for itself.
		this.inflater = new InflaterInputStream(new ByteArrayInputStream(data));
		try {
			while (this.inflater.available() != 0) {
				int value = this.inflater.read();
				// available() only drops to 0 after read() has returned -1
				if (value == -1) {
					break;
				}
				this.buffer.write(value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				this.inflater.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		byte[] res = this.buffer.toByteArray();
		this.buffer.reset();
		return res;
	}

	public byte[] deCompress(InputStream data) {
		initBuffer();
		Inflater inf = new Inflater();
		this.inflater = new InflaterInputStream(data, inf);
		try {
			while (this.inflater.available() != 0) {
				int value = this.inflater.read();
				if (value == -1) {
					break;
				}
				this.buffer.write(value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Ends only the native inflater; the caller's stream stays open.
			inf.end();
		}
		byte[] res = this.buffer.toByteArray();
		this.buffer.reset();
		return res;
	}

    /**
     * Leaves buffer untouched and leaves os open and unflushed for the caller.
     */
    public void deCompress(InputStream data,OutputStream os){
        Inflater inf = new Inflater();
        this.inflater = new InflaterInputStream(data, inf);
        try {
            while (this.inflater.available() != 0) {
                int value = this.inflater.read();
                if (value == -1) {
                    break;
                }
                os.write(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            inf.end();
        }

    }
}
