/*
 * Dispatches named calls from a web page to native actions on the course detail screen.
 * callNativeMethord acts only when the host activity is a CourseDetailActivity. It matches the
 * method string, parses the JSON argument and returns whether the call was handled. The opt
 * helpers read single fields with fixed defaults, so a missing or mistyped field never aborts a
 * handler. joinQQGroup opens a group-join link through the current activity, and GenCookieStore
 * builds a cookie store holding the current account id and login tickets.
 */
package com.tencent.edu.module.coursedetail.data;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.loopj.android.http.PersistentCookieStore;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.mgr.TicketsMgr;
import com.tencent.edu.module.coursedetail.CourseDetailActivity;
import com.tencent.edu.module.coursedetail.widget.CourseApplySelector;
import com.tencent.edu.module.webapi.JSBridge.IReactAndWebPluginBase;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetailWebPlugin implements IReactAndWebPluginBase {
    @Override
    public boolean callNativeMethord(Activity activity, String method, String json, IReactAndWebPluginBase.CallBack callBack, WebView webView) {
        CourseDetailActivity detailActivity;
        // hasDone becomes the return value. It stays false for an unknown method, for a non-detail
        // activity, and for the calendar and contact branches, which never set it.
        boolean hasDone = false;

        if (activity instanceof CourseDetailActivity) {
            detailActivity = (CourseDetailActivity) activity;
        } else {
            detailActivity = null;
        }

        if (detailActivity != null) {
            if ("showTermSelectList".equals(method)) {
                // The current term is passed as the default, so the list opens with it selected;
                // the choice itself is handled by CourseApplySelectorListener.
                final CourseApplySelector selector = new CourseApplySelector(detailActivity, detailActivity.getCourseInfo(), new CourseApplySelectorListener(this, detailActivity), true);
                selector.setDefaultSelectedTermId(detailActivity.getCurrSelectedTermId());
                selector.showSelector();
                hasDone = true;
            } else if ("setSelectedTerm".equals(method)) {
                try {
                    JSONObject obj = new JSONObject(json);
                    detailActivity.setCurrSelectedTermId(obj.getString("termId"));
                    hasDone = true;
                } catch (JSONException e) {

                    e.printStackTrace();
                    hasDone = true;
                }
            } else if ("enterAgency".equals(method)) {
                // Acknowledged without any native action; updateCommentCount below works the same
                // way.
                hasDone = true;
            } else if ("enterGroup".equals(method)) {
                // Checks for the messaging app package before joining; if it is missing, a short
                // toast is shown and the call still counts as handled.
                if (MiscUtils.isPackageInstalled("com.tencent.mobileqq")) {
                    try {
                        JSONObject obj = new JSONObject(json);
                        String key = obj.getString("groupkey");
                        joinQQGroup(key);
                        hasDone = true;
                    } catch (Exception e) {
                        hasDone = true;
                    }
                } else {
                    Toast.makeText(detailActivity, "未安装手机QQ", Toast.LENGTH_SHORT).show();
                    hasDone = true;
                }
            } else if ("updateCommentCount".equals(method)) {
                hasDone = true;
            } else if ("postCourseComment".equals(method)) {
                detailActivity.reportClickEvent("coursedetail_comment_commentclk");
                detailActivity.reportClickEvent("coursedetail_comment_commentdisplay");
                // Only a failure of new JSONObject(json) reaches the catch below, because the opt
                // helpers catch errors per field. In that case info keeps its constructor values
                // and is still posted.
                final CourseUtil.CourseCommentInfo info = new CourseUtil.CourseCommentInfo();
                try {
                    JSONObject obj = new JSONObject(json);
                    info.commentId = optStringValue(obj, "commentId");
                    info.qualityRating = optIntValue(obj, "qualityRating");
                    info.attitudeRating = optIntValue(obj, "attitudeRating");
                    info.levelRating = optIntValue(obj, "levelRating");
                    info.comment = optStringValue(obj, "comment");
                    info.agencyType = optIntValue(obj, "agencyType");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // This is the only branch that hands the web callBack on, here to the result
                // listener.
                CourseUtil.postComment(detailActivity, info, new CourseCommentResultListener(this, detailActivity, callBack));
                hasDone = true;
            } else if ("showCommentsTips".equals(method)) {
                detailActivity.reportClickEvent("coursedetail_comment_commentclk");
                detailActivity.reportClickEvent("coursedetail_comment_commentdisplay");
                try {
                    JSONObject obj = new JSONObject(json);
                    List<CourseUtil.CourseCommentCondition> conditions = new ArrayList<>();
                    // A missing conditions array throws and skips the tips entirely. Inside each
                    // entry, a missing desc becomes "" and a missing accomplished becomes false.
                    JSONArray conditions_obj = obj.getJSONArray("conditions");
                    for (int i = 0; i < conditions_obj.length(); i++) {
                        CourseUtil.CourseCommentCondition condition = new CourseUtil.CourseCommentCondition();
                        JSONObject conditionObj = conditions_obj.getJSONObject(i);
                        condition.desc = optStringValue(conditionObj, "desc");
                        condition.accomplished = optBooleanValue(conditionObj, "accomplished");
                        conditions.add(condition);
                    }
                    CourseUtil.showCommentTips(detailActivity, conditions);
                    hasDone = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                    hasDone = true;
                }
            } else if ("showCourseCalendar".equals(method)) {
                detailActivity.showCourseCalendar();
            } else if ("showAgencyContact".equals(method)) {
                // The raw json string is passed through without being parsed.
                detailActivity.showContactList(json);
            } else if ("selectTabItem".equals(method)) {
                try {
                    JSONObject obj = new JSONObject(json);
                    // getInt throws when tabIndex is absent or not numeric, so no tab is selected;
                    // the call is still reported as handled.
                    int index = obj.getInt("tabIndex");
                    detailActivity.selectTabItem(index);
                    hasDone = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                    hasDone = true;
                }
            } else if ("enterCourseDetail".equals(method)) {
                try {
                    JSONObject obj = new JSONObject(json);
                    String courseId = obj.getString("courseId");
                    String tab = obj.getString("tab");
                    // Tab names map to indices: "contents" gives 1, "comments" gives 2, and
                    // "detail" or any other value keeps 0. For example, tab "comments" opens the
                    // new detail screen on index 2.
                    int tabIndex = 0;
                    if (TextUtils.equals(tab, "contents")) {
                        tabIndex = 1;
                    } else if (!TextUtils.equals(tab, "detail")) {
                        if (TextUtils.equals(tab, "comments")) {
                            tabIndex = 2;
                        }
                    }
                    // Started from activity rather than detailActivity; in this branch both refer
                    // to the same object.
                    CourseDetailActivity.startCourseDetailActivity(activity, courseId, tabIndex, 21);
                    hasDone = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                    hasDone = true;
                }
            }
        }

        return hasDone;
    }

    /**
     * Returns 0 when the key is absent or getInt fails on its value, so a bad field yields the
     * default instead of an exception.
     */
    private static int optIntValue(JSONObject object, String key) {
        int defaultVal = 0;
        if (object.has(key)) {
            try {
                defaultVal = object.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultVal;
    }

    /**
     * Same pattern as optIntValue, with false as the default.
     */
    private static boolean optBooleanValue(JSONObject object, String key) {
        boolean defaultVal = false;
        if (object.has(key)) {
            try {
                defaultVal = object.getBoolean(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultVal;
    }

    /**
     * Same pattern as optIntValue, with an empty string as the default.
     */
    private static String optStringValue(JSONObject object, String key) {
        String defaultVal = "";
        if (object.has(key)) {
            try {
                defaultVal = object.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultVal;
    }

    /**
     * Appends key, unescaped, to a fixed deep-link URI and starts it from the activity that
     * AppRunTime reports as current. If the start throws, for example when no installed app
     * handles the scheme, it returns false instead of propagating the error.
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            AppRunTime.getInstance().getCurrentActivity().startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Seeds a persistent cookie store with three version-1 cookies that share one domain and the
     * root path. They are the current account id as "uin" and the skey and vkey tickets from
     * TicketsMgr.
     */
    public static PersistentCookieStore GenCookieStore() {
        PersistentCookieStore store = new PersistentCookieStore(AppRunTime.getInstance().getApplication().getApplicationContext());
        BasicClientCookie uinCookie = new BasicClientCookie("uin", AccountMgr.getInstance().getCurrentAccountData().getAccountId());

        uinCookie.setVersion(1);
        uinCookie.setDomain("ke.qq.com");
        uinCookie.setPath("/");

        BasicClientCookie skeyCookie = new BasicClientCookie("skey", TicketsMgr.getInstance().getSKey());
        skeyCookie.setVersion(1);
        skeyCookie.setDomain("ke.qq.com");
        skeyCookie.setPath("/");

        BasicClientCookie vkeyCookie = new BasicClientCookie("vkey", TicketsMgr.getInstance().getVKey());

        vkeyCookie.setVersion(1);
        vkeyCookie.setDomain("ke.qq.com");
        vkeyCookie.setPath("/");

        store.addCookie(uinCookie);
        store.addCookie(skeyCookie);
        store.addCookie(vkeyCookie);

        return store;
    }
}
