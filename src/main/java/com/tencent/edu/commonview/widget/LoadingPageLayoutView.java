/*
 * Status overlay that shows one of four PageState screens: a looping GIF while loading, an
 * empty-content page, a load-failed page, or nothing. setPageState() drives it by creating or
 * freeing the GIF, hiding every sub-page, then showing the one for the state. For Invisible it
 * hides the whole view. The empty and failed pages come from ViewStubs and are inflated on first
 * use, whether by a setter or by a state change. A tap on the view while in LoadingFailed switches
 * back to Loading and then calls the reload listener.
 */
package com.tencent.edu.commonview.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.activity.BaseActivity;

import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 *
 * @brief: 加载中状态的页面，展示加载中loading，加载失败等状态页面
 */
public class LoadingPageLayoutView extends RelativeLayout {

    public enum PageState {
        Loading, LoadingFailed, Empty, Invisible
    }

    public interface OnReloadListener {
        void onNeedReload();
    }

    private GifImageView mLoadingView;
    /**
     * Kept open while mLoadingDrawable exists and closed together with it in
     * updateLoadingPage(false).
     */
    private InputStream           mGifInputStream;
    Drawable              mEmptyDrawable;     // 空状态时全局的图标
    private View                 mLoadingFailedPage;
    private GifDrawable             mLoadingDrawable;
    private String mFailDesc;
    String mStrEmptyDesc;
    String mFailSubDesc;
    private View            mEmptyPage;
    private OnReloadListener mReloadListener;        // 如果加载失败，重新加载的点击事件
    private PageState  mPageState; // 当前的页面状态

