/*
 * Drives the home tab's rocket icon. App events swap the static logo for a launch gif or a landing
 * gif, and taps on tab 0 tell the Flutter home page to scroll to top or refresh. selected mirrors
 * the tab's selection, and launched records that a launch has played with no landing since, so
 * launch and landing alternate. setNavIconModels feeds server icon data to loadResources, which
 * picks URLs, checks for an open promotion window, downloads gifs and a highlight bitmap, and
 * swaps gif finish listeners. The gif files, the bitmap and the promotion flag are static and so
 * shared by all instances.
 */
package com.tencent.edu.module.homepage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.utils.GifImageUtil;
import com.tencent.edu.flutter.channel.FEBroadcastChannel;
import com.tencent.edu.module.homepage.model.NavIconModel;
import com.tencent.edu.utils.EduLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 火箭tab
 * 1、点击后播放发射的gif
 * 2、播放着陆的gif
 * 3、点击首页tab时触发的事件在本文件中处理
 */
public class RocketTagItemView extends TagItemView
{
    private static final String logTag = "RocketTagItemView";

    // 发射的gif
    private TabGifImageView     launchGifView;
    // 着陆的gif
    private TabGifImageView     landingGifView;

    private Context             context;
    // 是否在相应tab位置
    private boolean             selected;
    // 发射动画是否播放
    private boolean             launched;

    // 地址前缀
    private static final String httpsPrefix = "https:";

    //---------------------- 大促 ------------------------------
    private static final String topPage            = "gototop";

    // 发射gif
    static private File         launchGifFile;
    // 着陆gif
    static private File         landingGifFile;

    // 大促-默认态
    static private Bitmap       highlightBitmap;

    // 大促是否开始
    static private boolean      bigPromotionActive = false;

    public RocketTagItemView(Context context)
    {
        super(context);
        this.context = context;

        // Both calls depend on state that already exists when this body runs. The gif views must
        // be present in this view's hierarchy, and the observer fields are set by field
        // initializers, which run before the constructor body.
        initGifViews();
        registerEventObservers();
    }

    private void initGifViews()
    {
        launchGifView  = (TabGifImageView) findViewById(R.id.tab_launch_gif);
        landingGifView = (TabGifImageView) findViewById(R.id.tab_landing_gif);

        // The bundled raw gif is the default source. A downloaded file replaces it in
        // loadResources.
        launchGifView.setGifRes(R.raw.ic_home_to_rocket);
        // 播放结束后恢复本地默认火箭icon
        launchGifView.setListener( () -> {
            resetLogo();
            // 正在首页tab，且非大促，显示本地点击态图片
            if (!isBigPromotion() && selected) {
                setTabLogo(R.drawable.ic_tab_rocket_press_v7);
            }
        } );

        landingGifView.setGifRes(R.raw.ic_rocket_to_home);
        // 播放结束后恢复正常的默认态icon
        landingGifView.setListener( () -> {
            resetLogo();
            setTabLogo(R.drawable.tab_home_new_selector);
            // super.setSelected skips this class's override, so the logo is not reset again and
            // selected keeps its value.
            super.setSelected(selected);
        } );
    }

    private boolean isBigPromotion()
    {
        return bigPromotionActive;
    }

    //---------------------- 通用 ------------------------------
    private void registerEventObservers()
    {
        // 启动发射动画
        EventMgr.getInstance().addEventObserver("ev_rocket_launch", launchObserver);
        // 启动着陆动画
        EventMgr.getInstance().addEventObserver("ev_rocket_landing", landingObserver);
        // 首页tab点击
        EventMgr.getInstance().addEventObserver("ev_homepage_tab_click", tabClickObserver);

    }

