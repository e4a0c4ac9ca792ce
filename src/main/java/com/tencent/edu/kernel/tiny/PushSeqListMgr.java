/*
 * Detects repeated pushes by the "uniq_seq" string decoded from each push's payload. Seen
 * sequences are kept in a map, and memory is bounded by a two-generation swap. After the main map
 * passes 1000 entries, new sequences also go into a second map. Once that second map passes 200
 * entries, it replaces the main one. The method is synchronized, so the swap happens under one
 * lock.
 */
package com.tencent.edu.kernel.tiny;

import android.text.TextUtils;

import com.qq.jce.wup.UniAttribute;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.push.CSPush.PushInfo;

import java.util.concurrent.ConcurrentHashMap;

public class PushSeqListMgr {
    private static final String TAG = "PushSeqListMgr";
    /**
     * Current set of seen sequences. Only this map is checked for duplicates.
     */
    private static ConcurrentHashMap<String, PushInfo> pushSeqLists = new ConcurrentHashMap<String, PushInfo>();
    /**
     * Next generation. It is non-null only between crossing the 1000 limit and the swap.
     */
    private static ConcurrentHashMap<String, PushInfo> oldPushSeqLists = null;

    /**
     * Returns true only for a repeat. A null push, a missing uniq_seq or a first sighting all give
     * false.
     */
    public static synchronized boolean hasPushReceived(PushInfo push) {
        if (push == null) {
            LogUtils.d("PushSeqListMgr", "PushMsgData is null");
            return false;
        } else {
            UniAttribute ua = new UniAttribute();
            ua.setEncodeName("UTF-8");
            // The payload is decoded as a UniAttribute with UTF-8 names, and uniq_seq is read from
            // it as a String.
            ua.decode(push.getData());
            String uniqSeq = (String) ua.get("uniq_seq");
            if (TextUtils.isEmpty(uniqSeq)) {
                LogUtils.d("PushSeqListMgr", "uniq_seq is empty");
                return false;
            } else {
                if (pushSeqLists == null) {
                    LogUtils.d("PushSeqListMgr", "mPushSeqLists is null");
                    pushSeqLists = new ConcurrentHashMap<String, PushInfo>();
                }

                if(pushSeqLists.containsKey(uniqSeq)&&pushSeqLists.get(uniqSeq)!=null){
                    LogUtils.d("PushSeqListMgr", String.format("Duplicate push: already received message , uniq_seq is %s", uniqSeq));
                    return true;
                }else{
                    PushInfo value = new PushInfo();
                    // Trace: the 1001st new sequence makes pushSeqLists size 1001, so the second
                    // map starts holding it. 200 more new ones bring that map to 201 and it
                    // becomes the main map. About 1000 older sequences are then forgotten and
                    // would count as new if they came again.
                    if(oldPushSeqLists!=null){
                        oldPushSeqLists.put(uniqSeq, value);
                        pushSeqLists.put(uniqSeq, value);
                        if(oldPushSeqLists!=null&&oldPushSeqLists.size()>200){
                            LogUtils.d("PushSeqListMgr", "refresh old pushSeqLists");
                            pushSeqLists=oldPushSeqLists;
                            oldPushSeqLists=null;
                        }
                    }else{
                        pushSeqLists.put(uniqSeq, value);
                        if(pushSeqLists.size()>1000){
                            LogUtils.d("PushSeqListMgr", "create new pushSeqLists");
                            oldPushSeqLists=new ConcurrentHashMap<String, PushInfo>();
                            oldPushSeqLists.put(uniqSeq, value);
                        }
                    }
                }

                // A first sighting is recorded above and reported as not received.
                return false;
            }
        }
    }




}
