package com.tencent.edu.jobs.course;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.imageloader.ImageLoaderCenter;
import com.tencent.edu.common.utils.NewSessionIdGenerator;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.component.AccountInfoHandler;
import com.tencent.edu.kernel.component.EduComponentInitHelper;
import com.tencent.edu.kernel.config.ShiplyServerConfig;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.jobs.JobSupport;
import com.tencent.edu.jobs.JobSupport.FakeCs;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbcourseinfo.PbCourseInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.Consumer;

/** Shared by the course job tests: a stored mobile login, as the app keeps it after signing in. */
final class CourseJobs {
    private CourseJobs() {
    }

    static void login(String uin) {
        // Parts of the start after privacy consent (the whole of it loads a native report library):
        // the account handler, the app's components (web runtime, CS executors) and the remote switches.
        EduFramework.getAccountManager().setIAccountInfoHandler(new AccountInfoHandler());
        EventMgr.getInstance(); // made before the components that observe it, so it is torn down after them
        EduComponentInitHelper.initComponent(RuntimeEnvironment.getApplication());
        ShiplyServerConfig.Companion.getInstance().initConfigSDK(RuntimeEnvironment.getApplication());
        ImageLoaderCenter.initImageLoader(RuntimeEnvironment.getApplication()); // as the splash screen's start does
        LoginStatus.setOriginLoginType(LoginStatus.LoginType.MOBILE);
        LoginStatus.setAssetLoginType(LoginStatus.LoginType.MOBILE);
        LoginStatus.write("accountmgr_login_account_id", uin);
        LoginStatus.write("accountmgr_origin_login_account_id", uin);
        AccountMgr.getInstance().initCurrentAccountData();
        AccountMgr.getInstance().savePhoneNumberAndTinyId("13800000000", "86", uin);
        // The visit session the app opens at start (reports use it), before any page's web view asks for it.
        NewSessionIdGenerator.instance.get();
    }

    /** Back to logged out: the login type lives in statics that outlast one test. */
    static void logout() {
        LoginStatus.setAssetLoginType(LoginStatus.LoginType.NONE);
        LoginStatus.setOriginLoginType(LoginStatus.LoginType.NONE);
        AccountMgr.getInstance().initCurrentAccountData();
    }

    /** Opens the native course detail page for course 123 (term 55), answering MixSingleCourseInfo with what fill sets. */
    static CourseDetailActivity openDetail(FakeCs cs, Consumer<PbCourseInfo.MixSingleCourseInfoRsp> fill) {
        return openDetail(CourseDetailActivity.class, cs, fill);
    }

    static <T extends CourseDetailActivity> T openDetail(Class<T> page, FakeCs cs, Consumer<PbCourseInfo.MixSingleCourseInfoRsp> fill) {
        cs.answer("MixSingleCourseInfo", req -> {
            PbCourseInfo.MixSingleCourseInfoRsp rsp = new PbCourseInfo.MixSingleCourseInfoRsp();
            rsp.uint32_is_set_phone.set(1);
            rsp.msg_course_info.string_course_name.set("Algebra basics");
            rsp.msg_course_info.string_agency_id.set("9");
            PbCourseGeneral.MixCourseTermInfo term = new PbCourseGeneral.MixCourseTermInfo();
            term.string_term_id.set("55");
            long now = System.currentTimeMillis() / 1000;
            term.uint64_time_end.set(now + 86400);
            term.uint64_sign_time_end.set(now + 86400);
            rsp.msg_course_info.rpt_msg_mix_course_term.add(term);
            fill.accept(rsp);
            return rsp.toByteArray();
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page)
                .putExtra("courseid", "123").putExtra("termid", "55");
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        JobSupport.idle(1000);
        return activity;
    }

    /** The visible view whose text is text, or null. */
    static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }
}
