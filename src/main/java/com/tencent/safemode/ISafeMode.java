package com.tencent.safemode;

public interface ISafeMode {
}
