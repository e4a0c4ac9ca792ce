/*
 * A lazily created single manager that keeps track of the most recent EventFloatingDialog through
 * a WeakReference. Every show method first closes that dialog if it is showing, then builds a new
 * one, shows it and stores a reference to it. A static list queues shopping-festival entries from
 * addRewardEvent. showPayRewardDialog takes the matching entry out of that list and builds a URL
 * from BASE_URL and the entry's fields. The "ev_close_welfare_dialog" event closes the tracked
 * dialog.
 */
package com.tencent.edu.module.shoppingfestival;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.dialogplus.OnDismissListener;
import com.tencent.edu.kernel.pay.PayCourses;
import com.tencent.edu.module.course.packagedetail.PackageDetailActivity;
import com.tencent.edu.module.course.task.CourseTaskActivity;
import com.tencent.edu.module.homepage.newhome.FHomePageActivity;
import com.tencent.edu.module.homepage.newhome.NewHomePageActivity;

import java.util.ArrayList;

/**
 * 用于管理webDialog
 */
public class WebDialogMgr {

    private static final String TAG = "WebDialogMgr";
    private static WebDialogMgr instance;
    /**
     * Static queue shared by every caller. Entries are consumed from the newest end by
     * showPayRewardDialog.
     */
    private static ArrayList<PayCourses.ShoppingFestivalParam> festivalEvents = new ArrayList<PayCourses.ShoppingFestivalParam>();
    private static String BASE_URL = "https://m.edu.example/m-core/actLayer.html?_bid=3986";
    /**
     * Points at the dialog most recently shown by this manager. get() is checked for null before
     * each use.
     */
    private WeakReference<EventFloatingDialog> dialogRef;

    /**
     * Registers the close observer here. getInstance creates only one manager, so the observer is
     * added once.
     */
    private WebDialogMgr() {
        EventMgr.getInstance().addEventObserver("ev_close_welfare_dialog", eventObserver);
    }

    /**
     * Creates the manager on the first call and returns that same object afterwards.
     */
    public static WebDialogMgr getInstance() {
        if (instance == null) {
            instance = new WebDialogMgr();
        }

        return instance;
    }

