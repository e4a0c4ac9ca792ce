/*
 * A pull-to-refresh course list that owns its adapter and a CourseListDataMgr, wires them together
 * in init, and acts as the data manager's result callback. Each request is described by
 * requestBundle, which setReqBundle, refresh or fillReqBunble replace. The adapter reads
 * requestBundle through a listener on each call, while the data manager is handed each new object.
 * filter and refresh reset the data manager and start a request, but return at once while a fetch
 * is running. OnUpdated and OnFailed end the pull animation and forward the result to an optional
 * outside listener; OnUpdated also sets which pull directions are enabled.
 */
package com.tencent.edu.module.categorydetail.courselist;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.module.categorydetail.search.IABTestInfoListener;
import com.tencent.edu.module.categorylist.CategorylistMgr;

import java.util.List;
import java.util.Set;

/**
 * 类描述：课程列表展示控件，绑定adapter和demgr，监听数据刷新事件
 */

public class CommonCourseListView extends PullToRefreshListView implements ICourseListDataEvt {

    private static final String TAG = CommonCourseListView.class.getSimpleName();
    private CourseListAdapter adapter = null;
    private CourseListDataMgr dataMgr;
    private Bundle requestBundle;
    /**
     * Set to this view in init; the refresh callbacks and scroll code go through it.
     */
    private PullToRefreshListView refreshView;
    /**
     * An optional outside listener that receives each OnUpdated/OnFailed after this view has
     * handled it.
     */
    private ICourseListDataEvt dataEvtListener;


    public CommonCourseListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public CommonCourseListView(Context context) {
        super(context);

        init(context);
    }


    @Override
    public void OnFailed(int errCode) {
        if (2 == errCode) { // 2: 网络错误
            Tips.showShortToast("网络没有连接，请重试");
        }
        // Even on failure the adapter is notified and the pull animation is ended, so the list
        // does not stay in the refreshing state.
        adapter.notifyDataSetChanged();
        refreshView.onRefreshComplete();
        if (null != dataEvtListener) {
            dataEvtListener.OnFailed(errCode);
        }
    }

    @Override
    public void OnUpdated(boolean isLastPage) {
        adapter.notifyDataSetChanged();
        refreshView.onRefreshComplete();
        // On the last page only pull-from-start stays enabled, which turns off pulling up for
        // more; otherwise both directions work.
        if (isLastPage) {
            refreshView.setMode(Mode.PULL_FROM_START);
        } else {
            refreshView.setMode(Mode.BOTH);
        }
        if (null != dataEvtListener) {
            dataEvtListener.OnUpdated(isLastPage);
        }
    }

    /**
     * Removes only the filter keys from the current bundle and sends no request. requestBundle
     * must already have been set through setReqBundle, refresh or fillReqBunble.
     */
    public void clearFilter() {
        // 清空已选择的条件
        requestBundle.remove("uint32_course_pkg_filter");
        requestBundle.remove("uint32_content_tab");
        requestBundle.remove("uint32_time_tab");
        requestBundle.remove("uint32_min_price");
        requestBundle.remove("uint32_max_price");
        requestBundle.remove("label_filter");
    }


