// Stand-in for the live streaming SDK's video view (not served): a plain FrameLayout; no renderer here.
package com.tencent.rtmp.ui;

public class TXCloudVideoView {
}
