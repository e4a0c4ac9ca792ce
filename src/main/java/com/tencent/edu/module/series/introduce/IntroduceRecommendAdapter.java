/*
 * Shows recommended videos as list rows and, while `openLoadMore` is on, one extra footer row with
 * a loading animation. The footer is switched on and off through `setIsLoading`, so it shows
 * exactly while a page is being fetched. The scroll callbacks compare the last visible position
 * with the last adapter position and call the load-more listener unless a load is running or
 * `noMoreData` is set. Binding an item row reports its position to the visibility listener once,
 * tracked in a position-keyed map.
 */
package com.tencent.edu.module.series.introduce;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tencent.edu.R;
import com.tencent.edu.common.base.recycler.BaseRecyclerAdapter;
import com.tencent.edu.common.base.recycler.BaseRecyclerHolder;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.utils.NumberUtil;
import com.tencent.edu.common.utils.TimeUtil;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;
import com.tencent.getworkrecommend.PbGetWorkRecommend;

import java.util.HashMap;
import java.util.Map;

public class IntroduceRecommendAdapter extends BaseRecyclerAdapter<PbGetWorkRecommend.Video, BaseRecyclerHolder> {

    /**
     * Returned by `getItemViewType` and read back in `getItemLayoutId` to pick the footer or
     * video-row layout.
     */
    public static final int VIEW_TYPE_ITEM = 2;
    public static final int VIEW_TYPE_LOAD_MORE = 1;

    /**
     * Keys are adapter positions, not video ids, so the once-only exposure check is per position
     * in the list.
     */
    private Map<Integer, Boolean> visibleItemMap = new HashMap<>();


    /**
     * `openLoadMore` adds the footer row to the count. `loading` blocks new load requests while
     * one is running. `noMoreData` stops load requests until it is set back to false.
     */
    private boolean openLoadMore;
    private boolean loading;
    private boolean noMoreData;

    private OnItemVisibleListener itemVisibleListener;
    private OnLoadMoreListener loadMoreListener;

