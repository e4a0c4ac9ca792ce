package com.tencent.wns.service;

public class WnsNotify {
}
