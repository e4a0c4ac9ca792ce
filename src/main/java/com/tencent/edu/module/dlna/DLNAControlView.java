/*
 * Compound view shown while casting. It inflates a fixed layout into itself, shows the selected
 * device name and forwards taps on its change and stop rows to a listener set from outside. Every
 * constructor runs the same setup, so the view is ready whether it is built from code or from XML.
 * Owners then drive it with setRenderName, showDLNAConnectedView and switchScreenOrientation as
 * the casting state changes.
 */
package com.tencent.edu.module.dlna;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;

public class DLNAControlView extends RelativeLayout {
    private static final String TAG = "DLNAControlView";

    private Context mContext;

    private ImageView mTVIcon;

    private TextView mDLNARenderName;

    private LinearLayout mDLNAConnectedLayout;

    private LinearLayout mDLNAChangeRender;

    private LinearLayout mDLNAStopRender;

    private View mPlaceholderView;

    /**
     * Receives the change and stop taps. Both click handlers call it without a null check, so it
     * must be set before either row can be tapped.
     */
    private IDLNAControlListener mDLNAControlListener;

    public DLNAControlView(Context context) {
        super(context);

        initView(context);
    }

    public DLNAControlView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public DLNAControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * The four-argument super constructor exists only from API 21, which is why this constructor
     * carries the annotation.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public DLNAControlView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(context);
    }

    /**
     * Inflating with this view as root attaches the layout's views as children, so the
     * findViewById calls below search that tree. The small icon is the portrait default and
     * matches switchScreenOrientation(false).
     */
    private void initView(Context context) {
        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.layout_dlna_showing, this);
        mTVIcon = (ImageView) findViewById(R.id.iv_dlna_tv);
        mTVIcon.setImageResource(R.drawable.dlna_tv_small);

        mDLNARenderName = (TextView) findViewById(R.id.tv_dlna_render_name);

        mDLNAConnectedLayout = (LinearLayout) findViewById(R.id.ll_dlna_connected);

        mDLNAChangeRender = (LinearLayout) findViewById(R.id.ll_dlna_change_render);
        mDLNAStopRender = (LinearLayout) findViewById(R.id.ll_dlna_stop_render);

        mPlaceholderView = findViewById(R.id.view_placeholder);

        // Must run after the two rows are looked up, because it calls setOnClickListener on them.
        setListener();
    }

    private void setListener() {
        mDLNAChangeRender.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d(TAG, "click mDLNAChangeRender");
                mDLNAControlListener.onChangeDLNARender();
            }
        });

        mDLNAStopRender.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d(TAG, "click mDLNAStopRender");
                mDLNAControlListener.onStopDLNARender();
            }
        });
    }

    public void setDLNAControlListener(final IDLNAControlListener listener) {
        mDLNAControlListener = listener;
    }

    public void setRenderName(String name) {
        mDLNARenderName.setText(name);
    }

    /**
     * Only shows the connected section; nothing in this class hides it again.
     */
    public void showDLNAConnectedView() {
        mDLNAConnectedLayout.setVisibility(VISIBLE);
    }

    /**
     * 横竖屏切换屏幕
     *
     * @param isLandscape true 横屏 false 竖屏
     */
    public void switchScreenOrientation(boolean isLandscape) {
        // Landscape uses the big icon, moves the name down 46dp and removes the placeholder.
        // Portrait restores the small icon, a 33dp margin and the placeholder. The margin changes
        // only when the name's params are FrameLayout params; other types are left as they are.
        // Setting the params again makes the new margin trigger a relayout.
        if (isLandscape) {
            mTVIcon.setImageResource(R.drawable.dlna_tv_big);

            ViewGroup.LayoutParams layoutParams = mDLNARenderName.getLayoutParams();

            if (layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) layoutParams;
                layoutParams1.topMargin = PixelUtil.dp2px(46);
                mDLNARenderName.setLayoutParams(layoutParams);
            }

            mPlaceholderView.setVisibility(GONE);
        } else {
            mTVIcon.setImageResource(R.drawable.dlna_tv_small);

            ViewGroup.LayoutParams layoutParams = mDLNARenderName.getLayoutParams();

            if (layoutParams instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) layoutParams;
                layoutParams1.topMargin = PixelUtil.dp2px(33);
                mDLNARenderName.setLayoutParams(layoutParams);
            }

            mPlaceholderView.setVisibility(VISIBLE);
        }
    }

}
