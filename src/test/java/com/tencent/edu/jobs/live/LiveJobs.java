package com.tencent.edu.jobs.live;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.qq.jce.wup.UniAttribute;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.kernel.push.CSPush;
import com.tencent.edu.module.audiovideo.widget.RecruitAvActivity;
import com.tencent.edu.module.external.KernelExtMgr;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

/** Shared by the live and message job tests: routes from a host page, the room, and server pushes fed through CSPush. */
final class LiveJobs {
    private LiveJobs() {
    }

    /** After the consent, with the app's push kernels started and leave to post notifications; the notification manager. */
    static NotificationManager notifying() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        JobSupport.agree();
        KernelExtMgr.getInstance().start();
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Runs a route call from a resumed host activity, as the app's pages do, and returns the intent it started. */
    static Intent route(Runnable open) {
        Activity host = JobSupport.currentHost();
        open.run();
        return shadowOf(host).getNextStartedActivity();
    }

    /** The room, opened from route classroom by a signed-in user. */
    static Activity room() {
        JobSupport.agree();
        JobSupport.signIn("52525");
        JobSupport.FakeCs.install();
        Activity room = Robolectric.buildActivity(RecruitAvActivity.class, route(() -> LocalUri.jumpToEduUri(
                "tencentedu://openpage/classroom?courseid=123&termid=456&abstract_id=789"))).setup().get();
        JobSupport.idle(3000);
        return room;
    }

    /** Delivers one server push of the given type and values through the app's push entry. */
    static void push(String type, Map<String, ?> values) {
        UniAttribute attr = new UniAttribute();
        attr.setEncodeName("UTF-8");
        attr.put("pushtype", type);
        for (Map.Entry<String, ?> e : values.entrySet()) attr.put(e.getKey(), e.getValue());
        CSPush.notifyPushData(attr.encode());
    }

    /** Delivers one server push of the given type whose "msg" is the given message, in base64. */
    static void push(String type, byte[] msg) {
        push(type, Collections.singletonMap("msg", Base64.encodeToString(msg, Base64.DEFAULT)));
    }
}
