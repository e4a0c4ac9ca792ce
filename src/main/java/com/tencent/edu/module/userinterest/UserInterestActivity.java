/*
 * Lets the user pick interest tags on two levels of screens. The interest data comes from the
 * "userinterest" intent extra, or else is fetched through UserInterestConfig. The main level lays
 * one icon and label per category around the screen centre at positions read from JsonUtils, and
 * animates them in. The sub level, reached through the tab control, rebuilds the view list as that
 * category's tags placed around a centre icon, recounting selections for the tab marks. itemViews,
 * positions, shownFlags and selectedCounts are shared by both levels and rebuilt or reset each
 * time the level changes, while selectedTotal decides whether the confirm button is enabled.
 */
package com.tencent.edu.module.userinterest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.userinterest.data.AnimPosition;
import com.tencent.edu.module.userinterest.data.UserInterestConfig;
import com.tencent.edu.module.userinterest.data.UserInterestConfig.IUserInterestFetchCallback;
import com.tencent.edu.module.userinterest.data.UserInterestConfig.IUserInterestUpdateCallback;
import com.tencent.edu.module.userinterest.data.UserInterestInfo;
import com.tencent.edu.module.userinterest.util.AnimationUtils;
import com.tencent.edu.module.userinterest.util.JsonUtils;
import com.tencent.edu.module.userinterest.view.ScrollTabControl;
import com.tencent.edu.module.utils.Utils;

import java.util.List;
import java.util.Random;

/**
 * 用户兴趣设置
 * Activity
 */

public class UserInterestActivity extends Activity {
    //log tag
    public static final String TAG = "UserInterestActivity";

    //常量定义
    public static final int MODE_MAIN = 1;
    public static final int MODE_SUB = 2;
    public static final int STATE_SELECTED = 1;
    public static final int STATE_NONE = 0;
    public static final int POSITION_TYPE_MAIN = 1;
    public static final int POSITION_TYPE_SUB = 2;

    //变量定义
    //View
    private View headerView;
    private TextView leftButton;
    private TextView rightButton;
    private RelativeLayout contentContainer;
    private TextView emptyText;
    private LinearLayout tabContent;
    ScrollTabControl tabControl;
    View bottomBar;
    TextView confirmButton;
    RelativeLayout subCenterLayout;
    ImageView subCenterIcon;
    /**
     * At main level this holds the category icons; generateSubCenterView replaces it with the tag
     * layouts of the current category, while itemLabels keeps the main-level labels.
     */
    View[] itemViews;
    TextView[] itemLabels;

    //数据
    int[] shownFlags;//判断子页面图标是否已显示
    /**
     * Each entry is recounted from zero whenever its category's sub view is built, and it drives
     * the tab's selected mark.
     */
    int[] selectedCounts;
    int selectedTotal;//选中个数

    //屏幕尺寸相关信息
    int screenWidth;
    private int screenHeight;
    private int centerX;
    int centerY;
    private int dpScreenWidth;
    /**
     * Half the displayed icon edge in dp: layouts use itemSize * 2 for the size and itemSize to
     * centre, before computeSize scaling and dp2px conversion.
     */
    float itemSize = 64f;//图标显示尺寸(dp)
    private float subItemSize = 40f;
    private float titleOffset = 88f;
    int titleWidth;

    //状态相关信息
    int level = MODE_MAIN;//1主级别，2子级别
    /**
     * Reloaded for each level with as many entries as needed, and read in parallel with itemViews
     * by layoutItem and playPositionAnimation.
     */
    List<AnimPosition> positions;
    UserInterestInfo info;
    UserInterestInfo tempInfo;
    int currentIndex = 0;//index为当前标签的索引
    /**
     * -1 means no sub view has been built yet; generateSubCenterView returns early when asked for
     * the category already shown.
     */
    int currentCategory = -1;
    private String[] titles;//标签

