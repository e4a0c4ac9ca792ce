/*
 * Wraps a KnowledgeActionBar for a detail page whose bar starts transparent over a cover image and
 * can fade to opaque white. The constructor takes the inner bar's title, back, favorite and share
 * views, shows the favorite and share buttons, and creates an ActionBarFadeController that is
 * given this object. initTitleColor then keeps the title's RGB and sets its alpha to 0. setAlpha
 * carries out the fade by painting a white background at the given alpha and switching the title
 * and icons to dark variants above 200. The favorite state, the enabled flag and the transparency
 * flag live in fields so that later icon and visibility updates agree with them.
 */
package com.tencent.edu.module.knowledge.top;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageButton;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.activity.BaseActionBar;
import com.tencent.edu.commonview.widget.TextViewGradient;

/**
 * 课程详情 actionbar
 */
public class KnowledgeDetailActionBar {
    private final Context context;
    /**
     * Remembered so that setAlpha keeps the filled favorite icon at every alpha.
     */
    private boolean favorited;
    /**
     * Read only by updateFavVisibility; setFavVisible changes visibility without touching this
     * flag.
     */
    private boolean favEnabled;
    /**
     * The RGB parts of the title's layout color, captured in initTitleColor, are recombined with
     * the current alpha by setAlpha below the threshold.
     */
    private int  titleRed;
    private int titleGreen;
    private int titleBlue;
    private KnowledgeActionBar actionBar;
    private TextViewGradient titleView;
    private View favContainer;
    private ImageButton favButton;
    private ImageButton shareButton;
    private View contentView;
    /**
     * True while the bar is transparent over the cover; KnowledgeDetailTopView reads it to decide
     * whether title touches are passed on to the cover.
     */
    private boolean trans = true;
    private ActionBarFadeController scrollAnimator;

