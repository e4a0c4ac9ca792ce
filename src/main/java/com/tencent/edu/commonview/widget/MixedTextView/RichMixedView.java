/*
 * Hosts a RichMixedTextView and places the adapter's views over the spaces it reserves. A draw
 * listener feeds the adapter's control sizes into the text view before each draw. On the first
 * position report, it adds one view per control at the reported position and size. A relayout
 * listener copies the text view's computed size onto this frame's layout params, and setAdapter
 * wires the adapter in and pushes its text and marker words.
 */
package com.tencent.edu.commonview.widget.MixedTextView;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.edu.commonview.widget.MixedTextView.RichMixedTextView.RichMixedTextViewDrawListener;
import com.tencent.edu.commonview.widget.MixedTextView.RichMixedTextView.RichMixedTextViewRelayoutListener;

import java.util.ArrayList;

/**
 * 图文混排View
 */
public class RichMixedView extends FrameLayout {
    private Context mContext = null;

    /**
     * Holds views by control index; null entries keep the place of positions for which the adapter
     * returned no view.
     */
    private ArrayList<View> mAdapterViewList = null;

    private RichMixedTextViewDrawListener mDrawListener = null;
    private RichMixedTextViewRelayoutListener mRelayoutListener = null;

    private RichMixedTextView mRichTextView = null;
    private RichMixedCtrlAdapter mAdapter = null;

    /**
     * Set after the first position report and never cleared here, so later reports don't move or
     * replace views.
     */
    private boolean mbCtrlLayouted = false;

    public RichMixedView(Context context, AttributeSet set) {
        super(context, set);

        mContext = context;
        mAdapterViewList = new ArrayList<View>();
        initLayout();
    }

    private void initLayout() {
        this.setFocusable(false);
        this.setFocusableInTouchMode(false);
        // The text view starts wrap-content wide and 200 pixels high until its first draw sets the
        // height.
        final FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 200);

        mRichTextView = new RichMixedTextView(mContext);
        this.addView(mRichTextView, p);

        mDrawListener = new RichMixedTextViewDrawListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void onDrawFinished(ArrayList<RichCtrlInfo> list) {
                if ((!mbCtrlLayouted) && (list != null)) {

                    for (int i = 0; i < list.size(); ++i) {
                        RichCtrlInfo info = list.get(i);
                        View v = null;
                        // Positions beyond the list get a new view. Existing ones are passed to
                        // getView for reuse, then removed from both the frame and the list before
                        // the result goes back at the same index.
                        if (i >= mAdapterViewList.size()) {
                            v = mAdapter.getView(i, null);
                        } else {
                            v = mAdapter.getView(i, mAdapterViewList.get(i));
                            removeView(mAdapterViewList.get(i));
                            mAdapterViewList.remove(i);
                        }
                        if (v == null) {
                            mAdapterViewList.add(i, v);
                        } else {
                            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(info.mWidth, info.mHeight);
                            v.setX(info.mLocationX);
                            v.setY(info.mLocationY);

                            // Index 0 makes the control the first child, drawn beneath the text
                            // view.
                            addView(v, 0, p);
                            mAdapterViewList.add(i, v);
                        }
                    }
                    mbCtrlLayouted = true;
                }
            }

            @Override
            public void onDrawStart() {
                // Without an adapter, the info list is left as it was.
                if (mAdapter == null)
                    return;
                int nCount = mAdapter.getCtrlCount();
                mRichTextView.startInsertInfo();
                for (int i = 0; i < nCount; ++i) {
                    RichCtrlInfo info = mAdapter.getCtrlInfo(i);
                    // A null info becomes a zero-size entry so later markers still line up with
                    // their own infos.
                    if (info == null) {
                        info = new RichCtrlInfo();
                        info.mHeight = 0;
                        info.mWidth = 0;
                    }
                    mRichTextView.insertRichCtrlInfo(info);
                }
                mRichTextView.endInsertInfo();
            }
        };

        mRichTextView.setDrawListener(mDrawListener);

        mRelayoutListener = new RichMixedTextViewRelayoutListener() {
            @Override
            public void onReLayout(int nWidth, int nHeight) {
                // The text view passes its layout width, wrap content from initLayout, and its new
                // height, so this frame wraps its width and takes the content height; the frame
                // needs layout params from a parent.
                ViewGroup.LayoutParams p = getLayoutParams();
                p.height = nHeight;
                p.width = nWidth;
                setLayoutParams(p);
            }
        };
        mRichTextView.setRelayoutListener(mRelayoutListener);
    }

    public RichMixedTextView getMixedTextView() {
        return mRichTextView;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The adapter must not be null. The words and text set here are set again by notifyChange,
     * which also redraws.
     */
    public void setAdapter(RichMixedCtrlAdapter adapter) {
        mAdapter = adapter;
        mAdapter.setHostView(this);
        if (mRichTextView != null) {
            mRichTextView.setStartWord(mAdapter.getStartWord());
            mRichTextView.setEndWord(mAdapter.getEndWord());
            mRichTextView.setBleakLineWord(mAdapter.getBreakLineWord());
            mRichTextView.setTextContent(mAdapter.getTextContent());
        }
        mAdapter.notifyChange();
    }
}
