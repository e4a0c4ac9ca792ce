package com.tencent.nonp2pproxy;

import com.tencent.p2pproxy.RecordSwitchHelperWrapper;

/**
 * The record switch helper the non-P2P proxy hands out; its facade reads the same record list.
 */
public class RecordSwitchHelper extends RecordSwitchHelperWrapper {
}
