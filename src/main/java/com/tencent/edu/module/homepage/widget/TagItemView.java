/*
 * Renders one bottom-tab item: an icon loaded from a URL chosen by the selected state, an optional
 * GIF played over that icon, and a red-dot or unread-count badge. setSelected, setNormalUrl and
 * setHighlightedUrl all go through loadImage. The loader's completion callback checks `selected`
 * again, so a load that finishes after the state changed is dropped and replaced by a load of the
 * current state's URL. The GIF setters install a finish listener that hides the GIF, shows the
 * static logo and loads the highlight image. setTabKey must be called before any URL load, because
 * the key picks the display options and is dereferenced there.
 */
package com.tencent.edu.module.homepage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.utils.LogUtils;

import java.io.File;

/**
 * Both constructors inflate the layout and look up the child views at once, so every view field is
 * set before any setter can be called.
 */
public class TagItemView extends RelativeLayout {
    private static final String LOG_TAG = "edu_TagItemView";
    public static final int MODE_ONE = 1;
    public static final int MODE_THREE = 3;
    public static final int MODE_TWO = 2;

    private ImageView redPointView;
    /**
     * Static icon; a GIF play sets it INVISIBLE, and deselection or the end of the GIF makes it
     * VISIBLE again.
     */
    public ImageView logoView;
    private TabGifImageView logoGifView;

    private TextView redPointNumView;

    private Context context;
    private String tabKey;

    /**
     * A null URL means that state keeps whatever image is already showing, because the load
     * helpers below skip null URLs.
     */
    private String activeUrl;
    private String normalUrl;
    private String highlightUrl;

    /**
     * Mirrors the View's selected flag; the asynchronous load callback reads it when the load
     * finishes, not when it starts.
     */
    private boolean selected;

