// Stand-in for the AV SDK (not served): only the members the app calls; no media engine runs here.
package com.tencent.av.internal;

import com.tencent.av.sdk.InternalEnterParam;

public class AVInternalEnterParam extends InternalEnterParam {
    public AVInternalEnterParam(AVInternaEnterRoomParamBuilder builder) {
        super(builder);
    }

    public static class AVInternaEnterRoomParamBuilder extends InternalEnterParam.InternalEnterRoomParamBuilder {
        public AVInternaEnterRoomParamBuilder(int relationId) {
            super(relationId);
        }

        public AVInternaEnterRoomParamBuilder bussType(int bussType) {
            this.bussType = bussType;
            return this;
        }

        public AVInternaEnterRoomParamBuilder relationType(int relationType) {
            this.relationType = relationType;
            return this;
        }

        public AVInternaEnterRoomParamBuilder extraData(byte[] extraData) {
            this.extraData = extraData;
            return this;
        }

        @Override
        public InternalEnterParam build() {
            return new AVInternalEnterParam(this);
        }
    }
}
