/*
 * Fetches the logged-in user's courses over HTTP and keeps them in one list that is shared by
 * reference with the CourseListAdapter built in the constructor. Because of that, changing courses
 * in place and then calling notifyDataSetChanged is how the on-screen list gets updated.
 * fetchCourseData checks login first and calls view.logout when no user is logged in. Otherwise
 * requestCourses replaces the list on a refresh or appends to it on a load-more, and reports the
 * outcome through IBindPhoneSuccessView.
 */
package com.tencent.edu.module.login;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.JsonDataObserver;
import com.tencent.edu.kernel.http.util.GsonUtil;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanRequester;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BindPhoneSuccessPresenter {

    private static final String TAG = "BindPhoneSuccessPresent";
    private IBindPhoneSuccessView view;
    /**
     * The adapter holds this same instance, so it must be changed in place and never reassigned.
     */
    private List<CourseEntity> courses;
    private StudyPlanRequester studyPlanRequester;
    private CourseListAdapter adapter;
    private Context context;

    private static final int TYPE_LOAD_FIRST = 1;

    private static final int TYPE_LOAD_MORE = 2;

    public BindPhoneSuccessPresenter(Context context, IBindPhoneSuccessView view) {
        this.context = context;
        this.view = view;
        studyPlanRequester = new StudyPlanRequester();
        courses = new ArrayList<>();
        // TYPE_LOAD_FIRST is passed as the adapter's style value.
        adapter = new CourseListAdapter(this.context, courses, TYPE_LOAD_FIRST);
    }

    /**
     * Null elements from the parsed array are skipped, so the list never holds null.
     */
    private void addCourse(CourseEntity item, List<CourseEntity> listData) {
        if (item == null) {
            return;
        }
        if (isListEmpty(listData)) {
            listData.add(item);
        } else {
            listData.add(item);
        }
    }

    private void requestCourses(boolean isRefresh) {
        HttpModel.getCourses(1, 1, new JsonDataObserver() {
            @Override
            public void onError(@NotNull String code) {
                LogUtils.i(TAG, code);
                // Reports whether the list is currently empty, which the view uses to decide
                // whether to end the refresh.
                view.fetchOnError(isRefresh, isListEmpty(courses));
            }

            @Override
            public boolean onSuccess(@NotNull JsonObject response) {
                LogUtils.i(TAG, response.toString());

                // The default of -1 makes a missing retcode take the same path as a nonzero one.
                int retcode = GsonUtil.getInt(response, "retcode", -1);
                if (retcode == 0) {
                    JsonObject result = response.getAsJsonObject("result");
                    if (result != null) {
                        JsonArray jsonArray = result.getAsJsonArray("courses");
                        // Only a non-empty courses array gets past this check. Otherwise the
                        // method returns true without calling the view.
                        if (jsonArray != null && jsonArray.size() > 0) {
                            List<CourseEntity> items = new Gson().fromJson(jsonArray, new TypeToken<ArrayList<CourseEntity>>() {
                            }.getType());
                            if (isRefresh) {
                                courses.clear();
                                for (CourseEntity item : items) {
                                    addCourse(item, courses);
                                }
                                // The list can still be empty here if every parsed element was
                                // null.
                                if (courses.size() > 0) {
                                    view.setCourseListView(adapter);
                                } else {
                                    view.hideCourseLayout();
                                    view.showEmptyView();
                                }
                            } else {
                                // On a load-more the adapter is already attached, so appending and
                                // then notifying is enough.
                                for (CourseEntity item : items) {
                                    addCourse(item, courses);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            view.resetRefreshMode();
                        }
                    }
                }
                // Returns true on every path, whatever the retcode or content.
                return true;
            }
        });
    }

    private boolean isListEmpty(List<CourseEntity> listData) {
        return listData == null || listData.size() == 0;
    }

    /**
     * Empties the shared list and notifies the adapter, so the on-screen list becomes empty as
     * well.
     */
    public void clear() {
        courses.clear();
        adapter.notifyDataSetChanged();
    }

    public void fetchCourseData(boolean isRefresh) {
        if (!LoginMgr.getInstance().isLogin()) {
            view.logout();
            return;
        }
        requestCourses(isRefresh);
    }
}
