package com.tencent.oedmobileverifyexample;

public class OEDMobileVerify {
}
