// Stand-in for the ad SDK (GDT/Tangram; not served): only the members the app calls.
package com.qq.e.tg.tangram.action;

public class TangramAdActionParams {
}
