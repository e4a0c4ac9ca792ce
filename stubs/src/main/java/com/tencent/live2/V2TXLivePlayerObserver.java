// Stand-in for the live streaming SDK's player (not served): only the members the app calls; nothing plays here.
package com.tencent.live2;

public abstract class V2TXLivePlayerObserver {
}
