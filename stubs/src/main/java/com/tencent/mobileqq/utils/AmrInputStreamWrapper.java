// Stand-in for the QQ voice-recording helpers (not served): only the members the app calls.
package com.tencent.mobileqq.utils;

public class AmrInputStreamWrapper {
}
