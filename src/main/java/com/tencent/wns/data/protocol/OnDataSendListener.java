package com.tencent.wns.data.protocol;

public interface OnDataSendListener {
}