    public TagItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Maps the tab key to a bundled fallback drawable, used for an empty URI or a failed load (for
     * example "search" falls back to ic_tab_search), with memory and disk caching.
     * resetViewBeforeLoading(false) keeps the current icon while a load runs. An unknown key
     * yields null options, and a null key throws at equals.
     */
    private DisplayImageOptions buildDisplayOptions(String key) {
        DisplayImageOptions options = null;
        if (key.equals("index")) {
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.ic_tab_index_v7)
                    .showImageOnFail(R.drawable.ic_tab_index_v7)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(false)
                    .resetViewBeforeLoading(false)
                    .build();
        } else if (key.equals("search")) {
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.ic_tab_search)
                    .showImageOnFail(R.drawable.ic_tab_search)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(false)
                    .resetViewBeforeLoading(false)
                    .build();
        } else if (key.equals("plan")) {
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.ic_tab_plan_v7)
                    .showImageOnFail(R.drawable.ic_tab_plan_v7)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(false)
                    .resetViewBeforeLoading(false)
                    .build();
        } else if (key.equals("mine")) {
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.ic_tab_mine_v7)
                    .showImageOnFail(R.drawable.ic_tab_mine_v7)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(false)
                    .resetViewBeforeLoading(false)
                    .build();
        }
        return options;
    }

    private void initViews() {
        // Without a context nothing is inflated and every view field stays null, which is what the
        // null checks further down guard against.
        if (context == null) {
            return;
        }

        // Passing `this` as the root attaches the inflated children directly to this layout.
        LayoutInflater.from(context).inflate(getLayoutRes(), this);
        redPointView = (ImageView) findViewById(R.id.redpoint);
        logoView = (ImageView) findViewById(R.id.tab_logo);
        logoGifView = (TabGifImageView) findViewById(R.id.tab_logo_gif);
        redPointNumView = (TextView) findViewById(R.id.red_point_num);
    }

    private void loadActiveImage() {
        if (activeUrl != null) {
            loadImage(activeUrl, tabKey);
        }
    }

    private void loadHighlightImage() {
        if (highlightUrl != null) {
            LogUtils.d(LOG_TAG, "load highlight image url");
            loadImage(highlightUrl, tabKey);
        }
    }

    private void loadNormalImage() {
        if (normalUrl != null) {
            LogUtils.d(LOG_TAG, "load normal image url");
            loadImage(normalUrl, tabKey);
        }
    }

    private void stopGif() {
        if (logoGifView != null) {
            logoGifView.stop();
            logoGifView.setVisibility(GONE);
        }
    }

    public boolean isCanPlay() {
        return logoGifView.isCanPlay();
    }

    /**
     * Nothing is loaded while logoView is absent. The bitmap reaches the view only through
     * onLoadingComplete; the other callbacks do nothing.
     */
    public void loadImage(final String url, String key) {
        if (logoView != null) {
            ImageLoaderProxy.loadImage(url, buildDisplayOptions(key),
            new ImageLoadingListener() {
                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    if (logoView == null) {
                        return;
                    }
                    // Stale-result check. If the tab became selected while the normal URL was
                    // loading, that result is discarded and the highlight URL is loaded instead.
                    // If highlightUrl is null, that reload does nothing and the icon stays
                    // unchanged.
                    if (selected && !url.equals(highlightUrl)) {
                        loadHighlightImage();
                        return;
                    }
                    // The same check for the unselected state: only a bitmap whose URL equals
                    // normalUrl is shown.
                    if (!selected && !url.equals(normalUrl)) {
                        loadNormalImage();
                        return;
                    }
                    logoView.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason reason) {
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }
            });
        }
    }

    /**
     * Called from initViews during construction, so a subclass override runs before that
     * subclass's own fields are initialised.
     */
    protected int getLayoutRes() {
        return R.layout.view_new_redpoint_tab;
    }

    /**
     * Falls back to the static highlight image when the GIF view reports it cannot play.
     */
    public void playAnimation() {
        if (!isCanPlay()) {
            LogUtils.d(LOG_TAG, "git can't play, long highlightImage");
            loadHighlightImage();
            return;
        }
        // Runs on the view's message queue. INVISIBLE keeps the logo's layout space, so the GIF
        // overlays it without shifting the tab.
        post(() -> {
            setLogoVisibility(INVISIBLE);
            logoGifView.setVisibility(VISIBLE);
            logoGifView.play();
        });
    }

    public void setActiveUrl(String activeUrl) {
        this.activeUrl = activeUrl;
    }

    /**
     * The listener restores the static highlight icon when playback ends. If the tab is already
     * selected, playback starts right away; otherwise it waits for an explicit playAnimation call.
     */
    public void setGifFile(File gifFile) {
        logoGifView.setGifFile(gifFile);
        logoGifView.setListener(new TabGifImageView.GifAnimationListener() {
            @Override
            public void onGifFinish() {
                LogUtils.d(LOG_TAG, "gif play finish, load highlightImage");
                logoGifView.setVisibility(GONE);
                setLogoVisibility(VISIBLE);
                loadHighlightImage();
            }
        });
        if (selected) {
            playAnimation();
        }
    }

    /**
     * Same flow as setGifFile, but for a bundled resource and without the finish log line.
     */
    public void setGifRes(int resId) {
        logoGifView.setGifRes(resId);
        logoGifView.setListener(new TabGifImageView.GifAnimationListener() {
            @Override
            public void onGifFinish() {
                logoGifView.setVisibility(GONE);
                setLogoVisibility(VISIBLE);
                loadHighlightImage();
            }
        });
        if (selected) {
            playAnimation();
        }
    }

    /**
     * The URL is stored in any case but loaded only while selected; an unselected tab picks it up
     * on its next selection.
     */
    public void setHighlightedUrl(String url) {
        highlightUrl = url;
        if (selected) {
            loadHighlightImage();
        }
    }

    protected void setLogoGifVisibility(int visibility) {
        logoGifView.setVisibility(visibility);
    }

    protected void setLogoVisibility(int visibility) {
        logoView.setVisibility(visibility);
    }

    /**
     * Counterpart of setHighlightedUrl: loads at once only while unselected.
     */
    public void setNormalUrl(String url) {
        normalUrl = url;
        if (!selected) {
            loadNormalImage();
        }
    }

    /**
     * Deselecting stops and hides any running GIF before restoring the static icon. Selecting only
     * loads the highlight image and does not start the GIF; that needs playAnimation, or a GIF
     * setter called while selected.
     */
    @Override
    public void setSelected(boolean select) {
        super.setSelected(select);
        selected = select;
        if (!select) {
            stopGif();
            setLogoVisibility(VISIBLE);
            loadNormalImage();
        } else {
            loadHighlightImage();
        }
    }

    /**
     * Applies only to loads started after this call.
     */
    public void setTabKey(String key) {
        tabKey = key;
    }

    /**
     * Sets a local drawable directly, bypassing the loader; a URL load that completes later
     * replaces it.
     */
    public void setTabLogo(int imgRes) {
        if (logoView != null) {
            logoView.setImageResource(imgRes);
        }
    }

    public void setTabText(String tabText) {
    }

    /**
     * 显示或者隐藏红点
     *
     * @param isShow 是否要显示出来
     */
    public void showRedPoint(boolean isShow) {
        // A visible count badge takes precedence: the dot is hidden even when isShow is true.
        if (redPointNumView != null && redPointNumView.getVisibility() == VISIBLE) {
            redPointView.setVisibility(GONE);
            return;
        }

        if (redPointView != null) {
            redPointView.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    /**
     * 显示红点数
     *
     * @param num    消息数目
     * @param showNum 是否显示数字
     */
    public void showRedPointNum(int num, boolean showNum) {
        // Examples: num 5 shows "5" on bg_msg_unread; 42 shows "42" on the wider dual background;
        // 150 shows "99+" on the dual background. With showNum false, only the point background is
        // applied and the old text is left as it was. A num of 0 or less hides the badge and
        // leaves the dot unchanged.
        if (redPointNumView != null) {
            if (num > 0) {
                // The dot is hidden first, while the badge may still be GONE, so showRedPoint
                // reaches its second branch and hides the dot.
                showRedPoint(false);
                redPointNumView.setVisibility(VISIBLE);
                if (showNum) {
                    String text = num > 99 ? "99+" : String.valueOf(num);
                    if (num > 9) {
                        redPointNumView.setBackgroundResource(R.drawable.bg_msg_unread_dual);
                    } else {
                        redPointNumView.setBackgroundResource(R.drawable.bg_msg_unread);
                    }
                    redPointNumView.setText(text);
                } else {
                    redPointNumView.setBackgroundResource(R.drawable.bg_msg_unread_point_tab);
                }
            } else {
                redPointNumView.setVisibility(GONE);
            }
        }
    }

    /**
     * Constructor used when the view is inflated from XML.
     */
    public TagItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }
}
