/*
 * Creates and indexes sessions for joining a video room. getRequestInfo validates the room id,
 * temporary uin and identity, then reuses a matching RequestInfo from an existing session or makes
 * a new one. It gives that RequestInfo the next request id and stores a new EduSession under the
 * id with a room-cleaned listener attached. getSession looks a session up by that id.
 */
package com.tencent.edu.module.audiovideo.session;

import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.edu.common.core.AppMgrBase;

public class EduSessionMgr extends AppMgrBase {
    private static EduSessionMgr instance = null;
    private int lastRequestId = 0;
    SparseArray<EduSession> sessions = new SparseArray<>();

    public static EduSessionMgr getInstance() {
        // Fetched from the app core by class name once, then cached.
        if (instance == null) {
            synchronized (EduSessionMgr.class) {
                if (instance == null) {
                    instance =
                            (EduSessionMgr) getAppCore().getAppMgr(EduSessionMgr.class.getName());
                }
            }
        }

        return instance;
    }

    private EduSession.RequestInfo findRequestInfo(long aRoomId, String aTmpUin, String aRoomIdentity, int aRoomIdentityType) {
        int size = sessions.size();
        EduSession.RequestInfo requestInfo;

        // Scans the sessions in index order and returns the first match, or null when nothing
        // matches or there are no sessions.
        for (int i = 0; i < size; i++) {
            requestInfo = sessions.valueAt(i).getRequestInfo();
            if (requestInfo.isSameRequest(aRoomId, aTmpUin, aRoomIdentity, aRoomIdentityType)) {
                return requestInfo;
            }
        }

        return null;
    }

    private EduSession.RequestInfo getOrCreateRequestInfo(long aRoomId, String aTmpUin, String aRoomIdentity, int aRoomIdentityType) {
        EduSession.RequestInfo requestInfo = findRequestInfo(aRoomId, aTmpUin, aRoomIdentity, aRoomIdentityType);
        if (requestInfo == null) {
            requestInfo = new EduSession.RequestInfo(aRoomId, aTmpUin, aRoomIdentity, aRoomIdentityType);
        }

        return requestInfo;
    }

    public EduSession.RequestInfo getRequestInfo(long aRoomId, String aTmpUin, String aRoomIdentity, int aRoomIdentityType) {
        EduSession.RequestInfo requestInfo = null;

        // The room id must be above zero and both strings non-empty; otherwise null is returned
        // and no id is consumed.
        if (aRoomId > 0 && !TextUtils.isEmpty(aTmpUin) && !TextUtils.isEmpty(aRoomIdentity)) {
            requestInfo = getOrCreateRequestInfo(aRoomId, aTmpUin, aRoomIdentity, aRoomIdentityType);
            // Ids start at 1. A reused RequestInfo has its id overwritten: a first call gets 1,
            // and a matching second call sets the same object to 2 and stores a second session
            // under 2.
            requestInfo.requestId = ++lastRequestId;

            EduSession session = new EduSession(requestInfo);
            session.getEvtMgr().addListener(EduAVEvent.EvtType.RoomCleaned, roomCleanedListener);
            sessions.put(requestInfo.requestId, session);
        }

        return requestInfo;
    }

    @Override
    protected void onTerminate() {

    }

    public EduSession getSession(int aRequestId) {
        return sessions.get(aRequestId);
    }

    private EduAVEventMgr.Listener roomCleanedListener = new RoomCleanedListener(this, null);
}
