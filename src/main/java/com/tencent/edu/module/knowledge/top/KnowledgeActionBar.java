/*
 * Builds a custom action bar from the knowledge_actionbar layout, with a back button, a title,
 * favorite and share buttons, and a right-hand container for extra views. The constructor inflates
 * the layout into mContentView and then wires the back button, so both the views and the default
 * listener exist once construction returns. By default, tapping back finishes the host when the
 * context is an Activity. Callers can replace that listener or use the getters to restyle the
 * child views. The title setters write straight to the title view, and window style requests are
 * ignored.
 */
package com.tencent.edu.module.knowledge.top;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.StringRes;

import com.tencent.edu.R;
import com.tencent.edu.commonview.activity.BaseActionBar;
import com.tencent.edu.commonview.widget.TextViewGradient;
import com.tencent.edu.framework.app.IActionBar;
import com.tencent.edu.framework.app.WindowStyle;

public class KnowledgeActionBar extends BaseActionBar implements IActionBar {

    private static final String TAG = "CourseActionBar";
    private ImageButton backButton;
    private LinearLayout rightContainer;
    private TextViewGradient titleView;
    private ImageButton favButton;
    private ImageButton shareButton;

    public KnowledgeActionBar(Context context) {
        super(context);
        // initView must run first, because initEvent attaches its listener to the backButton that
        // initView looks up; if the order were swapped, backButton would still be null and no
        // listener would be set.
        initView();
        initEvent();
    }


    private void initEvent(){

        if (backButton != null){
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only an Activity context can be finished; with any other Context the click
                    // has no effect.
                    if (mContext instanceof Activity) {
                        Activity act = (Activity)mContext;
                        if (act != null) {
                            act.finish();
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns 0, which as an ARGB color int is fully transparent.
     */
    @Override
    public int getBackgroundColor() {
        return 0;
    }

    private void initView(){


        // With no context nothing is inflated, so every child field stays null and the getters
        // return null.
        if (mContext == null){
            return;
        }

        // Inflating with no parent drops the root's own layout params, so full width and
        // wrap-content height are supplied on the next lines.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.knowledge_actionbar, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        mContentView.setLayoutParams(params);

        if (mContentView == null){
            return;
        }

        backButton = mContentView.findViewById(R.id.btn_back);
        rightContainer = mContentView.findViewById(R.id.action_right);

        titleView = (TextViewGradient) mContentView.findViewById(R.id.action_bar_title);
        favButton = mContentView.findViewById(R.id.right_fav);
        shareButton = mContentView.findViewById(R.id.right_share);

        // The white-shadow icon is the default; KnowledgeDetailActionBar swaps it for a black one
        // when its background turns nearly opaque.
        backButton.setImageResource(R.drawable.icon_back_white_shadow);


    }

    /**
     * The view is appended after any children already in the right container; nothing is added if
     * the layout had no such container.
     */
    public void addActionBarRightView(View customView) {
        if (rightContainer != null){
            rightContainer.addView(customView);
        }
    }

    public ImageButton getBackBtn(){
        return backButton;
    }

    public ImageButton getFavButton(){
        return favButton;
    }

    public LinearLayout getRightViewContainer(){
        return rightContainer;
    }

    public ImageButton getShareButton(){
        return shareButton;
    }

    /**
     * A view keeps a single click listener, so this replaces the default listener that finishes
     * the Activity.
     */
    public void setBackBtnEvent(View.OnClickListener onClickListener) {
        if (backButton != null){
            backButton.setOnClickListener(onClickListener);
        }
    }

    public TextViewGradient getTitleView(){
        return titleView;
    }

    @Override
    public void setTitle(@StringRes int titleId) {
        // Resolves the string through the view's own context, then delegates to the CharSequence
        // overload.
        this.setTitle(getContext().getText(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void setWindowStyle(WindowStyle windowStyle) {

    }
}