    //资源
    private int[] iconResIds = {
            R.drawable.tag_high_school,
            R.drawable.tag_college,
            R.drawable.tag_kids,
            R.drawable.tag_professional,
            R.drawable.tag_postgraduate,
            R.drawable.tag_other,
    };
    int lastAction = 0;//最近一个操作，0切换，1选择

    //listeners
    private GestureDetector gestureDetector;
    private GestureDetector.OnGestureListener gestureListener = new GestureListener(this);
    private View.OnClickListener clickListener = new TabClickListener(this);
    UserInterestConfig config;
    private IUserInterestFetchCallback fetchCallback = new UserInterestFetchCallback(this);
    private IUserInterestUpdateCallback updateCallback = new UserInterestUpdateCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppRunTime.getInstance().setCurrentActivity(this);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_userinterest);
        initData();
    }

    private void initData() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // The level extra decides in initViews whether the main level or the first
                // category's sub level opens.
                level = getIntValue(bundle, "level", MODE_MAIN);
                info = (UserInterestInfo) bundle.get("userinterest");
            }
        }
        config = new UserInterestConfig();
        // The update callback is always attached, while the fetch callback is attached only when
        // the intent carried no interest data.
        config.setDataUpdateCallback(updateCallback);
        if (info != null) {
            initViews();
        } else {
            //获取数据
            config.setDataFetchCallback(fetchCallback);
            config.fetchUserInterest();
        }
    }

    /**
     * --------------------获取Bundle中的不同type数据-----------------
     * -----------------get value in different type ------------------
     */
    private int getIntValue(Bundle bundle, String key, int defValue) {
        if (bundle == null || !bundle.containsKey(key)) {
            return defValue;
        }

        Object obj = bundle.get(key);
        if (obj == null) {
            return defValue;
        }

        int ret = defValue;
        try {
            ret = Integer.parseInt(obj.toString());
        } catch (NumberFormatException e) {
            // ignore
        }

        return ret;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //屏蔽menu按钮
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Consuming the menu key here keeps it from reaching the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * ---------------------启动用户兴趣引导页面------------------------
     * ---------- start UserInterestActivity.
     */
    public static void startUserInterestGuideActivity(Context activity, UserInterestInfo info, int viewType) {
        // The extra keys match the ones initData reads; any exception while building the intent or
        // starting the activity is printed rather than thrown.
        Intent intent = new Intent(activity, UserInterestActivity.class);
        try {
            intent.putExtra("userinterest", info);
            intent.putExtra("level", viewType);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化元素,并添加事件
     */
    final void initViews() {
        tempInfo = new UserInterestInfo();
        subCenterLayout = new RelativeLayout(this);
        headerView = findViewById(R.id.user_interest_layout_header);
        leftButton = (TextView) findViewById(R.id.user_interest_btn_return);
        leftButton.setOnClickListener(clickListener);
        rightButton = (TextView) findViewById(R.id.user_interest_btn_skip);
        rightButton.setOnClickListener(clickListener);
        contentContainer = (RelativeLayout) findViewById(R.id.user_interest_layout_content);
        tabContent = (LinearLayout) findViewById(R.id.user_interest_layout_tab);
        emptyText = (TextView) findViewById(R.id.user_interest_text_no_data);
        bottomBar = findViewById(R.id.layout_footor_bar);
        // 触摸屏幕事件探测器
        gestureDetector = new GestureDetector(this, gestureListener);
        confirmButton = (TextView) findViewById(R.id.ensure);
        confirmButton.setOnClickListener(clickListener);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Pixel centre of the whole display, used by layoutItem and the centre icon as the anchor
        // for every placed view.
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
        // Width in dp, for example 1080 px at density 3 gives 360.
        dpScreenWidth = (int) (screenWidth / dm.density);
        LogUtils.i("dptest", ":" + screenWidth / dm.density + "," + screenHeight / dm.density);
        // initTabs must run before countSelected, which calls tabControl.showIcon for each
        // category.
        initTabs();
        selectedTotal = countSelected();
        if (level == MODE_MAIN) {
            //显示主面板
            showMainLevel();
        } else {
            //显示子面板
            selectTab(currentIndex, 0, STATE_NONE);
            tabControl.selectTitle(currentIndex);
            tabControl.showTitles();
        }
    }

    //初始化标签
    private void initTabs() {
        tabControl = (ScrollTabControl) findViewById(R.id.user_interest_tab_control);
        // The tab width of 120 dp is scaled by computeSize and then converted to pixels.
        titleWidth = Utils.dp2px(AnimationUtils.computeSize(this, 120.0F));
        tabControl.setTitleWidth(titleWidth);
        if (info == null || info.mCategoryList.isEmpty()) {
            return;
        }
        int vpNum = info.mCategoryList.size();
        // Titles are capped at the number of main positions; for example, 7 categories with 6
        // positions give 6 titles, and with no positions titles stays as it was.
        positions = JsonUtils.getPositionList(this, POSITION_TYPE_MAIN, info.mCategoryList.size());
        if (positions != null && positions.size() > 0) {
            if (vpNum > positions.size()) {
                vpNum = positions.size();
            }
            //设置tabs titles
            titles = new String[vpNum];
            for (int i = 0; i < vpNum; i++) {
                titles[i] = info.mCategoryList.get(i).mCategoryName;
            }
        }
        tabControl.setTitles(titles);
        tabControl.setOnSelectTabCallback(new TabSelectCallback(this));
    }

    //计算选中个数
    private int countSelected() {
        // Counts every selected tag in every category, and also marks each category's tab: a
        // category with 2 selected tags is marked and adds 2, while one with none is unmarked.
        int count = 0;
        if (info == null || info.mCategoryList.isEmpty()) {
            return count;
        }
        UserInterestInfo.UserCategoryTag mainTag;
        for (int i = 0; i < info.mCategoryList.size(); i++) {
            mainTag = info.mCategoryList.get(i);
            if (mainTag == null || mainTag.mCategoryList.isEmpty()) {
                continue;
            }
            int index = 0;
            for (int j = 0; j < mainTag.mCategoryList.size(); j++) {
                if (mainTag.mCategoryList.get(j).mIsSelected) {
                    index++;
                    count++;
                }
            }
            if (index > 0) {
                tabControl.showIcon(i, true);
            } else {
                tabControl.showIcon(i, false);
            }
        }
        return count;
    }

    /**
     * Returns without changing anything when there is no data or no main positions; otherwise it
     * removes whatever sub or main views are present and rebuilds the main level from scratch.
     */
    final void showMainLevel() {
        if (info == null || info.mCategoryList.isEmpty()) {
            return;
        }
        positions = JsonUtils.getPositionList(this, POSITION_TYPE_MAIN, info.mCategoryList.size());
        if (positions == null || positions.size() == 0) {
            return;
        }
        level = MODE_MAIN;
        headerView.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
        tabContent.setVisibility(View.GONE);
        tabControl.setVisibility(View.GONE);
        if (subCenterIcon != null) {
            contentContainer.removeView(subCenterIcon);
        }
        if (subCenterLayout != null) {
            contentContainer.removeView(subCenterLayout);
        }

        // Labels are removed only inside this block, so they are cleared only when icons were
        // present too.
        if (itemViews != null && itemViews.length > 0) {
            for (View v : itemViews) {
                contentContainer.removeView(v);
            }
            if (itemLabels != null) {
                for (TextView label : itemLabels) {
                    contentContainer.removeView(label);
                }
            }
        }

        // Capped at the number of positions so each item has a slot; for example, 8 categories
        // with 6 positions give 6 items.
        int viewNum = info.mCategoryList.size();
        if (viewNum > positions.size()) {
            viewNum = positions.size();
        }
        LogUtils.i(TAG, "viewNums = " + viewNum);
        itemViews = new View[viewNum];
        itemLabels = new TextView[viewNum];
        // Fresh arrays reset both the shown flags and the per-category selection counts each time
        // the main level is entered.
        shownFlags = new int[viewNum];
        selectedCounts = new int[viewNum];
        // Scaled from 22 and used as the label text size.
        float titleOffSet = AnimationUtils.computeSize(this, 22.0F);
        for (int i = 0; i < viewNum; i++) {
            ImageView item = new ImageView(this);
            item.setImageResource(iconResIds[i]);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            lp.width = Utils.dp2px(AnimationUtils.computeSize(this, itemSize * 2));
            lp.height = Utils.dp2px(AnimationUtils.computeSize(this, itemSize * 2));
            if (positions != null && positions.size() > i) {
                // The last argument 1 marks an icon, and 2 (for the label below) adds one icon
                // height to its top margin.
                layoutItem(lp, positions.get(i), POSITION_TYPE_MAIN, 1);
            }
            item.setLayoutParams(lp);
            // Added invisible; playPositionAnimation sets each icon visible when it animates them.
            item.setVisibility(View.INVISIBLE);
            contentContainer.addView(item);
            itemViews[i] = item;

            TextView label = new TextView(this);
            label.setText(info.mCategoryList.get(i).mCategoryName);
            label.setTextSize(titleOffSet);
            label.setSingleLine(true);
            label.setGravity(Gravity.CENTER);
            LayoutParams lp2 = new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2.width = titleWidth;
            if (positions != null && positions.size() > i) {
                layoutItem(lp2, positions.get(i), POSITION_TYPE_MAIN, 2);
            }
            label.setLayoutParams(lp2);
            label.setVisibility(View.INVISIBLE);
            contentContainer.addView(label);
            itemLabels[i] = label;

            // The icon and its label each get their own listener, carrying the same category
            // index.
            item.setOnClickListener(new ItemClickListener(this, i));
            label.setOnClickListener(new ItemClickListener(this, i));
        }
        startEntryAnimation();
    }

    final void selectTab(final int index, int direction, int action) {
        // The data checks index the category list before the bounds check against the tab count
        // below.
        if (info == null || info.mCategoryList.isEmpty() || info.mCategoryList.get(index) == null
                || info.mCategoryList.get(index).mCategoryList.isEmpty()) {
            return;
        }
        lastAction = action;
        // When the activity opens straight at the sub level, showMainLevel never ran, so both
        // arrays are sized lazily to the number of tabs.
        if (shownFlags == null) {
            if (tabControl == null || tabControl.getTitleNum() == 0) {
                return;
            }
            shownFlags = new int[tabControl.getTitleNum()];
        }
        if (selectedCounts == null) {
            selectedCounts = new int[tabControl.getTitleNum()];
        }
        if (index >= tabControl.getTitleNum() || index < 0) {
            return;
        }
        headerView.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
        tabContent.setVisibility(View.VISIBLE);
        tabControl.setVisibility(View.VISIBLE);
        // The button state is refreshed before the sub view is rebuilt, from the selectedTotal
        // already in the field.
        updateConfirmButton();
        generateSubCenterView(index, direction, action);
    }

    final void updateConfirmButton() {
        // The button can be clicked only while at least one tag is selected; the bar and button
        // backgrounds and the text colour switch with it.
        if (selectedTotal > 0) {
            confirmButton.setClickable(true);
            bottomBar.setBackgroundResource(2131492978);
            confirmButton.setBackgroundResource(2131492975);
            confirmButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            confirmButton.setClickable(false);
            bottomBar.setBackgroundResource(2131492979);
            confirmButton.setBackgroundResource(2131492976);
            confirmButton.setTextColor(getResources().getColor(R.color.user_interest_unselected_color));
        }
    }

    //生成子中心页
    final void generateSubCenterView(final int index, int direction, final int action) {
        // Reselecting the current category is a no-op, so its views, counts and animation are not
        // rebuilt.
        if (currentCategory == index) {
            return;
        }
        LogUtils.d(TAG, "generateSubCenterView index = " + index);
        if (info == null || info.mCategoryList.isEmpty() || info.mCategoryList.get(index) == null
                || info.mCategoryList.get(index).mCategoryList.isEmpty()) {
            return;
        }
        positions = JsonUtils.getPositionList(this, POSITION_TYPE_SUB, info.mCategoryList.get(index).mCategoryList.size());
        if (positions == null || positions.size() == 0) {
            return;
        }
        // Level and currentCategory change only after the data and positions have passed the
        // checks, so a failed call leaves the previous state.
        level = MODE_SUB;
        currentCategory = index;
        if (itemViews != null && itemViews.length > 0) {
            for (View v : itemViews) {
                contentContainer.removeView(v);
            }
        }
        if (itemLabels != null && itemLabels.length > 0) {
            for (View view : itemLabels) {
                view.setVisibility(View.INVISIBLE);
                contentContainer.removeView(view);
            }

        }
        // The container drops the whole sub layout, which is then emptied, so the tag views of the
        // previous category go with it.
        contentContainer.removeView(subCenterLayout);
        subCenterLayout.removeAllViews();

        UserInterestInfo.UserCategoryTag currentTag = (info.mCategoryList.get(index));
        int viewNum = currentTag.mCategoryList.size();
        if (viewNum > positions.size()) {
            viewNum = positions.size();
        }
        // From here on itemViews holds this category's tag layouts, not the main icons.
        itemViews = new LinearLayout[viewNum];
        selectedCounts[index] = 0;
        Random random = new Random();
        for (int i = 0; i < viewNum; i++) {
            UserInterestInfo.UserCategoryTag tag = currentTag.mCategoryList.get(i);
            if (tag.mIsSelected) {
                selectedCounts[index]++;
            }
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            // A value from 0 to 9; bgType / 2 is 0 only for 0 and 1, so about one in five
            // unselected tags gets the first background. The value is also stored as the view's
            // tag.
            int bgType = random.nextInt(10);
            layout.setTag(bgType);
            layout.setBackgroundResource(!tag.mIsSelected ? (bgType / 2 == 0 ? R.drawable.tag_background_1 : R.drawable.tag_background_2) : R.drawable.tag_background_selected);
            ImageView icon = new ImageView(this);
            icon.setImageResource(R.drawable.tag_select);
            LinearLayout.LayoutParams layoutLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            layoutLP.width = Utils.dp2px(AnimationUtils.computeSize(this, 24.0F));
            layoutLP.height = Utils.dp2px(AnimationUtils.computeSize(this, 20.0F));
            layoutLP.gravity = Gravity.CENTER_HORIZONTAL;
            icon.setLayoutParams(layoutLP);
            // The check icon is kept in the layout but GONE for unselected tags, so it takes no
            // space until shown.
            icon.setVisibility(tag.mIsSelected ? View.VISIBLE : View.GONE);
            layout.addView(icon);
            TextView label = new TextView(this);
            label.setText(tag.mCategoryName);
            label.setTextSize(AnimationUtils.computeSize(this, 17.0F));
            label.setGravity(Gravity.CENTER);
            label.setPadding(Utils.sp2px(4.0F), 0, Utils.sp2px(4.0F), 0);
            layout.addView(label);
            LayoutParams lp = new LayoutParams(Utils.dp2px(AnimationUtils.computeSize(this, subItemSize * 2)),
                    AnimationUtils.computeSize(this, Utils.dp2px(subItemSize * 2)));
            if (positions != null && positions.size() > i) {
                layoutItem(lp, positions.get(i), POSITION_TYPE_SUB, 1);
            }
            layout.setLayoutParams(lp);
            layout.setOnClickListener(new SubItemClickListener(this, tag, layout, icon, index));
            // Tags start hidden while this category's shown flag is still STATE_NONE.
            layout.setVisibility(shownFlags[index] == STATE_NONE ? View.INVISIBLE : View.VISIBLE);
            subCenterLayout.addView(layout);
            itemViews[i] = layout;
        }

        if (selectedCounts[index] > 0) {
            tabControl.showIcon(index, true);
        } else {
            tabControl.showIcon(index, false);
        }

        subCenterIcon = new ImageView(this);
        subCenterIcon.setImageResource(iconResIds[index]);
        LayoutParams subIconLP = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        subIconLP.width = Utils.dp2px(AnimationUtils.computeSize(this, itemSize * 2));
        subIconLP.height = Utils.dp2px(AnimationUtils.computeSize(this, itemSize * 2));
        // The left margin subtracts half the icon width, so the icon is centred on centerX; the
        // top margin lifts it above centerY by its full height plus titleOffset.
        subIconLP.setMargins(centerX - Utils.dp2px((AnimationUtils.computeSize(this, itemSize))), centerY - Utils.dp2px((AnimationUtils.computeSize(this, itemSize * 2))) - Utils.dp2px((AnimationUtils.computeSize(this, titleOffset))), 0, 0);
        subCenterIcon.setLayoutParams(subIconLP);

        // Only the opening from the sub-level entry path (direction 0, STATE_NONE) hides the
        // centre icon.
        if (direction == 0 && action == STATE_NONE) {
            subCenterIcon.setVisibility(View.INVISIBLE);
        } else {
            subCenterIcon.setVisibility(View.VISIBLE);
        }
        subCenterLayout.addView(subCenterIcon);
        LayoutParams subLp = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        subCenterLayout.setLayoutParams(subLp);
        contentContainer.addView(subCenterLayout);
        subCenterLayout.clearAnimation();
        // The first offset is screenWidth * direction * 3 / 4 in integer pixels: direction 1 on a
        // 1080 px screen gives 810, -1 gives -810, and 0 gives 0.
        AnimationUtils.move(subCenterLayout, screenWidth * direction * 3 / 4, 0f, 0f, 0f, 0L, 600L, null);//600
        // The post delay equals the 600 passed to move.
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new ShowSubCenterRunnable(this, index), 600L);//600
    }


    /**
     * 布局，根据标签在周围
     * <p>
     * 主标签:根据类型来定
     * 子标签:中心点:(subI.x-mainI.w, subI.y-mainI.w)
     */
    private void layoutItem(LayoutParams lp, AnimPosition position, int type, int view) {
        // position.mDisX and position.mDisY are dp offsets from the centre; their signs pick the quadrant.
        // Branch order matters: (0,0) is tested first, and zero coordinates fall into the earliest
        // matching branch. If no branch matches, lp keeps its margins.
        float offSet = itemSize;
        int topMagin = Utils.sp2px(AnimationUtils.computeSize(this, 22.0F));
        int marginTop = Utils.dp2px(AnimationUtils.computeSize(this, titleOffset));
        // Sub tags use subItemSize as their half size, and the full icon half size becomes their
        // vertical gap.
        if (type == POSITION_TYPE_SUB) {
            offSet = subItemSize;
            topMagin = Utils.dp2px(AnimationUtils.computeSize(this, itemSize));
        }
        // Half the view edge in pixels; subtracting it from the centre coordinates centres the
        // view on the computed point.
        int itemSize2 = Utils.dp2px(AnimationUtils.computeSize(this, offSet));
        int realX = Utils.dp2px(AnimationUtils.computeSize(this, Math.abs(position.mDisX)));
        int realY = Utils.dp2px(AnimationUtils.computeSize(this, Math.abs(position.mDisY)));
        int subHeight = 0;
        // Only main-level labels are pushed down by one full icon height, so they sit under their
        // icon.
        if (view == 2 && type == POSITION_TYPE_MAIN) {
            subHeight = Utils.dp2px(AnimationUtils.computeSize(this, offSet * 2));
        }
        // Worked case: for position (0,0) the view is centred horizontally and raised by
        // marginTop; for (-50,-30) it moves left by 50 and up by 30 scaled dp, and up again by
        // topMagin.
        if (position.mDisX == 0 && position.mDisY == 0) {
            //a==0&&b==0,正中心
            lp.setMargins(centerX - itemSize2 + realX, centerY - itemSize2 + realY - marginTop + subHeight + 0, 0, 0);
        } else if (position.mDisX <= 0 && position.mDisY <= 0) {
            //a<=0&&b<=0，左上角
            lp.setMargins(centerX - itemSize2 - realX, centerY - itemSize2 - realY - marginTop - topMagin + subHeight + 0, 0, 0);
        } else if (position.mDisX <= 0 && position.mDelay >= 0) {
            //a<=0&&c>=0,左下角
            int marginBottom = (type == POSITION_TYPE_SUB) ? -Utils.dp2px(AnimationUtils.computeSize(this, itemSize)) : topMagin;
            lp.setMargins(centerX - itemSize2 - realX, centerY - itemSize2 + realY - marginTop + marginBottom + subHeight + 0, 0, 0);
        } else if (position.mDisX >= 0 && position.mDisY >= 0) {
            //a>=0&&b>=0,右下角
            int marginBottom = (type == POSITION_TYPE_SUB) ? -Utils.dp2px(AnimationUtils.computeSize(this, itemSize)) : topMagin;
            lp.setMargins(centerX - itemSize2 + realX, centerY - itemSize2 + realY - marginTop + marginBottom + subHeight + 0, 0, 0);
        } else if (position.mDisX >= 0 && position.mDisY <= 0) {
            //a>=0&&b<=0,右上角
            lp.setMargins(centerX - itemSize2 + realX, centerY - itemSize2 - realY - marginTop - topMagin + subHeight + 0, 0, 0);
        }
    }

    //主页面加载标签动画
    private void startEntryAnimation() {
        //开始动画
        AnimationUtils.alpha(rightButton, 0f, 1f, 1000L);
        // Main items are still invisible after showMainLevel; only playPositionAnimation sets them
        // visible.
        AnimationUtils.move(rightButton, 0f, 0f, centerY - Utils.dp2px(23.0F) - Utils.sp2px(38.0F), 0f, 2000L, 800L, new EntryEndListener(
                this));
    }

    //兴趣点运动动画
    final void playPositionAnimation() {
        if (itemViews == null || itemViews.length == 0) {
            return;
        }
        for (int i = 0; i < itemViews.length; i++) {
            if (itemViews[i] == null) {
                continue;
            }
            itemViews[i].clearAnimation();
            itemViews[i].setVisibility(View.VISIBLE);
            // positions was loaded for the same level as itemViews, and itemViews was capped at
            // its size, so index i is in range.
            int xTemp = positions.get(i).mDisX;
            int yTemp = positions.get(i).mDisY;
            // The sign is the negation of the coordinate's sign: 40 gives -1, -40 gives 1 and 0
            // gives 0, so the offset handed to move points back toward the centre.
            int signX = (xTemp != 0) ? (-xTemp / Math.abs(xTemp)) : 0;
            int signY = (yTemp != 0) ? (-yTemp / Math.abs(yTemp)) : 0;
            // Each item's mDelay is passed as its delay argument, staggering the items.
            AnimationUtils.move(itemViews[i], Utils.dp2px(AnimationUtils.computeSize(this, Math.abs(xTemp))) * signX, 0f, Utils.dp2px(AnimationUtils.computeSize(this, Math.abs(positions.get(i).mDisY))) * signY, 0f, positions.get(i).mDelay, 1000L, null);
        }
    }

    /**
     * 触摸屏幕事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before initViews creates the detector, touches on the activity are not consumed.
        if (gestureDetector != null) {
            return gestureDetector.onTouchEvent(event);
        }
        return false;
    }

    /**
     * 触摸屏幕事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    //清空数据引用
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every field read by later callbacks is nulled; the fetch callback is detached even if it
        // was never attached.
        info = null;
        tempInfo = null;
        // The update and fetch callbacks are detached so config no longer refers back to this activity.
        config.setDataUpdateCallback(null);
        config.setDataFetchCallback(null);
        config = null;
        itemViews = null;
        itemLabels = null;
        positions = null;
        System.gc();
    }
}
