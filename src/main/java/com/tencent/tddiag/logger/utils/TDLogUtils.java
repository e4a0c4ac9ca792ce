package com.tencent.tddiag.logger.utils;

public class TDLogUtils {
}
