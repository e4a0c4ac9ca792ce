/*
 * Fetches the user's red-envelope balance from the MyBalanceAccount service, keeps it in memory
 * and in per-user storage, and passes each result to registered listeners. The three public fetch
 * methods each build an optional ProductID and call requestMyBalanceAccount. That method allows at
 * most one request per second, skips the request when offline, and sends an authenticated request
 * with the UI handler. A successful response is stored through saveMyRedEnvelope before the
 * callbacks run. getMyRedEnvelope loads the stored value lazily, and all of this state is static
 * and shared by every caller.
 */
package com.tencent.edu.module.redenvelope;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbmybalanceaccount.PbMyBalanceAccount;
import com.tencent.pbpaytokenlogiccommon.PbPayTokenLogicCommon;

import java.util.ArrayList;
import java.util.List;

public class RedEnvelopeFetcherMgr {

    /**
     * Storage key for the balance in UserDB; only saveMyRedEnvelope writes it and only
     * getMyRedEnvelope reads it.
     */
    private final static String KEY_MY_REDENVELOPE = "my_redenvelope";
    /**
     * Millisecond time of the last request that passed the throttle. All three fetch methods share
     * it, so a course fetch made right after a plain fetch is dropped.
     */
    private static long lastFetchTime = 0;
    /**
     * In-memory balance, where -1 means not loaded yet. Any save replaces it with a real value, so
     * UserDB is read at most once.
     */
    private static int myRedEnvelope = -1;

    static void updateMyRedEnvelope(int redEnvelope) {
        saveMyRedEnvelope(redEnvelope);
    }

    public static void clearMyRedEnvelope() {
        // Sets 0 both in memory and in storage, so getMyRedEnvelope returns 0 afterwards without
        // reading UserDB.
        saveMyRedEnvelope(0);
    }

    public static interface OnRedEnvelopeFetchCallback {
        public void onFetchSuccess(int myBalance, int balanceState);
        public void onFetchError(int error, String message);
    }

    /**
     * Static list of listeners. Each listener gets every completed fetch until it is removed.
     */
    private static List<OnRedEnvelopeFetchCallback> fetchCallbacks = new ArrayList<OnRedEnvelopeFetchCallback>();

    public static void addFetchCallback(OnRedEnvelopeFetchCallback callback) {
        // A listener that is already registered is ignored, so it receives each result only once.
        if (fetchCallbacks.contains(callback)) {
            return;
        }
        fetchCallbacks.add(callback);
    }

    public static void removeFetchCallback(OnRedEnvelopeFetchCallback callback) {
        fetchCallbacks.remove(callback);
    }

    private static void notifyFetchSuccess(int myBalance, int balanceState) {
        if (fetchCallbacks == null) return;
        for (OnRedEnvelopeFetchCallback callback : fetchCallbacks) {
            callback.onFetchSuccess(myBalance, balanceState);
        }
    }

    private static void notifyFetchError(int error, String message) {
        if (fetchCallbacks == null) return;
        for (OnRedEnvelopeFetchCallback callback : fetchCallbacks) {
            callback.onFetchError(error, message);
        }
    }

    public static void fetchRedEnvelope() {
        // A null product sends a request for the general balance, with productid left unset.
        requestMyBalanceAccount(null);
    }

    public static void fetchRedEnvelopeForCourse(String fid, String sid) {
        PbPayTokenLogicCommon.ProductID id = new PbPayTokenLogicCommon.ProductID();
        // fid and sid are set only when non-empty, and type is always "course". For example, fid
        // "" and sid "123" sends only sid and type.
        if (!TextUtils.isEmpty(fid)) {
            id.fid.set(fid);
        }
        if (!TextUtils.isEmpty(sid)) {
            id.sid.set(sid);
        }
        id.type.set("course");
        requestMyBalanceAccount(id);
    }

    public static void fetchRedEnvelopeForCoursePackage(String fid, String tid) {
        PbPayTokenLogicCommon.ProductID id = new PbPayTokenLogicCommon.ProductID();
        // Same as the course case, but tid takes the place of sid and type is "course_package".
        if (!TextUtils.isEmpty(fid)) {
            id.fid.set(fid);
        }
        if (!TextUtils.isEmpty(tid)) {
            id.tid.set(tid);
        }
        id.type.set("course_package");
        requestMyBalanceAccount(id);
    }

    private static void requestMyBalanceAccount(PbPayTokenLogicCommon.ProductID id) {

        // 最小的发起请求间隔为 1 秒
        long time = System.currentTimeMillis();
        // Example: the last accepted call was at 10000 ms and this call is at 10600 ms; 600 <
        // 1000, so the call returns and no callback is notified.
        if (time - lastFetchTime < 1000) {
            LogUtils.d("RedEnvelopeFetcherMgr", "too fast to fetch data");
            return;
        }
        // The timestamp is updated before the network check, so an offline attempt still starts a
        // new one-second window.
        lastFetchTime = time;

        //检测网络状态
        if (!NetworkUtil.isNetworkAvailable()) {
            // When offline the method returns with no error callback, so listeners hear nothing
            // for this call.
            return;
        }

        PbMyBalanceAccount.MyBalanceAccountReq req = new PbMyBalanceAccount.MyBalanceAccountReq();
        if (id != null) {
            req.productid.set(id);
        }
        req.skey.set(KernelUtil.getA2Key());

        WnsRequest<PbMyBalanceAccount.MyBalanceAccountReq, PbMyBalanceAccount.MyBalanceAccountRsp> request = new WnsRequest<PbMyBalanceAccount.MyBalanceAccountReq, PbMyBalanceAccount.MyBalanceAccountRsp>(
                AuthType.WithAuth,
                "MyBalanceAccount",
                req,
                PbMyBalanceAccount.MyBalanceAccountRsp.class);

        ProtocolManager.getInstance().execute(request, new ICSRequestListener<PbMyBalanceAccount.MyBalanceAccountRsp>() {
            @Override
            public void onError(int i, String s) {
                notifyFetchError(i, s);
            }

            @Override
            public void onReceived(int retCode, String errMsg, PbMyBalanceAccount.MyBalanceAccountRsp responseBody) {

                // A non-zero retCode goes to the listeners as an error, and the stored balance is
                // left as it was.
                if (retCode != 0) {
                    notifyFetchError(retCode, errMsg);
                    return;
                }

                int myBalance = responseBody.uint32_my_redenvelope.get();
                int balanceState = responseBody.uint32_balance_state.get();

                LogUtils.i("RedEnvelopeFetcherMgr", "redEnvelope=" + myBalance + ",balanceState=" + balanceState);

                // The balance is stored before listeners are notified, so a listener that calls
                // getMyRedEnvelope gets the new value.
                RedEnvelopeFetcherMgr.updateMyRedEnvelope(myBalance);
                notifyFetchSuccess(myBalance, balanceState);
            }
        }, EduFramework.getUiHandler());
    }

    private static void saveMyRedEnvelope(int redEnvelope) {
        myRedEnvelope = redEnvelope;
        UserDB.writeUserValue(KEY_MY_REDENVELOPE, String.valueOf(redEnvelope));
    }

    public static int getMyRedEnvelope() {
        if (myRedEnvelope == -1) {
            String redEnvelopeStr = UserDB.readUserValue(KEY_MY_REDENVELOPE);
            // No stored value gives 0. Otherwise the stored decimal string is parsed and cached,
            // so later calls skip UserDB.
            myRedEnvelope = TextUtils.isEmpty(redEnvelopeStr) ? 0 : Integer.valueOf(redEnvelopeStr).intValue();
        }
        return myRedEnvelope;
    }

}
