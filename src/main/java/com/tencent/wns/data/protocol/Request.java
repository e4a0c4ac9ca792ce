package com.tencent.wns.data.protocol;

public class Request {
}
