package com.tencent.crossing.lighting;

public class NetProtocol {
}
