package com.tencent.edu.module.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.R;
import com.tencent.edu.common.utils.MiscUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Queue;

/**
 * Builds a titled vertical list of course rows, one row per ListItemInfo, each showing name,
 * price, applicant count, start time and status flags, with a click listener per row. Row views
 * are shared through a static queue used by every instance: onLayoutDestroy moves this list's rows
 * into the queue and detaches them, and the next initView reuses queued rows before inflating new
 * ones, then empties the queue. bindItem sets each flag's visibility both ways and reassigns
 * texts, images and listeners, so a reused row carries over none of its earlier flags, listener or
 * tag. clearItemCache empties the queue.
 */
public class ListLayoutView extends LinearLayout implements GeneralLayout.LayoutViewDestroy {

    private TextView titleView;
    private LinearLayout listContainer;
    private ListLayoutItem item = null;

    /**
     * Static, so rows released by one list are reused by whichever list is built next; it holds
     * views that have no parent.
     */
    private static Queue<View> itemCache = new ArrayDeque<View>();

    public static void clearItemCache() {
        itemCache.clear();
    }

    public ListLayoutView(Context context, ListLayoutItem item) {
        super(context);
        this.item = item;
        initView();
    }

    public ListLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ListLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        if (item == null) {
            item = new ListLayoutItem();
            item.items = new ArrayList<ListItemInfo>();
        }
        this.setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.white_background_2));

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.commonlist_layout, this);

        titleView = (TextView)findViewById(R.id.title);
        listContainer = (LinearLayout)findViewById(R.id.list_container);
        titleView.setText(item.title);

        itemCache.size();
        for (int i = 0; i < item.items.size(); ++i) {
            View itemView;
            // A queued row is reused before a new one is inflated; inflating with a null parent
            // gives a detached view that can be added to the container.
            if (itemCache.isEmpty()) {
                itemView = inflater.inflate(R.layout.simple_list_item, null);
            }
            else {
                itemView = itemCache.poll();
            }

            if (itemView != null) {
                bindItem(itemView, item.items.get(i), i);
                listContainer.addView(itemView);
            }
        }
        // Rows not reused are dropped, e.g. 5 queued rows and 3 items leave 2 rows that are
        // discarded here.
        itemCache.clear();
    }

    public static class ListItemInfo {
        public String imageUrl = null;
        public String name = null;
        public String subtitle = null;
        public String courseId = null;
        public String termId = null;
        public int courseType = 0;
        public int status = 0;

        public int saleType = 0;
        public int price = 0;
        public int state = 0;
        public int promoFlag = 0;
        public int enrollCount = 0;
        public int joinCount = 0;
        public boolean hasBadge = false;
        public long startTimestamp = 0;
        public String remark = null;

        /**
         * Price is in hundredths: 1990 gives "￥19.9" and 100 gives "￥1.0", while 0 gives the fixed
         * free label.
         */
        public String getPriceString() {
            return (price == 0) ? "免费" : ("\uffe5" + Float.toString((float) (price / 100.0)));
        }

        /**
         * startTimestamp is in seconds and is scaled to milliseconds; a start today shows
         * hour:minute, any other day shows month and day, both in the default time zone.
         */
        public String getStartTimeString() {
            long time = startTimestamp * 1000;
            SimpleDateFormat sdf = MiscUtils.isSameDayWithToday(time)?
                    (new SimpleDateFormat("HH:mm")) : (new SimpleDateFormat("MM月dd日"));
            return sdf.format(new Date(time));
        }

        /**
         * Group-buy courses (saleType 2) show joinCount; every other sale type shows enrollCount.
         */
        public String getApplyNumberString() {
            if (saleType == 2) {
                return String.valueOf(joinCount);
            }
            else {
                return String.valueOf(enrollCount);
            }
        }

    }

    public static class ListLayoutItem {
        public String title = null;
        public List<ListItemInfo> items = null;
    }

    /**
     * The info is stored as the row's tag, and the position goes into the row's click listener.
     */
    private void bindItem(View itemView, ListItemInfo info, int position) {
        itemView.setTag(info);

        ImageView poster = (ImageView)itemView.findViewById(R.id.img_course);
        TextView name = (TextView)itemView.findViewById(R.id.tx_course_name);
        TextView priceOrBought = (TextView)itemView.findViewById(R.id.price_or_bought);
        TextView itemSubtitle = (TextView)itemView.findViewById(R.id.item_subtitle);
        TextView subtitle = (TextView)itemView.findViewById(R.id.subtitle);
        ImageView flagTuan = (ImageView)itemView.findViewById(R.id.flag_tuan);
        ImageView flagFree = (ImageView)itemView.findViewById(R.id.flag_free);
        ImageView flagNew = (ImageView)itemView.findViewById(R.id.flag_new);
        View red = itemView.findViewById(R.id.red);
        TextView beginTime = (TextView)itemView.findViewById(R.id.item_charge_time);
        View blue = itemView.findViewById(R.id.blue);

        name.setText(info.name);
        itemSubtitle.setText(info.getApplyNumberString());
        priceOrBought.setText(info.getPriceString());
        subtitle.setText(info.subtitle);

        boolean isTuan = (info.saleType == 2);
        boolean isPromo = (info.promoFlag == 1);

        flagTuan.setVisibility(isTuan ? VISIBLE : GONE);

        // The free flag follows saleType 1 alone, not the price.
        if (info.saleType == 1) {
            flagFree.setVisibility(VISIBLE);
        }
        else {
            flagFree.setVisibility(GONE);
        }


        // 拼团时隐藏节头和时间
        if (isTuan) {
            red.setVisibility(GONE);
            blue.setVisibility(GONE);
        }
        else {
            // For non-group rows exactly one of the red and blue markers shows, chosen by
            // promoFlag == 1.
            red.setVisibility(isPromo ? VISIBLE : GONE);
            blue.setVisibility(isPromo ? GONE : VISIBLE);

            beginTime.setText(info.getStartTimeString());
        }


        // The new badge shows only when hasBadge is set and the row is neither group-buy nor
        // promoted.
        if (isTuan || isPromo) {
            flagNew.setVisibility(GONE);
        }
        else {
            flagNew.setVisibility(info.hasBadge ? VISIBLE : GONE);
        }

        // 收费课程与免费课程的价格颜色不同
        int colorRes = (info.price != 0) ? R.color.black : R.color.red;

        ImageLoader.getInstance().displayImage(info.imageUrl,
                poster,
                GeneralLayout.getLayoutImageOptions(false));


        priceOrBought.setTextColor(getResources().getColor(colorRes));
        itemView.setOnClickListener(new ListItemClickListener(this, info,  position));
    }

    /**
     * Children must be detached before another list adds them, since a view already in a parent
     * cannot be added to a second one.
     */
    @Override
    public void onLayoutDestroy() {
        int n = listContainer.getChildCount();
        for (int i = 0; i < n; ++i) {
            View v = listContainer.getChildAt(i);
            itemCache.add(v);
        }
        listContainer.removeAllViews();
    }
}
