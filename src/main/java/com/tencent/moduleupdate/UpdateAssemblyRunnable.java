package com.tencent.moduleupdate;

public class UpdateAssemblyRunnable {
}
