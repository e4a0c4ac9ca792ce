package com.tencent.wns.data.push;

public interface IPush {
}
