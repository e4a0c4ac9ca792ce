/*
 * Builds a new request header with platform type 1 and the app's version code, which
 * CSMessageImpForPB copies into each outgoing message.
 */
package com.tencent.edu.kernel;

import com.tencent.pbmsghead.pbmsghead;

public final class PBHelper {

	public static pbmsghead.PbReqMsgHead getPbReqMsgHead() {
        pbmsghead.PbReqMsgHead pbReqMsgHead = new pbmsghead.PbReqMsgHead();
        pbReqMsgHead.uint32_platform_type.set(1);
        pbReqMsgHead.uint32_version.set(com.tencent.edu.common.utils.VersionUtils.getVersionCode());
        return pbReqMsgHead;
	}
}
