package com.tencent.wns.util.crypt;

public class EmptyCryptor {
}
