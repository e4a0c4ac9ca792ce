package com.tencent.tddiag.logger;

public final class R {
	private R() {};
}
