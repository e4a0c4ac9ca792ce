// Stand-in for the AV SDK (not served): only the members the app calls; no media engine runs here.
package com.tencent.av.sdk;

public class InternalEnterParam {
    public final InternalEnterRoomParamBuilder params;

    public InternalEnterParam(InternalEnterRoomParamBuilder builder) {
        this.params = builder;
    }

    public static class InternalEnterRoomParamBuilder {
        protected int relationId;
        protected long authBits;
        protected byte[] authBuffer;
        protected int authEncryptionType;
        protected String avControlRole;
        protected int audioCategory;
        protected boolean autoCreateRoom;
        protected boolean isEnableMic;
        protected boolean isEnableSpeaker;
        protected int videoRecvMode;
        protected int screenRecvMode;
        protected int bussType;
        protected int relationType;
        protected byte[] extraData;

        public InternalEnterRoomParamBuilder(int relationId) {
            this.relationId = relationId;
        }

        public InternalEnterRoomParamBuilder auth(long authBits, byte[] authBuffer) {
            this.authBits = authBits;
            this.authBuffer = authBuffer;
            return this;
        }

        public InternalEnterRoomParamBuilder authEncryptionType(int type) {
            this.authEncryptionType = type;
            return this;
        }

        public InternalEnterRoomParamBuilder avControlRole(String role) {
            this.avControlRole = role;
            return this;
        }

        public InternalEnterRoomParamBuilder audioCategory(int category) {
            this.audioCategory = category;
            return this;
        }

        public InternalEnterRoomParamBuilder autoCreateRoom(boolean autoCreate) {
            this.autoCreateRoom = autoCreate;
            return this;
        }

        public InternalEnterRoomParamBuilder isEnableMic(boolean enable) {
            this.isEnableMic = enable;
            return this;
        }

        public InternalEnterRoomParamBuilder isEnableSpeaker(boolean enable) {
            this.isEnableSpeaker = enable;
            return this;
        }

        public InternalEnterRoomParamBuilder videoRecvMode(int mode) {
            this.videoRecvMode = mode;
            return this;
        }

        public InternalEnterRoomParamBuilder screenRecvMode(int mode) {
            this.screenRecvMode = mode;
            return this;
        }

        public InternalEnterParam build() {
            return new InternalEnterParam(this);
        }
    }
}
