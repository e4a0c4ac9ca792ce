/*
 * Pairs a Bitmap with an output MIME type string; the constructor sets both.
 */
package com.tencent.edu.common.entity;

import android.graphics.Bitmap;

/**
 * Bitmap Bean信息
 */
public class BitmapBean {
	public Bitmap bitmap = null;
	public String outMimeType = "jpeg";

	public BitmapBean(Bitmap bitmap, String outMimeType) {
		this.bitmap = bitmap;
		this.outMimeType = outMimeType;
	}
}
