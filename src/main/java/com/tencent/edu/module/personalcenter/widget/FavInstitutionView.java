/*
 * Shows the user's favourite institutions in a pull-to-refresh list with loading, empty and failed
 * page states. loadData sends one page request built from the page counter and page size. Its
 * callback appends the returned agencies, advances the page and records whether the end was
 * reached. refresh rewinds the counter and sets needReset, so the next reply clears the old rows
 * before appending. isLoading lets only one request be pending, and the adapter draws each agency
 * with a rounded, fading-in cover, its name and its course count.
 */
package com.tencent.edu.module.personalcenter.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbfavcourselist.pbfavcourselist;

import java.util.ArrayList;

/*
 * 收藏列表的机构列表界面
 */
public class FavInstitutionView extends RelativeLayout {

    public static final String KEY_START = "uint32_start";
    public static final String KEY_COUNT = "uint32_count";

    private PullToRefreshListView listView;
    private LoadingPageLayoutView loadingView;
    private InstitutionAdapter adapter;

    /**
     * The 1-based page to request next; it advances only when a reply carries agency entries.
     */
    private int pageIndex = 1;
    /**
     * Ten agencies per page.
     */
    private int pageSize = 10;
    private boolean isEnd = false;
    private ArrayList<PbCourseGeneral.AgencyInfo> institutions = new ArrayList<PbCourseGeneral.AgencyInfo>();
    private boolean isLoading = false;
    /**
     * Set by refresh and consumed by the next reply, so existing rows stay on screen until new
     * data arrives; an error leaves it set, so the following reply still clears.
     */
    private boolean needReset = false;

    public FavInstitutionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    public FavInstitutionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public FavInstitutionView(Context context) {
        super(context);

        initView(context);
    }

    private void loadData() {
        // Any call made while a request is pending is dropped, including a refresh whose counters
        // were already reset.
        if (isLoading) {
            return;
        }

        pbfavcourselist.MyFavMixCourseListReq req = new pbfavcourselist.MyFavMixCourseListReq();
        // Same command as the course list but with type 1, and only the agency entries of the
        // reply are read.
        req.uint32_type.set(1);
        req.uint32_count.set(pageSize);
        req.uint32_pageno.set(pageIndex);
        PBMsgHelper msgHelper = new PBMsgHelper(PBMsgHelper.MsgType.withAuthType, "MyFavMixCourseList", req);
        msgHelper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int cookie, String msg) {
                isLoading = false;
                listView.onRefreshComplete();
                // Rows already shown stay visible after a failed load, and only an empty list
                // shows the failed page.
                loadingView.setPageState(adapter.getCount() > 0 ?
                        LoadingPageLayoutView.PageState.Invisible : LoadingPageLayoutView.PageState.LoadingFailed);
            }

