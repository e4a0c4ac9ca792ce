package com.tencent.moduleupdate;

public class LocalConfigDesc {
}
