package com.tencent.edu.utils;

public final class R {
	private R() {
	}
}