            @Override
            public void onReceived(int cookie, byte[] protoData) {
                pbfavcourselist.MyFavMixCourseListRsp rsp = new pbfavcourselist.MyFavMixCourseListRsp();
                try {
                    // Clearing happens inside the reply so that a pull-down keeps the old list
                    // until the server answers.
                    if (needReset) {
                        institutions.clear();
                        needReset = false;
                    }
                    if (protoData != null) {
                        rsp.mergeFrom(protoData);
                        // A reply without agency entries leaves pageIndex and isEnd unchanged, so
                        // the next pull-up asks for the same page.
                        if (rsp.rpt_msg_agencyinfo.has()) {
                            institutions.addAll(rsp.rpt_msg_agencyinfo.get());
                            // For example, if page 1 after a refresh returns 10 agencies with
                            // is_end 0, pageIndex becomes 2 and both pull directions stay enabled.
                            pageIndex++;
                            isEnd = rsp.uint32_is_end.get() == 1;
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    // A reply that fails to parse adds no rows, but the loading flag, spinner,
                    // pull mode and page state below are still updated.
                    e.printStackTrace();
                }
                isLoading = false;
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                // At the end only pull-down refresh remains available.
                if (isEnd) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                // A successful reply with no rows shows the empty page instead of the failed one.
                loadingView.setPageState(adapter.getCount() > 0 ?
                        LoadingPageLayoutView.PageState.Invisible : LoadingPageLayoutView.PageState.Empty);
            }
        });
        msgHelper.send();
        isLoading = true;
    }

    private void refresh() {
        // Rewinds to page 1 and clears the end flag; the rows are cleared later by the reply
        // through needReset.
        pageIndex = 1;
        isEnd = false;
        needReset = true;
        loadData();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_fav_institution_list, this);
        listView = (PullToRefreshListView) this.findViewById(R.id.fav_institution_list_view);
        loadingView = (LoadingPageLayoutView) findViewById(R.id.loading_page);

        listView.getRefreshableView().setDividerHeight(0);
        this.setBackgroundColor(0xFFF2F2F4);
        adapter = new InstitutionAdapter(context);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // At the end, pull-up only shows a toast and sends no request.
                if (isEnd) {
                    Tips.showShortToast(R.string.course_list_load_no_more);
                } else {
                    loadData();
                }
            }
        });

        loadingView.setPageState(LoadingPageLayoutView.PageState.Loading);
        loadingView.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {
                refresh();
            }
        });
        // The first load goes through refresh so the first reply starts from page 1 with an empty
        // list.
        refresh();
    }

    class InstitutionAdapter extends BaseAdapter {

        private Context context;
        private DisplayImageOptions options;

        public InstitutionAdapter(Context ctx) {
            context = ctx;
            initOptions();
        }

        private void initOptions() {
            // One default cover is used while loading, for empty URLs and on failure. Images are
            // cached in memory and on disk and decoded as RGB_565 with power-of-two sampling to
            // save memory.
            options = new DisplayImageOptions.Builder()
                                             .showImageOnLoading(R.drawable.auto_fit_default_cover)
                                             .showImageForEmptyUri(R.drawable.auto_fit_default_cover)
                                             .showImageOnFail(R.drawable.auto_fit_default_cover)
                                             .cacheInMemory(true)
                                             .cacheOnDisk(true)
                                             .bitmapConfig(Bitmap.Config.RGB_565)
                                             .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                                             .considerExifParams(false)
                                             .delayBeforeLoading(1)
                                             .displayer(new RoundedBitmapDisplayer(50) {
                                                 // Draws the bitmap with rounded corners of radius
                                                 // 50, then fades the view in over 300 ms.
                                                 @Override
                                                 public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
                                                     super.display(bitmap, imageAware, loadedFrom);
                                                     FadeInBitmapDisplayer.animate(imageAware.getWrappedView(), 300);
                                                 }
                                             })
                                             .build();
        }

        @Override
        public int getCount() {
            return institutions != null ? institutions.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return institutions != null ? institutions.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PbCourseGeneral.AgencyInfo item = institutions.get(position);
            if (item == null) {
                return null;
            }
            ViewHolder holder = null;
            View view = convertView;
            // View holder pattern: the child lookups run once per inflated row and are reused
            // through the tag on recycled rows.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.listitem_institution, null);
                holder.cover = (ImageView)view.findViewById(R.id.cover_image);
                holder.name = (TextView)view.findViewById(R.id.institution_name);
                holder.courseCount = (TextView)view.findViewById(R.id.institution_courses);
                view.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            holder.position = position;
            ImageLoaderProxy.displayImage(item.string_agency_picurl.get(), holder.cover, options);
            holder.name.setText(item.string_agency_name.get());
            // For example, an agency with 12 courses renders as 共开设12门课.
            holder.courseCount.setText("共开设" + item.uint32_agency_course_num.get() + "门课");
            return view;
        }


        class ViewHolder {
            ImageView cover;
            TextView name;
            TextView courseCount;
            int position;
        }
    }
}