    /**
     * Closes the tracked dialog only if it still exists and is showing.
     */
    private EventObserver eventObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object event) {
            if (!"ev_close_welfare_dialog".equals(key)) {
                return;
            }

            if (dialogRef != null) {
                EventFloatingDialog dialog = dialogRef.get();
                if (dialog != null && dialog.isShowing()) {
                    dialog.close();
                }
            }
        }
    };

    public void addRewardEvent(PayCourses.ShoppingFestivalParam param) {
        if (festivalEvents == null) {
            return;
        }
        // Drops a param that equals the newest entry, so repeats in a row are stored once.
        // Example: adding P, P, Q, P leaves [P, Q, P].
        if (festivalEvents.size() == 0
                || !festivalEvents.get(festivalEvents.size() - 1).equals(param)) {
            festivalEvents.add(param);
        }
    }

    /**
     * Accepts any context and URL. dis is optional, and the new dialog becomes the tracked one
     * even if its constructor returned early.
     */
    public void showDialog(Context context, String url, OnDismissListener dis) {
        if (dialogRef != null) {
            EventFloatingDialog dialog = dialogRef.get();
            if (dialog != null && dialog.isShowing()) {
                dialog.close();
            }
        }
        EventFloatingDialog dialog = new EventFloatingDialog(context, url);
        if (dis != null) {
            dialog.setOnDismissListener(dis);
        }
        dialog.show();

        dialogRef = new WeakReference<>(dialog);
    }

    /**
     * Opens a fixed popup URL, and only on the two home page activities. On any other context it
     * logs and shows nothing, but the previous dialog has already been closed.
     */
    public void showEnjoyStudyCardDialog(Context context, OnDismissListener dis,
                                         EventFloatingDialog.OnDialogShownListener shownListener) {
        if (dialogRef != null) {
            EventFloatingDialog dialog = dialogRef.get();
            if (dialog != null && dialog.isShowing()) {
                dialog.close();
            }
        }

        if (context instanceof NewHomePageActivity || context instanceof FHomePageActivity) {
            // 弹对话框
            EventFloatingDialog dialog = new EventFloatingDialog(context,
                    "https://m.edu.example/m-core/popup.html?type=10");
            dialog.setOnDismissListener(dis);
            dialog.setOnDialogShownListener(shownListener);
            dialog.show();

            dialogRef = new WeakReference<>(dialog);
        } else {
            LogUtils.d(TAG, "context is not HomePageActivity");
        }
    }

    /**
     * Same flow as showEnjoyStudyCardDialog, with the URL supplied by the caller.
     */
    public void showHomePageDialog(Context context, String url, OnDismissListener dis,
                                   EventFloatingDialog.OnDialogShownListener shownListener) {
        if (dialogRef != null) {
            EventFloatingDialog dialog = dialogRef.get();
            if (dialog != null && dialog.isShowing()) {
                dialog.close();
            }
        }

        if (context instanceof NewHomePageActivity || context instanceof FHomePageActivity) {
            // 弹对话框
            EventFloatingDialog dialog = new EventFloatingDialog(context, url);
            dialog.setOnDismissListener(dis);
            dialog.setOnDialogShownListener(shownListener);
            dialog.show();

            dialogRef = new WeakReference<>(dialog);
        } else {
            LogUtils.d(TAG, "context is not HomePageActivity");
        }
    }


    /**
     * cid是课程的id，pid是套餐的id
     */
    public void showPayRewardDialog(Context context, String courseId) {
        if (dialogRef != null) {
            EventFloatingDialog dialog = dialogRef.get();
            if (dialog != null && dialog.isShowing()) {
                dialog.close();
            }
        }

        // The previously tracked dialog stays closed even when this method returns early here or
        // below.
        if (festivalEvents == null || festivalEvents.size() == 0) {
            LogUtils.d(TAG, "no festivalEvent, do not show dialog");
            return;
        }

        boolean isCourseActivity = context instanceof CourseTaskActivity;
        boolean isPackageActivity = context instanceof PackageDetailActivity;
        if (!isCourseActivity && !isPackageActivity) {
            LogUtils.d(TAG, "context is not CourseTaskActivity or PackageDetailActivity");
            return;
        }

        PayCourses.ShoppingFestivalParam param = null;
        // Scans from the newest entry and removes every entry it examines, match or not, up to and
        // including the first whose courseId or itemId equals courseId. Example: [A(c1), B(c2),
        // C(c3)] with "c2" removes C and B and leaves [A]. With no match the list ends empty.
        for (int i = festivalEvents.size() - 1; i >= 0; i--) {
            param = festivalEvents.remove(i);
            if (param.courseId != null && param.courseId.equals(courseId)) {
                break;
            }
            if (param.itemId != null && param.itemId.equals(courseId)) {
                break;
            }
            // Clearing param on a non-match means that if the loop ends without a break, param is
            // null and the method returns below.
            param = null;
        }

        if (param == null) {
            LogUtils.d(TAG, "can not find courseId");
            return;
        }
        String actType = param.actType;
        int actPrice = param.actPrice;

        // Query values are appended without URL encoding. Example: actType "A", actPrice 100,
        // iconPositionType 1, courseId "c2", termId "t1", no itemId, on CourseTaskActivity give
        // BASE_URL plus
        // "&actType=A&actPrice=100&iconPosition=0.89,0.81&cid=c2&tid=t1&page=course-list".
        StringBuilder builder = new StringBuilder(BASE_URL);
        if (!TextUtils.isEmpty(actType)) {
            builder.append("&");
            builder.append("actType=" + actType);

            // A price of 0 leaves actPrice out of the URL.
            if (actPrice != 0) {
                builder.append("&");
                builder.append("actPrice=" + actPrice);
            }

            if (param.iconPositionType == 1) {
                builder.append("&");
                builder.append("iconPosition=" + 0.89 + "," + 0.81);
            }

            // cid and tid are added only as a pair; if either is empty, both are left out.
            if (!TextUtils.isEmpty(param.courseId) && !TextUtils.isEmpty(param.termId)) {
                builder.append("&");
                builder.append("cid=" + param.courseId);
                builder.append("&");
                builder.append("tid=" + param.termId);
            }
            if (!TextUtils.isEmpty(param.itemId)) {
                builder.append("&");
                builder.append("pid=" + param.itemId);
            }

            // The page value tells the web layer which kind of screen opened it: a course page or
            // a package page.
            if (isCourseActivity) {
                builder.append("&");
                builder.append("page=course-list");
            } else {
                builder.append("&");
                builder.append("page=coursegroup");
            }
            LogUtils.d(TAG, "open WebDialogMgr, url = " + builder.toString());
            EventFloatingDialog dialog = new EventFloatingDialog(context, builder.toString(), actType);
            dialog.show();
            dialogRef = new WeakReference<>(dialog);
        } else {
            LogUtils.d(TAG, "actType is null");
        }
    }
}