    public KnowledgeDetailActionBar(Context context) {
        this.context = context;

        this.actionBar = new KnowledgeActionBar(context);
        this.titleView = actionBar.getTitleView();

        titleView.setText(context.getString(R.string.course_detail));
        actionBar.getBackBtn().setImageResource(R.drawable.icon_back_white_shadow);

        favButton = actionBar.getFavButton();
        // favContainer is the same view as favButton, so setEnableFavorites and setFavVisible both
        // act on one view.
        favContainer = favButton;
        shareButton = actionBar.getShareButton();

        setFavVisible(View.VISIBLE);
        setShareVisible(View.VISIBLE);

        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 交给外层使用
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSharePressed();
            }
        });

        scrollAnimator = new ActionBarFadeController(this.context, this);
        initTitleColor();
    }

    private void initTitleColor() {
        // This content view is the one setAlpha repaints and getActionBarHeight measures.
        contentView = actionBar.getContentView();
        titleView.setText(context.getString(R.string.course_detail));

        // Example: a layout color of 0xFF001D30 becomes 0x00001D30, which is invisible but keeps
        // its hue so setAlpha can fade it back in.
        int titleTextColor = titleView.getCurrentTextColor();
        titleRed = Color.red(titleTextColor);
        titleGreen = Color.green(titleTextColor);
        titleBlue = Color.blue(titleTextColor);

        titleView.setTextColor(Color.argb(0, titleRed, titleGreen, titleBlue));

    }



    private void onSharePressed() {
    }

    private void scrollOverAnim(boolean anim) {
        scrollAnimator.onScrollOverAnim(anim);
    }

    private void updateFavAccessibility(boolean fav) {
        // Accessibility importance is turned off while the description changes and then restored
        // to the saved value, so the button's setting ends up as it was.
        int original = favButton.getImportantForAccessibility();
        favButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // The description names the action a tap would take: remove from favorites when already
        // favorited, add otherwise.
        if (fav) {
            favButton.setContentDescription("取消收藏");
        } else {
            favButton.setContentDescription("收藏");
        }
        favButton.setImportantForAccessibility(original);
    }

    private void updateFavVisibility() {
        if (favContainer != null) {
            // GONE rather than INVISIBLE, so a disabled favorite button takes no space in the row.
            favContainer.setVisibility(favEnabled ? View.VISIBLE : View.GONE);
        }
    }


    public BaseActionBar getActionBar() {
        return actionBar;
    }

    /**
     * 测量高度为0时使用默认高度
     */
    public int getActionBarHeight() {
        int height = 0;
        // The measured height is 0 before the first layout pass, and the field is null if the
        // inner bar inflated nothing; both fall back to 56dp converted to pixels.
        if (contentView != null) {
            height = contentView.getMeasuredHeight();
        }
        if (height <= 0) {
            height = PixelUtil.dp2px(56);
        }
        return height;
    }


    public boolean isTrans() {
        return trans;
    }

    public void onDestroy() {
        scrollAnimator.uninit();
    }

    /**
     * alpha is the 0–255 value passed to Color.argb, and every view switches at the same threshold
     * of 200, so they flip together. Example: at 128 the background is 0x80FFFFFF with white icons
     * and the title gone; at 220 the background is 0xDCFFFFFF with the title shown in opaque
     * #FF001D30 and black icons.
     */
    public void setAlpha(int alpha){
        contentView.setBackgroundDrawable(new ColorDrawable(Color.argb(alpha, 255, 255, 255)));
        titleView.setTextColor(alpha > 200 ? Color.parseColor("#FF001D30") : Color.argb(alpha, titleRed, titleGreen, titleBlue));
        actionBar.getBackBtn().setImageResource(alpha > 200 ? R.drawable.icon_back_black : R.drawable.icon_back_white_shadow);
        // The filled favorite icon has no light or dark variant, so only the unfavorited icon
        // follows alpha.
        if (favorited){
            favButton.setImageResource(R.drawable.ic_collect_48_y_svg);
        }else{
            favButton.setImageResource(alpha > 200 ? R.drawable.ic_collect_black48_n : R.drawable.ic_collect_white48_n_svg);
        }
        titleView.setVisibility(alpha > 200 ? View.VISIBLE : View.GONE);

        shareButton.setImageResource(alpha > 200 ? R.drawable.ic_share_border : R.drawable.ic_share_white);
    }

    public void setBackBtnVisibility(int visibility){
        actionBar.getBackBtn().setVisibility(visibility);
    }

    public void setBackPressListener(View.OnClickListener listener) {
        actionBar.setBackBtnEvent(listener);
    }

    public void setEnableFavorites(boolean enable) {
        favEnabled = enable;
        updateFavVisibility();
    }

    /**
     * The unfavorited icon set here is always the white variant; the alpha-dependent dark variant
     * is applied on the next setAlpha call.
     */
    public void setFav(boolean favorited) {
        this.favorited = favorited;
        if (favorited){
            favButton.setImageResource(R.drawable.ic_collect_48_y_svg);
        }else{
            favButton.setImageResource(R.drawable.ic_collect_white48_n_svg);
        }
        updateFavAccessibility(favorited);
    }

    /**
     * Sets visibility directly without changing favEnabled, so a later setEnableFavorites call
     * overrides it.
     */
    public void setFavVisible(int visibility) {
        favButton.setVisibility(visibility);
    }

    /**
     * "More" here means the whole right container of the inner bar, including any views added to
     * it.
     */
    public void setMoreBtnVisibility(int visibility){
        actionBar.getRightViewContainer().setVisibility(visibility);
    }

    public void setOnFavPressListener(View.OnClickListener listener) {
        if (favButton != null)
            favButton.setOnClickListener(listener);
    }

    public void setOnSharePressListener(View.OnClickListener listener) {
        if (shareButton != null){
            shareButton.setOnClickListener(listener);
        }
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
        titleView.setOnTouchListener(listener);
    }

    public void setShareVisible(int visibility) {
        shareButton.setVisibility(visibility);
    }

    /**
     * The six-digit color string parses as fully opaque, matching the dark title color setAlpha
     * uses above 200.
     */
    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setTextColor(Color.parseColor("#001D30"));
        titleView.setGradientEnable(true);
        titleView.setMaxEms(12);
    }

    public void setTitleShow(boolean show) {
        if (show){
            titleView.setVisibility(View.VISIBLE);
        }else{
            titleView.setVisibility(View.GONE);
        }
    }


    /**
     * The fade controller gets the inverse flag: leaving the transparent state (t false) requests
     * the scroll-over animation with true.
     */
    public void setTrans(boolean t) {
        this.trans = t;
        scrollOverAnim(!t);
    }
}
