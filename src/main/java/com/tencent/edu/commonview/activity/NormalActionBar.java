/*
 * Action bar that inflates one fixed layout and hands its back button, share button, title and
 * background views to callers through getters, which attach their own behavior.
 */
package com.tencent.edu.commonview.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;

public class NormalActionBar extends BaseActionBar {
    private static final String TAG = "NormalActionBar";
    private ImageButton mBackButton;
    private View mContentBgView;
    private ImageButton mShareButton;
    private TextView mTitleView;

    public NormalActionBar(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Either failure is logged and leaves every cached view null, so callers of the getters
        // must handle null.
        if (mContext == null) {
            LogUtils.e(TAG, "initView failed cause context is null");
            return;
        }
        // Inflated without a parent, so the host decides where the content view is placed.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.view_normal_action_bar, null);
        if (mContentView == null) {
            LogUtils.e(TAG, "initView failed cause ContentView is null");
            return;
        }
        // findViewById returns null for an id that is absent from the layout.
        mBackButton = mContentView.findViewById(R.id.normal_action_bar_back);
        mShareButton = mContentView.findViewById(R.id.normal_action_bar_share);
        mTitleView = mContentView.findViewById(R.id.normal_action_bar_title);
        mContentBgView = mContentView.findViewById(R.id.normal_action_bar_bg);
    }

    public ImageButton getBackBtn() {
        return mBackButton;
    }

    public View getContentBgView() {
        return mContentBgView;
    }

    public ImageButton getShareBtn() {
        return mShareButton;
    }

    public TextView getTitleTextView() {
        return mTitleView;
    }
}
