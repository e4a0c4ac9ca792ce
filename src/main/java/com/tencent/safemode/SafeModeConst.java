package com.tencent.safemode;

public class SafeModeConst {
}
