package com.tencent.edu.jobs.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.qq.jce.wup.UniAttribute;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.common.imageloader.ImageLoaderCenter;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.component.AccountInfoHandler;
import com.tencent.edu.kernel.config.ShiplyServerConfig;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.mgr.TicketsMgr;
import com.tencent.edu.kernel.login.storage.AccountInfo;
import com.tencent.edu.kernel.login.storage.UserId;
import com.tencent.edu.kernel.push.CSPush;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Shared by the live and message job tests: a signed-in account and server pushes fed through CSPush. */
final class LiveJobs {
    private LiveJobs() {
    }

    /**
     * The app state after consent: remote config and image loader up (KernelSetup does this on start).
     */
    static void started() {
        if (ShiplyServerConfig.Companion.getInstance().getDelivery() == null) {
            ShiplyServerConfig.Companion.getInstance().initConfigSDK(RuntimeEnvironment.getApplication());
        }
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderCenter.initImageLoader(RuntimeEnvironment.getApplication());
        }
    }

    /** Signs in the given uid through AccountMgr's own setters, as a login answer does (KernelSetup links the account first). */
    static void login(String uid) {
        EduFramework.getAccountManager().setIAccountInfoHandler(new AccountInfoHandler());
        AccountInfo info = new AccountInfo();
        UserId id = new UserId();
        id.uid = uid;
        info.setUserId(id);
        info.setNameAccount(uid);
        AccountMgr.getInstance().getCurrentAccountData();
        AccountMgr.getInstance().setAssetAccountData(info);
        AccountMgr.getInstance().setAssetLoginType(1);
        AccountMgr.getInstance().updateNameAndHeadUrl("学员" + uid, "https://img.example/" + uid + ".png");
        TicketsMgr.getInstance().saveA2Tickets("a2-" + uid);
    }

    /** Runs a route call from a resumed host activity, as the app's pages do, and returns the intent it started. */
    static Intent route(Runnable open) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppRunTime.getInstance().setCurrentActivity(host);
        open.run();
        return shadowOf(host).getNextStartedActivity();
    }

    /** Delivers one server push of the given type and values through the app's push entry. */
    static void push(String type, Map<String, ?> values) {
        UniAttribute attr = new UniAttribute();
        attr.setEncodeName("UTF-8");
        attr.put("pushtype", type);
        for (Map.Entry<String, ?> e : values.entrySet()) attr.put(e.getKey(), e.getValue());
        CSPush.notifyPushData(attr.encode());
    }
}