    /**
     * launched changes from false to true only here, so further launch events while already
     * launched are ignored.
     */
    private EventObserver launchObserver = new EventObserver(null)
    {
        @Override
        public void onEvent(String key, Object value)
        {
            // isCanPlay needs either a non-zero raw resource or a downloaded file that still
            // exists on disk.
            if (launchGifView.isCanPlay() && !launched)
            { // 可播放且非发射状态， 才播放
                launched = true;
                showLaunchAnimation();
            }
        }
    };

    private EventObserver landingObserver = new EventObserver(null)
    {
        @Override
        public void onEvent(String key, Object value)
        {
            // launched goes back to false only here, so a landing event with no earlier launch
            // does nothing.
            if (landingGifView.isCanPlay() && launched)
            {// 可播放且处于发射状态， 才播放
                launched = false;
                showLandingAnimation();
            }
        }
    };

    // 点击首页tab时的处理
    private EventObserver tabClickObserver = new EventObserver(null)
    {
        @Override
        public void onEvent(String key, Object value)
        {
            // Only an Integer value of 0 counts as a home-tab tap, and any other value or type is
            // ignored. If the tab is selected and not launched, nothing is broadcast.
            if ((value instanceof Integer) && (Integer) value == 0) // 点击的首页tab
            {
                if (selected)
                {// 正在首页tab
                    if (launched)
                    { // 发射状态， 调用flutter回顶操作
                        FEBroadcastChannel.broadcastEventWithInfo("EduHomeRocketScrollToTop", null);
                    }
                }
                else
                {
                    // 返回到首页(可能正在播放首页动画)
                    FEBroadcastChannel.broadcastEventWithInfo("EduRefreshHomePageOfFlutter", null);
                }
            }
        }
    };