    public IntroduceRecommendAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }
    /**
     * Staggered grids report one last-visible position per span, and this picks the largest: {4,
     * 7, 5} gives 7. An empty array throws `ArrayIndexOutOfBoundsException` at the first read.
     */
    public static int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    //获取最后一个可见元素
    private int getLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        // Any other layout manager yields -1, so `checkLoadMore` then compares 0 with the item
        // count and fires only when the adapter is empty.
        int position;
        if (layoutManager instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            position = findMax(lastPositions);
        } else {
            position = -1;
        }
        return position;
    }

    //加载更多的实际方法
    private void checkLoadMore(RecyclerView.LayoutManager layoutManager) {

        // Fires when the final adapter position is visible. With 10 videos and the footer on, the
        // count is 11 and a last visible position of 10 gives 10 + 1 == 11. The `loading` check
        // stops every later `onScrolled` call from firing again until loading is cleared.
        if (!loading && getLastVisiblePosition(layoutManager) + 1 == getItemCount()) {
            if (!noMoreData) {
                loadMore();
            }
        }
    }
    private void loadMore() {
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }
    /**
     * 为RecyclerView添加加载更多的监听器
     *
     * @param recyclerView  RecyclerView
     * @param layoutManager LayoutManager
     */
    private void addLoadMoreListener(RecyclerView recyclerView, final RecyclerView.LayoutManager layoutManager) {
        // Checking on each scroll delta and again on reaching idle catches both a drag and a fling
        // that stops at the end. The `loading` flag keeps the two callbacks from requesting twice.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkLoadMore(layoutManager);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                checkLoadMore(layoutManager);
            }
        });
    }


    @Override
    public int getItemCount() {
        // The footer takes one position past the last data element.
        return openLoadMore ? getData().size()+1 : getData().size();
    }

    @Override
    public int getItemViewType(int position) {

        // Only the final position becomes the footer, and only while `openLoadMore` is on.
        if (openLoadMore && position == getItemCount() - 1 ) {
            return VIEW_TYPE_LOAD_MORE;
        }else{
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        //如果布尔值openLoadMore设定为true ,则拥有两种type  1是加载更多的type 2是item
        if(viewType == VIEW_TYPE_LOAD_MORE){
            return R.layout.recyclerview_loadmore;
        }
        return R.layout.item_series_recommend;
    }
    @Override
    protected void bindItem(BaseRecyclerHolder holder, PbGetWorkRecommend.Video recommendVideo, int position,
                            boolean isScrolling) {
        //当viewtype为1的时候,绑定的是加载更多的View
        if (getItemViewType(position) == VIEW_TYPE_ITEM ) {

            ImageLoaderProxy.displayImage(recommendVideo.static_url.get(),
                    (ImageView) holder.getView(R.id.item_recommend_image),
                    ImageLoaderProxy.getRoundDisplayImageOptions());

            holder.setText(R.id.item_duration, TimeUtil.covertTimeFormat(recommendVideo.duration.get()));
            holder.setText(R.id.item_recommend_title, recommendVideo.title.get());
            // `formatNum` takes a string, so the play count is concatenated into one first.
            holder.setText(R.id.item_series_playcount_text,
                    NumberUtil.formatNum(recommendVideo.play_num.get()+"", false));
            holder.setText(R.id.item_series_video_creator, recommendVideo.author.get());
            // The episode-count block is hidden when the work has exactly one episode.
            holder.setVisibility(R.id.ll_series_num, recommendVideo.episode_num.get() != 1);
            holder.setText(R.id.item_series_num, recommendVideo.episode_num.get() + "");
            //如果件和visible绑定,当itemview在屏幕上滑动的时候,被复用的view也会多次调用,
            // 此处在map里面找到这个pos的相关的对象来保证一个位置只被曝光一次
            if (itemVisibleListener != null && !visibleItemMap.containsKey(position)) {
                visibleItemMap.put(position, true);
                itemVisibleListener.onItemViewVisible(true, position);
            }

        }else if (getItemViewType(position) == VIEW_TYPE_LOAD_MORE
                && openLoadMore) {
            // The loading GIF is initialised on each bind, because a recycled footer view may
            // arrive without it.
            GifImageViewExt loadingView = (GifImageViewExt) holder.getView(R.id.giv_loading_view);
            loadingView.initGif(R.raw.loading);

        }
    }


    @Override
    protected BaseRecyclerHolder createViewHolder(ViewGroup parent, View itemView) {
        return new BaseRecyclerHolder(itemView);
    }
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.getLayoutManager();
    }

    /**
     * Footer visibility follows `loading`: true shows the footer and blocks further load checks,
     * false hides it. Each call redraws the whole list through `setOpenLoadMore`.
     */
    public void setIsLoading(boolean isLoading) {
        loading = isLoading;
        setOpenLoadMore(loading);
    }

    /**
     * The flag is set before the footer and loading state are cleared. Both calls notify, so this
     * triggers two full refreshes.
     */
    public void setNoMoreData(boolean noMore) {
        noMoreData = noMore;
        setOpenLoadMore(false);
        setIsLoading(false);
    }

    //设置是第一次BIND数据到界面的时候去监听布局
    public void setOnItemVisibleListener(OnItemVisibleListener onItemVisibleListener) {
        this.itemVisibleListener = onItemVisibleListener;
    }

    //设置当Recyclerview滑动到底部的时候,去执行loadMore的回调
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.loadMoreListener = onLoadMoreListener;
    }
    /**
     * A full refresh is used because toggling changes both the item count and the type of the last
     * row.
     */
    public void setOpenLoadMore(boolean openLoadMore) {
        this.openLoadMore = openLoadMore;
        notifyDataSetChanged();
    }

    /**
     * 新增数据加载回调接口
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnItemVisibleListener {
        void onItemViewVisible(boolean isVisible, int position);
    }
}
