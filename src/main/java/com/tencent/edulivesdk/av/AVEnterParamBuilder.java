/*
 * Extends the AV SDK's enter-room parameter builder with chainable setters for bussType, extraData
 * and relationType. Each setter writes the inherited field and returns this, and build wraps the
 * builder in an InternalEnterParam.
 */
package com.tencent.edulivesdk.av;

import com.tencent.av.sdk.InternalEnterParam;

public class AVEnterParamBuilder extends InternalEnterParam.InternalEnterRoomParamBuilder {

    public AVEnterParamBuilder(int appId) {
        super(appId);
    }

    public AVEnterParamBuilder bussType(int bussType) {
        this.bussType = bussType;
        return this;
    }

    public AVEnterParamBuilder extraData(byte[] extraData) {
        this.extraData = extraData;
        return this;
    }

    public AVEnterParamBuilder relationType(int relationType) {
        this.relationType = relationType;
        return this;
    }

    @Override
    public InternalEnterParam build() {
        return new InternalEnterParam(this);
    }
}
