/*
 * Decides whether a chat message is a link to a course or package page on the listed hosts, and if
 * so starts an asynchronous fetch of that item's details, which arrive as a ChatCourseInfo through
 * the caller's callback. isCourseOrPackageUrl checks the text, the host and then the path. It
 * returns true only when a fetch was started, so the boolean tells the caller whether a callback
 * will follow. The course requester is created on the first course fetch and kept until unInit
 * releases it.
 */
package com.tencent.edu.module.chat.presenter;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.chat.model.entity.ChatCourseInfo;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.CourseDetailRequester;
import com.tencent.edu.module.course.packagedetail.data.PackageInfo;
import com.tencent.edu.module.course.packagedetail.data.PackageUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天输入相关Presenter.
 *
 * 用于解析输入的消息，是否是课程或套餐的分享链接，并拉取对应的信息组装成ChatCourseInfo
 */

public class ChatInputMsgPresenter {
    private static final String TAG = "ChatInputMsgPresenter";
    /**
     * Created on first use in loadCourseDetail and reused by later course fetches until unInit
     * clears it.
     */
    private CourseDetailRequester courseDetailRequester;
    private static final String MAIN_HOST = "ke.qq.com";
    private static final String MOBILE_APP_HOST = "mobileapp.ke.qq.com";
    private static final String MOBILE_HOST = "m.ke.qq.com";

    /**
     * Fetches with the cache flag set. Only a result id of 0 with a non-null CourseInfo becomes a
     * type 1 ChatCourseInfo; every other outcome calls onError with -1 and no data.
     */
    private void loadCourseDetail(String courseId, final Callback<ChatCourseInfo> callback) {
        if (courseDetailRequester == null) {
            courseDetailRequester = new CourseDetailRequester();
        }
        courseDetailRequester.fetchCourseDetailInfoWithCache(courseId,
                true, "ChatPrivate", new CourseDetailRequester.OnFetchCourseDetailInfoListener() {
                    @Override
                    public void onFetchCourseDetailInfoResult(int id, String msg, CourseInfo courseInfo) {
                        if (id == 0 && courseInfo != null) {
                            ChatCourseInfo info = new ChatCourseInfo();
                            info.mType = 1;
                            info.mId = courseInfo.mCourseId;
                            info.mTitle = courseInfo.mName;
                            info.mCoverUrl = courseInfo.mCoverImgUrl;
                            info.mPrice = courseInfo.mPrice;
                            callback.onSucc(info);
                        } else {
                            callback.onError(-1, null);
                        }
                    }
                });
    }

    /**
     * A package result becomes a type 2 ChatCourseInfo whose numeric package id is turned into a
     * string. A failure is logged and reported as onError with -1.
     */
    private static void loadPackageDetail(int pkgId, final Callback<ChatCourseInfo> callback) {
        PackageUtil.fetchPackageDetailInfo(pkgId, new PackageUtil.OnPackageListener() {
            @Override
            public void onFail(int id) {
                LogUtils.e(TAG, "load package data fail");
                callback.onError(-1, null);
            }

            @Override
            public void onSuccess(PackageInfo packageInfo) {
                ChatCourseInfo info = new ChatCourseInfo();
                info.mType = 2;
                info.mId = String.valueOf(packageInfo.packageId);
                info.mCoverUrl = packageInfo.coverUrl;
                info.mTitle = packageInfo.name;
                info.mPrice = packageInfo.price;
                callback.onSucc(info);
            }
        });
    }

    /**
     * 判断是否是课程或者套餐的链接
     *
     * @param input 输入消息
     */
    public boolean isCourseOrPackageUrl(String input, final Callback<ChatCourseInfo> callback) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        // find() succeeds if a URL appears anywhere in the text, while Uri.parse below still
        // parses the whole input string.
        Pattern pattern = Pattern.compile(Patterns.WEB_URL.pattern());
        Matcher matcher;
        boolean isUrl;
        matcher = pattern.matcher(input);
        isUrl = matcher.find();
        if (!isUrl) {
            return false;
        }
        Uri uri = Uri.parse(input);
        if (uri == null) {
            return false;
        }
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // Because find() is used with an alternation, any host containing one of the three names
        // passes. For example, "m.ke.qq.com" also matches through the MAIN_HOST alternative.
        pattern = Pattern.compile(MAIN_HOST + "|" + MOBILE_APP_HOST + "|" + MOBILE_HOST);
        matcher = pattern.matcher(host);
        boolean hostMatch = matcher.find();
        if (!hostMatch) {
            return false;
        }
        String path = uri.getPath();
        LogUtils.w(TAG, "path=" + path);
        // Each recognised path needs its id query parameter. If the parameter is absent or empty,
        // control falls through to the final return false and no fetch starts.
        if (path.equals("/cgi-bin/courseDetail")) {
            // 单课信息
            String courseId = uri.getQueryParameter("course_id");
            if (!TextUtils.isEmpty(courseId)) {
                loadCourseDetail(courseId, callback);
                return true;
            }
        } else if (path.equals("/coursePackage.html")) {
            // 套餐课程
            String pkgId = uri.getQueryParameter("pkg_id");
            if (!TextUtils.isEmpty(pkgId)) {
                int packageId;
                try {
                    // A non-numeric id or one outside the int range, e.g. "12a", returns false and
                    // no fetch is made.
                    packageId = Integer.valueOf(pkgId);
                } catch (NumberFormatException e) {
                    return false;
                }
                loadPackageDetail(packageId, callback);
                return true;
            }
        } else {
            // Any other path is searched for "/course/" followed by a number without a leading
            // zero. For example, "/course/12345.html" gives the group "/course/12345" and the
            // courseId "12345", while "/course/0" does not match.
            Pattern pathPattern = Pattern.compile("/course/[1-9]\\d*");
            Matcher matcher2 = pathPattern.matcher(path);
            boolean isMatch = matcher2.find();
            if (isMatch) {
                String courseId = matcher2.group().substring("/course/".length());
                LogUtils.i(TAG, "courseId=" + courseId);
                if (!TextUtils.isEmpty(courseId)) {
                    loadCourseDetail(courseId, callback);
                    return true;
                }
            } else {
                return false;
            }
        }
        // Reached only when a recognised path had no usable id. No callback will be made.
        return false;
    }

    /**
     * After this call, a later course fetch creates a new requester.
     */
    public void unInit() {
        if (courseDetailRequester != null) {
            courseDetailRequester.unInit();
            courseDetailRequester = null;
        }
    }
}
