package com.tencent.wns.account.storage;

public class AbsStorage {
}
