// Stand-in for the ad SDK's Tangram widgets (not served): only the members the app calls.
package com.tencent.tangram.widget.util;

public class TGAlphaVideoReportUtil {
}