    protected void init(Context context) {
        refreshView = this;

        adapter = new CourseListAdapter(context);
        // The data manager gets this view as its ICourseListDataEvt, so its results come back to
        // OnUpdated/OnFailed.
        dataMgr = new CourseListDataMgr(this);

        dataMgr.setListView(refreshView);
        dataMgr.setAdapter(adapter);
        refreshView.setAdapter(adapter);
        adapter.setCourseListDataMgr(dataMgr);

        // Returns the field at call time, so any later replacement of requestBundle reaches the
        // adapter without re-registering.
        adapter.setCourseListAdapterListener(new CourseListAdapter.ICourseListAdapterListener() {
            @Override
            public Bundle getRequetBundle() {
                return requestBundle;
            }
        });
        // injectAdapter runs only after the list view, the adapter and the adapter's
        // back-reference are all set.
        dataMgr.injectAdapter();

        refreshView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Data is loaded only when the view has actually entered the REFRESHING state.
                if (refreshView.getState() == State.REFRESHING) {
                    dataMgr.onPullDownUpdateData();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.getState() == State.REFRESHING) {
                    dataMgr.onPullUpUpdateData();
                }
            }
        });

    }

    /**
     * Builds a fresh bundle with bPullDown set to true and the base keys (string_key,
     * uint32_mt/st/tt, uint32_sort, coupon_filter) copied from the old one; missing ints read as 0
     * and missing strings as empty. Every other old key, earlier filter keys included, is dropped.
     * Nothing happens if either bundle is null.
     */
    public void fillReqBunble(Bundle bundle) {
        // 收起之前首先去除无用的过滤
        if (null != bundle && null != requestBundle) {
            LogUtils.d(TAG, "filter in bundle=" + bundle.toString());
            Bundle newBundle = new Bundle();
            newBundle.putBoolean("bPullDown", true);
            // 这些可能有
            String bundleKey = requestBundle.getString("string_key", "");
            newBundle.putString("string_key", bundleKey);
            newBundle.putInt("uint32_mt", requestBundle.getInt("uint32_mt"));
            newBundle.putInt("uint32_st", requestBundle.getInt("uint32_st"));
            newBundle.putInt("uint32_tt", requestBundle.getInt("uint32_tt"));
            newBundle.putInt("uint32_sort", requestBundle.getInt("uint32_sort"));
            newBundle.putString("coupon_filter", requestBundle.getString("coupon_filter", ""));

            // 这些是在筛选框选择之后获取的
            Set<String> setKeys = bundle.keySet();
            for (String str : setKeys) {
                // Bundle.getString returns null for a non-string value, so ints fall to the else
                // branch and are copied as ints, while an empty string is stored as int -1. For
                // example, {uint32_min_price=100, label_filter=""} becomes uint32_min_price=100
                // and label_filter=-1.
                if (!TextUtils.isEmpty(bundle.getString(str))) {
                    newBundle.putString(str, bundle.getString(str));
                } else {
                    newBundle.putInt(str, bundle.getInt(str, -1));
                }
            }
            requestBundle = newBundle;
            // The data manager keeps its own reference, so it must be given the new object; the
            // adapter picks it up through the listener instead.
            dataMgr.setReqData(requestBundle);
        }
    }

    // 需要更新requestBundle,同时需要更新adapter里面的requestBundle
    public void filter(Bundle bundle) {
        // Ignored while a fetch is running; the filter is not queued for later.
        if (dataMgr.isFecthingPB()) {
            return;
        }

        if (null != bundle && null != requestBundle) {
            fillReqBunble(bundle);

            // 开始筛选数据访问
            dataMgr.resetDataMgr(true);
            adapter.notifyDataSetChanged();
            dataMgr.requestData(requestBundle, true, true, true);
            LogUtils.d(TAG, "filter out bundle=" + requestBundle.toString());
        }
    }


    public void forceToDoScroll() {
        LogUtils.v("CourseListDataMgr", "forceToDoScroll");
        // Ends any running refresh first, so setRefreshing(true) starts a new pull-down.
        refreshView.onRefreshComplete();

        requestBundle.putBoolean("bforcedoscroll", true);
        refreshView.setRefreshing(true);
        dataMgr.onPullDownUpdateData();
        // After a 650 ms delay, the list is moved back to its first row.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ListView listViewt = (ListView) refreshView.getRefreshableView();
                listViewt.setSelection(0);
            }
        }, 650);
    }

    public int getCourseCount() {
        return adapter.getCourseCount();
    }


    public Bundle getRequestParams() {
        return requestBundle;
    }


    /**
     * Unlike filter, the caller's bundle replaces requestBundle outright and is changed in place
     * when bPullDown is added; null starts an empty bundle.
     */
    public void refresh(Bundle bundle) {
        if (dataMgr.isFecthingPB()) {
            return;
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("bPullDown", true);
        requestBundle = bundle;
        dataMgr.resetDataMgr(true);
        adapter.notifyDataSetChanged();
        dataMgr.requestData(requestBundle, true, true, true);
        LogUtils.d(TAG, "refresh bundle=" + bundle.toString());
    }

    public void setAdapterDataListener(IAdapterDataListener listener) {
        adapter.setAdapterDataListener(listener);
    }

    public void setAutoPlay() {
        if (adapter != null) {
            adapter.setAutoPlay();
        }
    }

    /**
     * The keyword is added only if a bundle already exists, and fillReqBunble does not carry it
     * into the bundle it rebuilds.
     */
    public void setCategoryName(String categoryName) {
        if (adapter != null) {
            adapter.setCategoryName(categoryName);
        }
        if (requestBundle != null) {
            requestBundle.putString("string_category_keyword", categoryName);
        }
    }

    public void setCategorylistMgr(CategorylistMgr mgr) {
        if (dataMgr != null) {
            dataMgr.setCategorylistMgr(mgr);
        }

    }

    public void setCouponDesc(String couponDesc) {
        if (adapter != null) {
            adapter.setCouponDesc(couponDesc);
        }
    }


    public void setCourseListDataEvt(ICourseListDataEvt dataEvtListener) {
        this.dataEvtListener = dataEvtListener;
    }


    public void setCourseRefreshListener(ICourseRefreshListener listener) {
        if (dataMgr != null) {
            dataMgr.setCourseRefreshListener(listener);
        }
    }

    public void setFilterClearListener(View.OnClickListener clearListener) {
        adapter.setFilterClearListener(clearListener);
    }


    public void setFilterLabelStringList(List<String> labelStringList) {
        if (adapter != null) {
            adapter.setFilterLabelStringList(labelStringList);

        }

    }

    public void setFilterTagSelectedListener(Filter.OnTagSelectedListener listener) {
        adapter.setFilterTagSelectedListener(listener);
    }

    public void setLoadItemDataListener(CourseListAdapter.OnLoadItemDataListener listener) {
        adapter.setLoadItemDataListener(listener);
    }

    public void setOnEnterCourseListener(CourseListAdapter.OnEnterCourseListener listener) {
        adapter.setOnEnterCourseListener(listener);
    }

    /**
     * Stores the bundle without requesting data; null becomes an empty bundle.
     */
    public void setReqBundle(Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        requestBundle = bundle;
        dataMgr.setReqData(requestBundle);
    }

    public void setTestInfoListener(IABTestInfoListener listener) {
        if (dataMgr != null) {
            dataMgr.setTestInfoListener(listener);
        }
    }

    public void setTopTagSelectedListener(TopFilter.OnTagSelectedListener itemClickListener) {
        adapter.setTopTagSelectedListener(itemClickListener);
    }

    public void unInit() {
        if (adapter != null) {
            adapter.unInit();
        }
        if (dataMgr != null) {
            dataMgr.unInit();
        }
    }


    public void update() {
        adapter.notifyDataSetChanged();
    }

    /**
     * A callback with one string-returning method, handed to the adapter through
     * setAdapterDataListener.
     */
    public interface IAdapterDataListener {
        String getReportTagListString();
    }


}
