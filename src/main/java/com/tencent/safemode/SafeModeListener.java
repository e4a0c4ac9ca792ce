package com.tencent.safemode;

public class SafeModeListener {
}
