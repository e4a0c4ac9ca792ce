package com.tencent.moduleupdate;

public class LocalFileInfo {
}
