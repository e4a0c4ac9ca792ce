/*
 * Shows an overlay in one of four states: an animated GIF while loading, a failure panel, an
 * empty-result panel, or nothing. init inflates the three panels, fills their images, texts and
 * margins from XML attributes, hooks host destruction and starts Invisible; afterwards the setters
 * change panel content and setPageState picks the visible panel. The GIF and its raw stream exist
 * only while in Loading and are released on any other state or when a BaseActivity host is
 * destroyed. Tapping a failed page with a reload listener set calls it and returns to Loading.
 */
package com.tencent.edu.commonview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.commonview.activity.BaseActivity;

import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LoadingPageLayoutView extends RelativeLayout {

    /**
     * Both stay null except between a successful updateLoadingPage(true) and the next
     * updateLoadingPage(false); the stream is held so it can be closed when the drawable is
     * released.
     */
    private GifImageView mLoadingView;
    private InputStream mGifInputStream;
    private GifDrawable mLoadingDrawable;
    /**
     * Last state given to setPageState, Invisible once init ends; the click handler reads it to
     * decide whether a tap means reload. A null mReloadListener makes every tap do nothing.
     */
    PageState mPageState;
    OnReloadListener mReloadListener;

    public LoadingPageLayoutView(Context context) {
        super(context);
        init(context, null);
    }

    public LoadingPageLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public LoadingPageLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The panels are inflated straight into this layout and every setter looks them up with
        // findViewById, so this must run before any attribute is applied.
        LayoutInflater.from(context).inflate(R.layout.loading_page, this);
        mLoadingView = (GifImageView) findViewById(R.id.app_loading_gif);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingPageLayoutView);

            // -1 marks the attribute as absent; it is still passed on, and setLoadingTopMargin
            // treats -1 as centering the image vertically.
            int loadingTopMargin = a.getDimensionPixelSize(
                    R.styleable.LoadingPageLayoutView_loading_top_margin, -1);
            this.setLoadingTopMargin(loadingTopMargin);

            Drawable emptyImg = a.getDrawable(R.styleable.LoadingPageLayoutView_empty_image);
            // Called even when the attribute is missing, so a null drawable leaves the empty image
            // blank.
            this.setEmptyImage(emptyImg);

            String emptyDesc = null;
            int resId;
            // A string resource reference is resolved through the context; otherwise the attribute
            // is read as literal text, which is null when unset and then leaves the layout's own
            // text in place.
            if ((resId = a.getResourceId(R.styleable.LoadingPageLayoutView_empty_desc, -1)) != -1) {
                emptyDesc = context.getString(resId);
            } else {
                emptyDesc = a.getString(R.styleable.LoadingPageLayoutView_empty_desc);
            }

            if (emptyDesc != null) {
                this.setEmptyDescription(emptyDesc);
            }

            Drawable loadingFailedImg = a.getDrawable(R.styleable.LoadingPageLayoutView_loading_failed_img);
            if (loadingFailedImg != null) {
                this.setLoadingFailedImg(loadingFailedImg);
            }

            String loadingFailedDesc = null;
            if ((resId = a.getResourceId(
                    R.styleable.LoadingPageLayoutView_loading_failed_desc, -1)) != -1) {
                loadingFailedDesc = context.getString(resId);
            } else {
                loadingFailedDesc = a
                        .getString(R.styleable.LoadingPageLayoutView_loading_failed_desc);
            }

            if (loadingFailedDesc != null) {
                this.setLoadingFailedDesc(loadingFailedDesc);
            }

            String gotoWifiSetting = null;
            if ((resId = a.getResourceId(
                    R.styleable.LoadingPageLayoutView_loading_failed_sub_desc, -1)) != -1) {
                gotoWifiSetting = context.getString(resId);
            } else {
                gotoWifiSetting = a
                        .getString(R.styleable.LoadingPageLayoutView_loading_failed_sub_desc);
            }

            if (gotoWifiSetting != null) {
                this.setLoadingFailedSubDesc(gotoWifiSetting);
            }

            int loadingFailedTopMargin = a.getDimensionPixelSize(
                    R.styleable.LoadingPageLayoutView_loading_failed_top_margin, -1);
            // Unlike the loading margin, an absent value here keeps whatever margin the layout
            // declares.
            if (loadingFailedTopMargin != -1) {
                this.setLoadingFailedTopMargin(loadingFailedTopMargin);
            }

            a.recycle();
        }

        // 订阅activity和view关联的事件，当activity销毁时，自动释放一些对象
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).addLifeCycleListener(new LifeCycleListener() {
                @Override
                public void onDestroy(Activity activity) {
                    // Runs only for a BaseActivity host and frees just the GIF, leaving mPageState
                    // and visibility as they were; under any other context the GIF is freed only
                    // by leaving the Loading state.
                    LoadingPageLayoutView.this.updateLoadingPage(false);
                }
            });
        }

        // The overlay starts hidden (GONE), so a host must call setPageState before anything
        // shows.
        this.setPageState(PageState.Invisible);
        this.setClickable(true);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mReloadListener == null) {
                    return;
                }

                // Taps count only on the failure panel. The listener runs before the switch to
                // Loading, so a state it sets synchronously is replaced by Loading.
                if (mPageState == PageState.LoadingFailed) {
                    mReloadListener.onNeedReload();
                    setPageState(PageState.Loading);
                }
            }
        });
    }

    private void setLoadingFailedImg(Drawable loaingFailedImg) {
        ImageView imgView = (ImageView) findViewById(R.id.loading_failed_image);
        imgView.setImageDrawable(loaingFailedImg);
    }

    /**
     * true builds the GIF once: with a drawable already present it does nothing, so repeated
     * Loading states keep one animation. false recycles the drawable and closes the stream, so the
     * next true call rebuilds both.
     */
    final void updateLoadingPage(boolean forceLoad) {
        if (forceLoad) {
            if (mLoadingDrawable == null) {
                try {
                    mGifInputStream = this.getResources().openRawResource(R.drawable.appload);
                    mLoadingDrawable = new GifDrawable(mGifInputStream);
                    // Any failure here is only printed; mLoadingDrawable stays null, the loading
                    // image shows no animation and the next true call tries again.
                    // UnsatisfiedLinkError covers the GIF library's native code failing to load.
                    mLoadingView.setBackgroundDrawable(mLoadingDrawable);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (UnsatisfiedLinkError e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            mLoadingView.destroyDrawingCache();
            if (mLoadingDrawable != null) {
                // recycle frees the drawable's frame memory; nulling the field lets the next load
                // create a fresh one.
                mLoadingDrawable.recycle();
                mLoadingDrawable = null;
            }
            if (mGifInputStream != null) {
                try {
                    mGifInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mGifInputStream = null;
            }
        }

    }

    public PageState getPageState() {
        return mPageState;
    }

    /**
     * The int overloads resolve the resource id through this view's resources and pass the result
     * to the matching String or Drawable setter.
     */
    public void setEmptyDescription(int strId) {
        this.setEmptyDescription(this.getResources().getString(strId));
    }

    public void setEmptyDescription(String emptyDesc) {
        TextView emptyDescView = (TextView) findViewById(R.id.empty_success_desc);
        emptyDescView.setText(emptyDesc);
    }

    public void setEmptyImage(int drawableResId) {
        this.setEmptyImage(this.getResources().getDrawable(drawableResId));
    }

    public void setEmptyImage(Drawable emptyImg) {
        ImageView imgView = (ImageView) findViewById(R.id.empty_image);
        imgView.setImageDrawable(emptyImg);
    }

    public void setLoadingFailedDesc(int strId) {
        this.setLoadingFailedDesc(this.getResources().getString(strId));
    }

    public void setLoadingFailedDesc(String LoadingFailedDesc) {
        TextView loadingDescView = (TextView) findViewById(R.id.loading_failed_desc);
        loadingDescView.setText(LoadingFailedDesc);
    }

    public void setLoadingFailedSubDesc(int strId) {
        this.setLoadingFailedSubDesc(this.getResources().getString(strId));
    }

    public void setLoadingFailedSubDesc(String LoadingFailedSubDesc) {
        TextView loadingFailedSubDesc = (TextView) findViewById(R.id.loading_failed_sub_desc);
        loadingFailedSubDesc.setText(LoadingFailedSubDesc);
    }

    /**
     * Assumes loading_failed_view sits directly in a RelativeLayout, since its params are cast to
     * RelativeLayout.LayoutParams; reassigning them applies the change on the next layout pass.
     */
    public void setLoadingFailedTopMargin(int marginTop) {
        View loadingFailedView = findViewById(R.id.loading_failed_view);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) loadingFailedView
                .getLayoutParams();
        lp.topMargin = marginTop;
        loadingFailedView.setLayoutParams(lp);
    }

    public void setLoadingTopMargin(int marginTop) {
        View loadingView = findViewById(R.id.loading_app_image);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) loadingView
                .getLayoutParams();

        // Example: 120 pins the image to the top with a 120-pixel margin and drops
        // CENTER_VERTICAL, as a rule value of 0 removes a rule; -1 drops ALIGN_PARENT_TOP and
        // centers it, with topMargin left at -1.
        if (marginTop != -1) {
            lp.topMargin = marginTop;
            lp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            // 先清除另一条规则，再设置新的规则
            lp.topMargin = marginTop;
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
        }

        loadingView.setLayoutParams(lp);
    }

    public void setOnReloadClickListener(OnReloadListener reloadListener) {
        mReloadListener = reloadListener;
    }

    /**
     * Example: Empty releases the GIF, hides all three panels, shows only empty_success_view and
     * makes the overlay VISIBLE; Invisible hides every panel and sets the overlay itself GONE.
     */
    public void setPageState(PageState pageState) {
        this.mPageState = pageState;
        View loadingView = findViewById(R.id.loading_app_image);
        View loadingFailedView = findViewById(R.id.loading_failed_view);
        View emptyView = findViewById(R.id.empty_success_view);

        if (pageState == PageState.Loading) {
            updateLoadingPage(true);
        } else {
            updateLoadingPage(false);
        }

        // Hiding all panels first leaves at most one visible after the switch, whatever the
        // previous state was.
        loadingView.setVisibility(View.GONE);
        loadingFailedView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        if (pageState == PageState.Loading) {
            loadingView.setVisibility(View.VISIBLE);
        } else if (pageState == PageState.Empty) {
            emptyView.setVisibility(View.VISIBLE);
        } else if (pageState == PageState.LoadingFailed) {
            loadingFailedView.setVisibility(View.VISIBLE);
        }

        if (pageState == PageState.Invisible) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
        }
    }

    public enum PageState {
        /**
         * Invisible is the only state with no panel; it hides the whole overlay.
         */
        Loading, LoadingFailed, Empty, Invisible,
    }

    public interface OnReloadListener {
        /**
         * Called when the overlay is tapped in the LoadingFailed state; the overlay then switches
         * itself to Loading.
         */
        public void onNeedReload();
    }

}
