/*
 * Builds the request head that CSMessageImpForPB fills into outgoing protobuf messages, holding
 * platform type 1, the app version code and an ext mask. It also turns a received payload into
 * plain bytes according to that mask.
 */
package com.tencent.edu.kernel.protocol;

import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.pbmsghead.pbmsghead;

public final class PBHelper {
	public static class PbExt{
		public static int PLAIN = 0;
		public static int ZIP =  1;

		private PbExt(){

		}
	}

	public static pbmsghead.PbReqMsgHead getPbReqMsgHead(int ext){
		pbmsghead.PbReqMsgHead pbmsgheadReq = new pbmsghead.PbReqMsgHead();
		pbmsgheadReq.uint32_platform_type.set(1);
		pbmsgheadReq.uint32_version.set(VersionUtils.getVersionCode());
		pbmsgheadReq.uint32_ext_mask.set(ext);
		return pbmsgheadReq;
	}
	
	public static byte[] getPbData(int ext,byte[] data){
		byte[] returnData = null;
		// ZIP data is unzipped, and PLAIN data is returned as the same array.
		if(ext == PbExt.ZIP){
			returnData = MiscUtils.unzip(data);
		}else if(ext == PbExt.PLAIN){
			returnData = data;
		}
		// Any ext value other than PLAIN or ZIP yields null.
		return returnData;
	}
}
