package com.tencent.oedmobileverifyexample;

public class OEDMobileConstant {
}
