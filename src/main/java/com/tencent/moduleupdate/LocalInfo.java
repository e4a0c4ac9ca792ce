package com.tencent.moduleupdate;

public class LocalInfo {
}
