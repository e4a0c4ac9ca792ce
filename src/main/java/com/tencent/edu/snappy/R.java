package com.tencent.edu.snappy;

public final class R {

	private R() {
	}
}