    public LoadingPageLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public LoadingPageLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LoadingPageLayoutView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Registered only when the context is a BaseActivity. onDestroy then frees the GIF whatever
     * the current state is.
     */
    private LifeCycleListener mActivityListener = new LifeCycleListener(null) {
        /**
         * 当前Activity销毁时，回收加载动画资源
         */
        @Override
        public void onDestroy(Activity activity) {
            updateLoadingPage(false);
        }
    };

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_loading_page_view, this);

        mLoadingView = (GifImageView) findViewById(R.id.loading_img_view);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingPageLayoutView);
            // Index 6 is read as a pixel size. When it is absent, -1 reaches setLoadingTopMargin,
            // which then centres the loading content vertically.
            int topMargin = typedArray.getDimensionPixelSize(6, -1);
            setLoadingTopMargin(topMargin);

            // Setting the empty image or text here inflates the empty page now, before any Empty
            // state.
            Drawable emtpyImage = typedArray.getDrawable(1);
            if (emtpyImage != null) {
                setEmptyImage(emtpyImage);
            }
            // Text attributes accept either a string resource or a literal. A resource id is
            // resolved through the context, otherwise the raw string is used, and a null result
            // leaves the layout's own text.
            int id = typedArray.getResourceId(0, -1);
            String emptyDesc = null;
            if (id != -1) {
                emptyDesc = context.getString(id);
            } else {
                emptyDesc = typedArray.getString(0);
            }
            if (emptyDesc != null) {
                setEmptyDescription(emptyDesc);
            }

            Drawable failedImg = typedArray.getDrawable(3);
            if (failedImg != null) {
                setLoadingFailedImg(failedImg);
            }
            id = typedArray.getResourceId(2, -1);
            String failDesc = null;
            if (id != -1) {
                failDesc = context.getString(id);
            } else {
                failDesc = typedArray.getString(2);
            }
            if (failDesc != null) {
                setLoadingFailedDesc(failDesc);
            }


            id = typedArray.getResourceId(4, -1);
            String failSubDesc = null;
            if (id != -1) {
                failSubDesc = context.getString(id);
            } else {
                failSubDesc = typedArray.getString(4);
            }
            if (failSubDesc != null) {
                setLoadingFailedSubDesc(failSubDesc);
            }

            // -1 is the default for a missing attribute, which leaves the layout's own margin.
            int failTopMargin = typedArray.getDimensionPixelSize(5, -1);
            if (failTopMargin != -1) {
                setLoadingFailedTopMargin(failTopMargin);
            }

            // A TypedArray must be recycled once it has been read.
            typedArray.recycle();
        }

        if (context instanceof BaseActivity) {
            ((BaseActivity) context).addLifeCycleListener(mActivityListener);
        }

        // Hides any stub page the attribute setters just inflated, and the view itself, so every
        // instance starts Invisible.
        setPageState(PageState.Invisible);
        // Because the overlay is clickable it takes touches in every visible state, so views
        // underneath can't be tapped through it.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // State is set to Loading before the listener runs, so any state the listener sets
                // itself is not overwritten.
                if (mReloadListener != null && mPageState == PageState.LoadingFailed) {
                    setPageState(PageState.Loading);
                    mReloadListener.onNeedReload();
                }
            }
        });
    }

    /**
     * 初始化空状态页面
     */
    private void initEmptyPage() {
        // After its first inflate the ViewStub leaves the tree and findViewById no longer finds
        // it. The null check on the page field therefore keeps this to a single inflate.
        if (mEmptyPage == null) {
            ViewStub emptyStub = (ViewStub) findViewById(R.id.loading_empty);
            emptyStub.inflate();
            mEmptyPage = findViewById(R.id.empty_desc_page);
        }
    }

    /**
     * Same one-time stub inflation as initEmptyPage(), but for the failed page.
     */
    private void initFailView() {
        if (mLoadingFailedPage == null) {
            ViewStub failedStub = (ViewStub) findViewById(R.id.loading_fail);
            failedStub.inflate();
            mLoadingFailedPage = findViewById(R.id.loading_failed_view);
        }
    }

    private void setLoadingFailedImg(Drawable drawable) {
        ImageView failView = (ImageView) findViewById(R.id.loading_failed_img_view);
        failView.setImageDrawable(drawable);
    }

    private void updateLoadingPage(boolean showing) {
        if (showing) {
            // The drawable is built only when none exists. Failures, including native library link
            // errors, are printed and leave it null, so the next Loading state tries again.
            if (mLoadingDrawable == null) {
                try {
                    mGifInputStream = getResources().openRawResource(R.raw.loading_anim);
                    mLoadingDrawable = new GifDrawable(mGifInputStream);
                    mLoadingView.setBackgroundDrawable(mLoadingDrawable);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (UnsatisfiedLinkError error) {
                    error.printStackTrace();
                } catch (NoClassDefFoundError error) {
                    error.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Releasing nulls both fields, so a later Loading state reopens the raw resource and
            // decodes the GIF afresh.
            mLoadingView.destroyDrawingCache();

            if (mLoadingDrawable != null) {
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

    public void setEmptyDescription(String str) {
        mStrEmptyDesc = str;
        initEmptyPage();
        TextView textView = (TextView) findViewById(R.id.empty_page_description);
        textView.setText(str);
    }


    public void setEmptyDescription(int id) {
        String content = MiscUtils.getString(id);
        setEmptyDescription(content);
    }

    public void setEmptyImage(Drawable drawable) {
        mEmptyDrawable = drawable;
        initEmptyPage();
        ImageView imageView = (ImageView) findViewById(R.id.empty_page_image);
        imageView.setImageDrawable(drawable);
    }

    public void setEmptyImage(int id) {
        Drawable temp = getResources().getDrawable(id);
        setEmptyImage(temp);
    }

    public void setLoadingFailedDesc(int id) {
        String content = MiscUtils.getString(id);
        setLoadingFailedDesc(content);
    }

    public void setLoadingFailedDesc(String str) {
        mFailDesc = str;
        initFailView();
        TextView textView = (TextView) findViewById(R.id.loading_failed_page_description);
        textView.setText(str);
    }

    public void setLoadingFailedSubDesc(int id) {
        String content = MiscUtils.getString(id);
        setLoadingFailedSubDesc(content);
    }

    public void setLoadingFailedSubDesc(String str) {
        mFailSubDesc = str;
        initFailView();
        TextView textView = (TextView) findViewById(R.id.loading_failed_page_sub_description);
        textView.setText(str);
    }

    /**
     * mLoadingFailedPage stays null until its stub is inflated, so inflation must come before its
     * layout params are read.
     */
    public void setLoadingFailedTopMargin(int topMargin) {

        initFailView();
        LayoutParams layoutParams = (LayoutParams) mLoadingFailedPage.getLayoutParams();
        layoutParams.topMargin = topMargin;
        mLoadingFailedPage.setLayoutParams(layoutParams);
    }

    /**
     * -1 means centred: the ALIGN_PARENT_TOP rule is cleared and CENTER_VERTICAL is added. Any
     * other value pins the content to the top, so 120 puts it 120 px below the view's top edge.
     * Calling addRule(verb, 0) is how a RelativeLayout rule is cleared.
     */
    public void setLoadingTopMargin(int topMargin) {
        View descPage = findViewById(R.id.loading_desc_page);
        LayoutParams layoutParams = (LayoutParams) descPage.getLayoutParams();

        if (topMargin != -1) {
            layoutParams.topMargin = topMargin;
            layoutParams.addRule(CENTER_VERTICAL, 0);
            layoutParams.addRule(ALIGN_PARENT_TOP);
        } else {
            layoutParams.topMargin = topMargin;
            layoutParams.addRule(ALIGN_PARENT_TOP, 0);
            layoutParams.addRule(CENTER_VERTICAL);
        }


        descPage.setLayoutParams(layoutParams);
    }

    public void setOnReloadClickListener(OnReloadListener listener) {
        mReloadListener = listener;
    }

    /**
     * Example: setPageState(Empty) frees the GIF, hides the loading and failed pages, inflates the
     * empty page if needed, shows it and makes the view visible.
     */
    public void setPageState(PageState pageState) {
        mPageState = pageState;

        View descPage = findViewById(R.id.loading_desc_page);
        if (pageState == PageState.Loading) {
            updateLoadingPage(true);
        } else {
            updateLoadingPage(false);
        }
        // Everything is hidden first, so at most one sub-page is visible afterwards and none for
        // Invisible.
        descPage.setVisibility(View.GONE);
        if (mLoadingFailedPage != null) {
            mLoadingFailedPage.setVisibility(View.GONE);
        }
        if (mEmptyPage != null) {
            mEmptyPage.setVisibility(View.GONE);
        }

        if (pageState == PageState.Loading) {
            descPage.setVisibility(View.VISIBLE);
        } else if (pageState == PageState.Empty) {
            initEmptyPage();
            mEmptyPage.setVisibility(View.VISIBLE);
        } else if (pageState == PageState.LoadingFailed) {
            initFailView();
            mLoadingFailedPage.setVisibility(View.VISIBLE);
        }

        if (pageState == PageState.Invisible) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);

        }
    }

}