    private void loadResources()
    {
        // Cleared first because findGifUrl only ever sets this flag to true. Each reload therefore
        // works out the promotion state again from the current models.
        bigPromotionActive = false;
        // These are three full passes over the models, and any of them can turn bigPromotionActive
        // on. setBigPromotionListeners must run after all three to see the final value.
        String normalUrl = findGifUrl(1);
        String activeUrl = findGifUrl(2);
        String highlightUrl = findGifUrl(3);

        // 看大促是否开始，改变gif的listener
        setBigPromotionListeners();

        // 下载gif
        GifImageUtil.downloadGif(context, activeUrl, new GifImageUtil.OnGifReadyListener()
        {
            @Override
            public void onGifReady(File gifFile)
            {
                // Cached statically so that showLaunchAnimation can rebuild the gif from this file
                // during a promotion.
                launchGifFile = gifFile;
                // A resource of 0 leaves the file as the only source for play() and isCanPlay.
                launchGifView.setGifRes(0);
                launchGifView.setGifFile(gifFile);
            }

            // A failed download leaves the raw resource set, so the bundled gif is still what
            // plays.
            @Override
            public void onGifError()
            {
            }
        });

        // normalUrl (type 1) feeds the landing view, just as activeUrl (type 2) fed the launch
        // view above.
        GifImageUtil.downloadGif(context, normalUrl, new GifImageUtil.OnGifReadyListener()
        {
            @Override
            public void onGifReady(File gifFile)
            {
                landingGifFile = gifFile;
                landingGifView.setGifRes(0);
                landingGifView.setGifFile(gifFile);
            }

            @Override
            public void onGifError()
            {
            }
        });

        // 下载大促默认态图片-highlightedUrl 时间未到时也需要下载
        ImageLoaderProxy.loadImage(highlightUrl, new ImageLoadingListener()
        {
            @Override
            public void onLoadingStarted(String imageUri, View view)
            {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason)
            {
                EduLog.w(logTag, "highlightUrl, onLoadingFailed");
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
            {
                // Only a bitmap that has not been recycled is kept. resetLogo shows it while a
                // promotion is active.
                if (loadedImage != null && !loadedImage.isRecycled())
                {
                    highlightBitmap = loadedImage;
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view)
            {
            }
        });

    } // end loadResources

    private void setBigPromotionListeners()
    {  // 大促 listener
        // Promotion listeners are set while a promotion is active; otherwise the normal ones are
        // restored. loadResources clears bigPromotionActive before each check.
        if (isBigPromotion())
        {
            // During a promotion, the end of the launch gif only resets the logo. resetLogo then
            // shows highlightBitmap if it has loaded.
            launchGifView.setListener( () -> {
                resetLogo();
            } );

            // Restores the selection state without setting the home selector drawable, so the
            // promotion image shown by resetLogo stays in place.
            landingGifView.setListener( () -> {
                resetLogo();
                // 恢复选中态
                super.setSelected(selected);
            } );
        }
        else
        {
            launchGifView.setListener( () -> {
                resetLogo();
                if (!isBigPromotion() && selected) {
                    setTabLogo(R.drawable.ic_tab_rocket_press_v7);
                }
            } );

            landingGifView.setListener( () -> {
                resetLogo();
                setTabLogo(R.drawable.tab_home_new_selector);
                super.setSelected(selected);
            } );
        }
    }

    //--------------------- Gif显示 ---------------------------------
    /**
     * showLandingAnimation  着陆动画
     */
    private void showLandingAnimation()
    {
        // INVISIBLE keeps the logo's space in the layout, so the gif appears in the same spot. The
        // other gif is hidden so that only one is visible.
        setLogoVisibility(View.INVISIBLE);
        setLogoGifVisibility(View.GONE);
        launchGifView.setVisibility(View.INVISIBLE);
        landingGifView.setVisibility(View.VISIBLE);

        if (isBigPromotion())
        { // 大促, 发射、着陆必须重新初始化gif文件
            // During a promotion, the gif is rebuilt from the downloaded file before each play. If
            // no file has downloaded, playInBigPromotion plays whatever drawable the view already
            // holds, or nothing when it holds none.
            if (null != landingGifFile)
            {
                landingGifView.initGif(landingGifFile);
            }
            landingGifView.playInBigPromotion();
        }
        else
        { // 非大促
            // play() builds the drawable on first use and reuses it afterwards. The completion
            // listener rewinds it to frame 0, so each play starts from the beginning.
            landingGifView.play();
        }
    }

    /**
     * showLaunchAnimation  发射动画
     */
    private void showLaunchAnimation()
    {
        setLogoVisibility(View.INVISIBLE);
        setLogoGifVisibility(View.GONE);
        landingGifView.setVisibility(View.INVISIBLE);
        launchGifView.setVisibility(View.VISIBLE);

        if (isBigPromotion())
        { // 大促, 发射、着陆必须重新初始化gif文件
            if (null != launchGifFile)
            {
                launchGifView.initGif(launchGifFile);
            }
            launchGifView.playInBigPromotion();
        }
        else
        { // 正常态
            launchGifView.play();
        }
    }

    /**
     * resetLogo  重置logo
     */
    private void resetLogo()
    {
        // Called when a gif ends and from setSelected. Outside a promotion it sets no image, so
        // callers follow it with setTabLogo when they want a specific one.
        setLogoVisibility(View.VISIBLE);

        if (isBigPromotion() && null != highlightBitmap)
        { // 大促时， 恢复为默认火箭的高亮显示
            logoView.setImageBitmap(highlightBitmap);
        }

        launchGifView.setVisibility(View.INVISIBLE);
        landingGifView.setVisibility(View.INVISIBLE);
    }

    //---------------------- 大促 ------------------------------
    private String addHttpsPrefix(String str)
    {
        // 判断是否含有https
        if (!str.contains("https") && !str.startsWith("http:"))
        { // 不含https， 拼在前面
            str = httpsPrefix + str;
        }
        return str;
    }

    /**
     * findGifUrl  只取page为gototop（或为空）的数据， 大促判断也在这里
     * @param type 1，着陆动画； 2, 发射动画； 3，大促默认态
     * @return gif地址
     */
    private String findGifUrl(int type)
    {
        String gifUrl = null;
        // Every model is scanned with no early exit. Among the models that qualify, the last one
        // with a non-empty URL of the requested type wins.
        for (int i = 0; i < navIconModels.size(); i++)
        { // 根据发射、着陆区分拿地址

            // Null models are skipped, and so are models whose page is set to anything other than
            // "gototop". A null page counts as valid.
            NavIconModel model = navIconModels.get(i);
            if (model == null)
            {
                continue;
            }

            // 1.page 是gototop的 才有效
            if (model.getPage() != null && !model.getPage().equals(topPage))
            { // 不是 "gototop"
                continue;
            }
            // 2.时间
            long currentTime = System.currentTimeMillis();
            // Both bounds are strict, so now must lie strictly between the begin and end times.
            // The flag is set even when the model has no URL of the requested type, and this
            // method never clears it.
            if (currentTime > model.getBegtime() && currentTime < model.getEndtime())
            { // 大促开始
                bigPromotionActive = true;
            }

            // 3.返回发射、着陆gif的地址
            if (type == 1 && !TextUtils.isEmpty(model.getNormalUrl()))
            {
                gifUrl = model.getNormalUrl();

                // 判断是否含有https
                gifUrl = addHttpsPrefix(gifUrl);

            }
            else if (type == 2 && !TextUtils.isEmpty(model.getActiveUrl()))
            {
                gifUrl = model.getActiveUrl();
                gifUrl = addHttpsPrefix(gifUrl);
            }
            else if (type == 3 && !TextUtils.isEmpty(model.getHighlightedUrl()))
            {
                gifUrl = model.getHighlightedUrl();
                gifUrl = addHttpsPrefix(gifUrl);
            }
        }

        return gifUrl;
    }

    //---------------- override ------------------------
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Removes the three observers added in the constructor, so EventMgr stops calling into
        // this view after it is detached.
        EventMgr.getInstance().delEventObserver("ev_rocket_launch", launchObserver);
        EventMgr.getInstance().delEventObserver("ev_rocket_landing", landingObserver);
        EventMgr.getInstance().delEventObserver("ev_homepage_tab_click", tabClickObserver);
    }

    @Override
    public void playAnimation()
    {
        // While launched, a replay shows the launch gif again instead of the superclass animation,
        // so the tab keeps its rocket look.
        if (launched)
        {  // 发射状态，播放发射动画
            showLaunchAnimation();
        }
        else
        {
            if (!isBigPromotion())
            {
                // Outside a promotion, the home selector is restored before the superclass
                // animation runs. During a promotion, the current logo is left as it is.
                setTabLogo(R.drawable.tab_home_new_selector);
            }

            // 非发射，直接调用父类的
            super.playAnimation();
        }
    }

    /**
     * Filled only by setNavIconModels. Until then it is empty, so findGifUrl returns null and no
     * promotion is detected.
     */
    private List<NavIconModel> navIconModels = new ArrayList<>();

    public void setNavIconModels(List<NavIconModel> navIconModels)
    {
        // Copies the entries into this view's own list, replacing any earlier ones. Every call
        // reruns loadResources, so the downloads and the promotion check happen again.
        this.navIconModels.clear();
        this.navIconModels.addAll(navIconModels);

        loadResources();
    }

    @Override
    public void setSelected(boolean isSelected)
    {
        // Stored because the gif finish listeners and the tab-click observer read it later.
        selected = isSelected;

        // Outside a promotion, any gif in progress is hidden and the home selector logo comes
        // back. During a promotion, the current image is kept.
        if (!isBigPromotion())
        {  // 非大促
            resetLogo();
            setTabLogo(R.drawable.tab_home_new_selector);
        }

        super.setSelected(isSelected);
    }

    @Override
    protected int getLayoutRes()
    {
        return R.layout.view_new_rocket_tab;
    }

}
