// Stand-in for the AV SDK (not served): only the members the app calls; no media engine runs here.
package com.tencent.av.sdk;

public class AVRoom {
    int nativeObj = 0;

    public static class Info {
        public long roomId;
        public long relationId;
        public int relationType;
        public String peerId;
        public byte[] authBuffer;
        public long authBits;

        public Info() {
        }

        public Info(int roomType, long roomId, long relationId, int relationType, String peerId,
                byte[] authBuffer, long authBits) {
            this.roomId = roomId;
            this.relationId = relationId;
            this.relationType = relationType;
            this.peerId = peerId;
            this.authBuffer = authBuffer;
            this.authBits = authBits;
        }
    }

    public static class Delegate {
        protected void OnRoomCreateComplete(int result) {
        }

        protected void OnRoomJoinComplete(int result) {
        }

        protected void OnRoomLeaveComplete(int result) {
        }
    }

    public AVRoom() {
    }

    public long getRoomId() {
        return 0;
    }
}
