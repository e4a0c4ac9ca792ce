package com.tencent.edu.module.offlinedownload;

public class OfflineCacheMgr {
}
