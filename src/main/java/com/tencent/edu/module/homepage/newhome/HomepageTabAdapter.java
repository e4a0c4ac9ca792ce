/*
 * Supplies the four home tabs to a view pager and builds their indicator views. The tabs are
 * created once, in fixed order: training, index, study plan and mine; the last two are Flutter or
 * native, as chosen by the constructor flags. Each tab's TagItemView is made lazily in
 * getRedPointView, cached per fragment, and bound to icon urls from navIcons, with the fragment's
 * local resources as fallback. notifyRedPointViewChange rebinds the cached views, so calling it
 * after setNavIcons applies new icons. Page selection and key events are forwarded to the fragment
 * at the given position.
 */
package com.tencent.edu.module.homepage.newhome;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.GifImageUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.widget.CustomizeTabPageIndicator;
import com.tencent.edu.course.flutter.IndexFlutterFragment;
import com.tencent.edu.course.flutter.TrainingFlutterFragment;
import com.tencent.edu.module.homepage.model.NavIconModel;
import com.tencent.edu.module.homepage.newhome.mine.MineFragment;
import com.tencent.edu.module.homepage.newhome.mineflutter.MineFlutterFragment;
import com.tencent.edu.module.homepage.newhome.schedule.ScheduleFlutterFragment;
import com.tencent.edu.module.homepage.newhome.studyplan.StudyPlanFragment;
import com.tencent.edu.module.homepage.widget.RocketTagItemView;
import com.tencent.edu.module.homepage.widget.TagItemView;
import com.tencent.edu.utils.EduLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class HomepageTabAdapter extends FragmentPagerAdapter
        implements CustomizeTabPageIndicator.CustomizeTabViewAdapter {

    private static final String LOG_TAG = "edu_HomepageTabAdapter";
    private static final String PROTOCOL_PREFIX = "https:";

    private final Context context;
    /**
     * Cache of created tab views, keyed by fragment. A tab has no entry until its view is
     * requested, and cleanRedPointTabViewMap empties the cache so views are built again.
     */
    private final Map<IHomeFragment, TagItemView> tagViewMap = new HashMap<>();
    private final List<IHomeFragment> fragments = new ArrayList<>();
    /**
     * Icon config set by setNavIcons. An entry with a null page applies to every tab.
     */
    private List<NavIconModel> navIcons = new ArrayList<>();
    /**
     * Starts at 0, so selecting tab 0 first plays no animation unless forced.
     */
    private int selectedIndex = 0;

    private boolean useFlutterSchedule = false;
    private boolean useFlutterMine = false;

    HomepageTabAdapter(Context context, FragmentManager fm, boolean useFlutterSchedule, boolean useFlutterMine) {
        super(fm);
        this.context = context;
        this.useFlutterSchedule = useFlutterSchedule;
        this.useFlutterMine = useFlutterMine;

        fragments.add(createTrainingFragment());
        fragments.add(createIndexFragment());
        fragments.add(createStudyPlanFragment());
        fragments.add(createMineFragment());
    }

    private IHomeFragment createTrainingFragment() {
        return TrainingFlutterFragment.newInstance();
    }

    private String ensureHttpsPrefix(String url) {
        if (!url.contains("https") && !url.startsWith("http:")) {
            url = PROTOCOL_PREFIX + url;
        }
        return url;
    }

    private IHomeFragment getFragmentAt(int index) {
        // Out-of-range positions give null, which every caller here treats as no tab.
        if (index >= 0 && index < getCount()) {
            return fragments.get(index);
        }
        return null;
    }

    private IHomeFragment createIndexFragment() {
        return IndexFlutterFragment.newInstance();
    }

    private IHomeFragment createMineFragment() {
        if (useFlutterMine) {
            return MineFlutterFragment.newInstance();
        }
        return new MineFragment();
    }

    //获取图片类型
    private String getIconUrlType(String page, int iconState) {
        // States 1, 2 and 3 read the normal, active and highlighted type. When several models
        // match, the last one in the list decides; png is returned when none match.
        String urlLabel = "png";
        NavIconModel iconModel;
        for (int i = 0; i < navIcons.size(); i++) {
            iconModel = navIcons.get(i);
            if (iconModel.getPage() == null || iconModel.getPage().equals(page)) {
                if (iconState == 1) { // 正常状态
                    urlLabel = iconModel.getNormalUrlType();
                } else if (iconState == 2) { // 选中状态
                    urlLabel = iconModel.getActiveUrlType();
                } else if (iconState == 3) { // 高亮状态
                    urlLabel = iconModel.getHighlightedUrlType();
                }
            }
        }
        return urlLabel;
    }

    private String getIconUrl(String page, int iconState) {
        NavIconModel iconModel;
        String iconUrl = null;
        for (int i = 0; i < navIcons.size(); i++) {
            iconModel = navIcons.get(i);
            if (iconModel != null && (iconModel.getPage() == null || iconModel.getPage().equals(page))) {
                EduLog.d(LOG_TAG, "page:" + iconModel.getPage());
                if (iconState == 1) { // 正常状态
                    if (!TextUtils.isEmpty(iconModel.getNormalUrl())) {
                        iconUrl = ensureHttpsPrefix(iconModel.getNormalUrl());
                    }
                } else if (iconState == 2) { // 选中状态
                    if (!TextUtils.isEmpty(iconModel.getActiveUrl())) {
                        iconUrl = ensureHttpsPrefix(iconModel.getActiveUrl());
                    }
                } else if (iconState == 3) { // 高亮状态
                    if (!TextUtils.isEmpty(iconModel.getHighlightedUrl())) {
                        iconUrl = ensureHttpsPrefix(iconModel.getHighlightedUrl());
                    }
                }
            }
        }
        return iconUrl;
    }

    private IHomeFragment createStudyPlanFragment() {
        if (useFlutterSchedule) {
            return ScheduleFlutterFragment.newInstance();
        } else {
            return new StudyPlanFragment();
        }
    }

    // 判断是否是gif图片
    private boolean isGifIcon(String page, int iconState) {
        String urlLabel = getIconUrlType(page, iconState);
        if (urlLabel.equals("gif")) {
            return true;
        }
        return false;
    }

    private void selectTab(final int index, boolean isForce) {
        // The animation plays only when the selection changes, or when a re-tap of the current tab
        // forces it.
        if ((selectedIndex != index) || isForce) {
            selectedIndex = index;
            IHomeFragment fragment = getFragmentAt(index);
            if (fragment != null) {
                TagItemView tagView = tagViewMap.get(fragment);
                if (tagView != null) {
                    tagView.playAnimation();
                }
            }
        }
    }

    private void bindTabView(final IHomeFragment fragment, final TagItemView tagView, String name) {
        String nUrl = getIconUrl(name, 1);
        String aUrl = getIconUrl(name, 2);
        String hUrl = getIconUrl(name, 3);

        tagView.setTabKey(name);
        String tagName = context.getResources().getString(fragment.getNameRes());
        tagView.setContentDescription(tagName);
        // The normal icon falls back to the local resource when no url is configured or the
        // configured type is gif.
        if (TextUtils.isEmpty(nUrl) || isGifIcon(name, 1)) {
            tagView.setTabLogo(fragment.getIconRes());
            EduLog.e(LOG_TAG, "load local normal res");
        } else {
            EduLog.e(LOG_TAG, "load sas normal url:" + nUrl);
            tagView.setNormalUrl(nUrl);
        }

        // A highlighted icon is set only from a non-gif url. Otherwise nothing is set for that
        // state.
        if (!(TextUtils.isEmpty(hUrl)) && !isGifIcon(name, 3)) {
            EduLog.e(LOG_TAG, "load sas highlight url:" + hUrl);
            tagView.setHighlightedUrl(hUrl);
        }

        // Active icon: a gif url is downloaded and applied when ready, with the local gif on
        // error. A non-gif url is loaded as an image, and with no url the local gif is used.
        if (!(TextUtils.isEmpty(aUrl)) && isGifIcon(name, 2)) {
            EduLog.e(LOG_TAG, "load sas active gif url: " + aUrl);
            GifImageUtil.downloadGif(context, aUrl, new GifImageUtil.OnGifReadyListener() {
                @Override
                public void onGifReady(File gifFile) {
                    EduLog.e(LOG_TAG, "load sas gif res ");
                    tagView.setGifRes(0);
                    tagView.setGifFile(gifFile);
                }

                @Override
                public void onGifError() {
                    tagView.setGifRes(fragment.getGifRes());
                    EduLog.e(LOG_TAG, "load local gif res");
                }
            });
        } else if (!(TextUtils.isEmpty(aUrl)) && !isGifIcon(name, 2)) {
            // 选中状态图片不是gif时按普通图片url加载
            tagView.setActiveUrl(aUrl);
            EduLog.e(LOG_TAG, "load sas active url: " + aUrl);
        } else {
            tagView.setGifRes(fragment.getGifRes());
            EduLog.e(LOG_TAG, "load local gif res");
        }
    }

    public void cleanRedPointTabViewMap() {
        tagViewMap.clear();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public View getCustomizeView(int position, CharSequence charSequence, int extra) {
        // The view comes from the cache or is created there, so the indicator and the red-point
        // calls work on one instance per tab.
        TagItemView tagView = getRedPointView(position);
        if (tagView != null) {
            tagView.setTabText(charSequence.toString());
            return tagView;
        }
        return null;
    }

    @Override
    public int getDefAttr() {
        return R.attr.homepageTabIndicatorStyle;
    }

    @Override
    public Fragment getItem(int position) {
        if (position >= 0 && position < getCount()) {
            IHomeFragment fragment = fragments.get(position);
            return fragment.getFragment();
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int index) {
        IHomeFragment fragment = getFragmentAt(index);
        if (fragment != null) {
            return context.getString(fragment.getNameRes());
        }
        return null;
    }

    public TagItemView getRedPointView(int index) {
        IHomeFragment fragment = getFragmentAt(index);
        if (fragment != null) {
            TagItemView tagView = tagViewMap.get(fragment);
            // The first request builds the view with the red point and count hidden, binds its
            // icons, then caches it.
            if (tagView == null) {
                tagView = fragment.getTabView(context);
                tagView.showRedPoint(false);
                tagView.showRedPointNum(0, false);
                bindTabView(fragment, tagView, fragment.getTabName());
                tagViewMap.put(fragment, tagView);
            }
            return tagView;
        }
        return null;
    }

    @Nullable
    public RocketTagItemView getRocketItemView() {
        if (fragments == null) {
            return null;
        }
        RocketTagItemView rocketTagItemView = null;
        // Returns the first cached view, in tab order, that is a RocketTagItemView, or null if no
        // such view has been created yet.
        for (IHomeFragment fragment : fragments) {
            if (fragment == null) {
                continue;
            }
            TagItemView tagItemView = tagViewMap.get(fragment);
            if (tagItemView instanceof RocketTagItemView) {
                rocketTagItemView = (RocketTagItemView) tagItemView;
                break;
            }
        }
        return rocketTagItemView;
    }

    public List<String> getTabItemsClassName() {
        List<String> tabItems = new ArrayList<>();
        for (IHomeFragment fragment : fragments) {
            tabItems.add(fragment.getClass().getSimpleName());
        }
        return tabItems;
    }

    void setNavIcons(List<NavIconModel> icons) {
        navIcons.clear();
        navIcons.addAll(icons);
    }

    public void notifyRedPointViewChange() {
        // Only views already created are rebound and have their red points reset. Tabs not yet
        // created pick up the new icons when first requested.
        for (IHomeFragment fragment : fragments) {
            TagItemView tagView = tagViewMap.get(fragment);
            if (tagView != null) {
                tagView.showRedPoint(false);
                tagView.showRedPointNum(0, false);
                bindTabView(fragment, tagView, fragment.getTabName());
            }
        }
    }

    public boolean onKeyDown(int position, int keyCode, KeyEvent event) {
        boolean result = false;

        // IHomeFragment extends KeyEvent.Callback, so the tab at the position handles the key. An
        // invalid position returns false.
        KeyEvent.Callback fragment = getFragmentAt(position);
        if (fragment != null) {
            result = fragment.onKeyDown(keyCode, event);
        }

        return result;
    }

    public boolean onKeyUp(int position, int keyCode, KeyEvent event) {
        boolean result = false;

        KeyEvent.Callback fragment = getFragmentAt(position);
        if (fragment != null) {
            result = fragment.onKeyUp(keyCode, event);
        }

        return result;
    }

    public void onPageSelected(int index) {
        if (index >= 0 && index < getCount()) {
            selectTab(index, false);
            IHomeFragment fragment = getFragmentAt(index);
            // index was range-checked above, so the fragment is non-null here.
            fragment.onLayoutViewSelected();
        } else {
            LogUtils.e("educourse", "LayoutViewListener is null, position:" + index);
        }
    }

    /**
     * 切换到当前的Tab发起的Gif动画
     *
     * @param index
     */
    public void playGifAnimOnReSelected(int index) {
        if (index >= 0 && index < getCount()) {
            // Forcing selectTab replays the animation even though the index has not changed.
            selectTab(index, true);
        }
    }

    public TagItemView getRedPointView(Class<? extends HomeFragment> clazz) {
        // Only cached views are searched, and the exact runtime class must match, so a tab whose
        // view was never created yields null.
        for (IHomeFragment fragment : tagViewMap.keySet()) {
            if (fragment.getClass().equals(clazz)) {
                return tagViewMap.get(fragment);
            }
        }
        return null;
    }
}
