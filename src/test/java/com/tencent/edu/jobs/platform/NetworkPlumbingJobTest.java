package com.tencent.edu.jobs.platform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.edu.common.misc.NetworkState;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.module.keepalive.component.AliveSchedulerJobService;
import com.tencent.edu.module.keepalive.strategy.SchedulerWakeManager;
import com.tencent.wns.data.protocol.OnDataSendListener;
import com.tencent.wns.data.protocol.TransferRequest;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.session.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** Network plumbing - the app's connectivity receiver tells its listeners each kind of change; the keep-alive wake job. */
@RunWith(RobolectricTestRunner.class)
public class NetworkPlumbingJobTest {

    static void network(Context context, int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        JobSupport.idle(10);
    }

    @Test
    public void connectivityChangesReachListeners() {
        Context context = EduFramework.getApplicationContext();
        network(context, -1);
        NetworkState.register(context); // as the splash start-up does
        final List<String> seen = new ArrayList<>();
        NetworkState.INetworkStateListener listener = new NetworkState.INetworkStateListener() {
            public void onNetWifi2Mobile() { seen.add("wifi>mobile"); }
            public void onNetMobile2Wifi() { seen.add("mobile>wifi"); }
            public void onNetMobile2None() { seen.add("mobile>none"); }
            public void onNetNone2Mobile() { seen.add("none>mobile"); }
            public void onNetNone2Wifi() { seen.add("none>wifi"); }
            public void onNetWifi2None() { seen.add("wifi>none"); }
        };
        NetworkState.addNetworkStateListener(listener);
        try {
            network(context, -1);
            network(context, ConnectivityManager.TYPE_WIFI);
            network(context, ConnectivityManager.TYPE_MOBILE);
            network(context, ConnectivityManager.TYPE_WIFI);
            network(context, -1);
            assertEquals("[none>wifi, wifi>mobile, mobile>wifi, wifi>none]", seen.toString());
        } finally {
            NetworkState.delNetworkStateListener(listener);
            context.unregisterReceiver(NetworkState.getInstance());
        }
    }

    @Test
    public void keepAliveWakeJobTargetsItsJobService() {
        Context context = EduFramework.getApplicationContext();
        SchedulerWakeManager.getInstance().startWakeJob(3000, 60000);
        JobInfo job = ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().get(0);
        assertEquals(AliveSchedulerJobService.class.getName(), job.getService().getClassName());
        assertEquals(3000, job.getMinLatencyMillis());
        assertEquals(60000, job.getMaxExecutionDelayMillis());
    }

    /** A wns reply whose extra data cannot be decoded fails its request instead of leaving it unanswered. */
    @Test
    public void undecodableWnsReplyFailsItsRequest() {
        final List<String> seen = new ArrayList<>();
        TransferRequest request = new TransferRequest(1234, "edu.GetCourse", new byte[]{1}, true, 10000, null, (byte) 0);
        request.setCallback(new OnDataSendListener() {
            public void onDataSendFailed(long uin, int errCode, String errMsg) { seen.add("failed " + errCode); }
            public void onDataSendProgress(long uin, boolean sendDone, byte[] data) { }
            public void onDataSendSuccess(long uin, int resultCode, Object rspObj, boolean fromCache) { seen.add("success"); }
        });
        QmfDownstream stream = new QmfDownstream();
        stream.WnsCode = 0;
        stream.Extra = new byte[]{1, 2, 3};
        stream.BusiBuff = new byte[]{4};
        request.setStream(stream);

        SessionManager.Instance().onDataResponse(request, 0);

        assertEquals("[failed 601]", seen.toString());
    }
}
