package com.tencent.moduleupdate;

public class LocalInfoRecord {
}
