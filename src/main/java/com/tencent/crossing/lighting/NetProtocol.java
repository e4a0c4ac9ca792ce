package com.tencent.crossing.lighting;

/**
 * The protocol a response came over.
 */
public enum NetProtocol {
    HTTP_1_0,
    HTTP_1_1,
    HTTP_2,
    QUIC
}
