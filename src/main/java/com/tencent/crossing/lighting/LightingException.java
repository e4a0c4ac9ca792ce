package com.tencent.crossing.lighting;

public class LightingException {
}
