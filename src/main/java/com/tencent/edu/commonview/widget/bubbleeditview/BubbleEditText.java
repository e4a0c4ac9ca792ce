/*
 * EditText that renders a list of items as clickable image bubbles. setData stores the items, and
 * notifyDataChange rebuilds the whole text. Each item's label is drawn into a bitmap through a
 * throwaway TextView and placed over the label as an image span with a click span, followed by a
 * two-space delimiter. init runs after XML inflation: it disables the cursor and touch focus and
 * installs LinkMovementMethod so the click spans fire, while onMeasure lets the height grow with
 * the content.
 */
package com.tencent.edu.commonview.widget.bubbleeditview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.edu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个在EditText中显示气泡View的特殊实现
 */
public class BubbleEditText<T extends BubbleItem> extends EditText {
    private static final String TAG = BubbleEditText.class.getSimpleName();

    // 气泡点击事件监听
    protected BubbleClickListener<T> mListener;
    // 气泡资源id
    private int mBubbleDrawableResource = R.drawable.default_bubble;
    // 气泡数据
    private List<T> mItemList = new ArrayList<>();

    private static class BubbleSpan extends ImageSpan {
        BubbleSpan(Drawable d, String source) {
            super(d, source);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // 对于Spannable文本，只有当end与最后一个气泡的末端重合时才绘制
            if (text instanceof Spannable) {
                Spannable spannable = (Spannable)text;
                ImageSpan[] lastSpans = spannable.getSpans(0, end, ImageSpan.class);
                // If there is no ImageSpan up to end, nothing is drawn.
                if (lastSpans.length == 0) {
                    return;
                }
                ImageSpan span = lastSpans[lastSpans.length-1];
                int spanEnd = spannable.getSpanEnd(span);
                if (end == spanEnd) {
                    super.draw(canvas, text, start, end, x, top, y, bottom, paint);
                }
            } else {
                super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            }

        }
    }

    public BubbleEditText(Context context) {
        super(context);
    }

    public BubbleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 计算气泡行高
    private int calculateLineHeight() {
        // Bubble line height is the text line height plus the drawable's top and bottom padding;
        // for example, 40 plus 8 and 6 gives 54.
        Drawable mItemDrawable = getResources().getDrawable(getBubbleResource());
        int lineHeight = getLineHeight(); // 文字行高

        Rect paddingRect = new Rect();
        boolean hasPadding = mItemDrawable.getPadding(paddingRect);
        if (hasPadding) {
            lineHeight += paddingRect.top + paddingRect.bottom;
        }

        return lineHeight;
    }

    /**
     * 解析气泡内容
     * 1. 解析气泡文字
     * 2. 点击事件监听
     */
    private void update() {
        if (mItemList == null) {
            return;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder();

        for (int i = 0; i < mItemList.size(); i++) {
            final T item = mItemList.get(i);
            String readableName = item.getReadableName();

            // The color is baked in when the bitmap is made, so later text color changes show only
            // after the next update.
            TextView view = createItemTextView(readableName);
            view.setTextColor(getCurrentTextColor()); // 颜色把握EditText的一致
            BitmapDrawable bd = convertViewToDrawable(view);
            // Items whose bitmap cannot be made are dropped entirely, leaving no text, span or
            // delimiter.
            if (bd == null) {
                continue;
            }

            sb.append(readableName);
            // For names A and Bc the text becomes "A  Bc  ", with bubbles over [0,1) and [3,5).
            int spanStart = sb.length() - readableName.length();
            int spanEnd = sb.length();
            //添加气泡样式
            sb.setSpan(new BubbleSpan(bd, item.getId()), spanStart, spanEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            //添加气泡点击事件
            sb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mListener != null) {
                        mListener.onClick(item);
                    }
                }
            }, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            sb.append(getDelimiter()); // append delimiter
        }

        // Replaces any existing text, so after each update the field holds only the bubbles.
        setText(sb);
        // 将光标移动到文字末端
        int endIndex = getText().length();
        setSelection(endIndex >= 0 ? endIndex : 0);
    }

    private String getDelimiter() {
        // Separates bubbles; its two characters carry no span, so they render as plain spaces.
        return "  ";
    }

    // 气泡id
    public int getBubbleResource() {
        return mBubbleDrawableResource;
    }

    // 通知数据发生改变
    public void notifyDataChange() {
        update();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // init runs only here, so a view built in code with new skips the click, cursor and
        // minimum height setup.
        init();
    }

    // 初始化
    private void init() {
        setFreezesText(true);

        setMovementMethod(LinkMovementMethod.getInstance());
        // With no cursor and no touch focus the user cannot type; taps reach the click spans
        // through LinkMovementMethod.
        setCursorVisible(false);
        setFocusableInTouchMode(false);
        // Hides the highlight that LinkMovementMethod would paint on a tapped span.
        setHighlightColor(Color.TRANSPARENT);

        // 最小高度至少容纳一行气泡
        setMinHeight(getPaddingBottom() + getPaddingTop() + calculateLineHeight());
    }

    /**
     * 高度使用一个很大的AT_MOST限制，使EditText可以按内容撑开
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by 2 because a measure spec keeps the size in its low 30 bits
        // and the mode in the top 2.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    // 把各种View转换成Drawable的方法
    private BitmapDrawable convertViewToDrawable(View view) {
        // An UNSPECIFIED spec lets the TextView take its natural size for its text and bubble
        // background.
        int w = MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED);
        view.measure(w, w);

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_4444);

        Canvas c = new Canvas(bitmap);
        c.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(c);
        view.setDrawingCacheEnabled(true);
        final Bitmap cacheBmp = view.getDrawingCache();
        if (cacheBmp == null || cacheBmp.isRecycled()) {
            return null;
        }
        // The drawing cache is copied into a mutable bitmap before destroyDrawingCache releases
        // it; a missing or recycled cache yields null, and the item is skipped.
        Bitmap viewBmp = cacheBmp.copy(Bitmap.Config.ARGB_4444, true);
        view.destroyDrawingCache();
        if (viewBmp == null || viewBmp.isRecycled()) {
            return null;
        }
        final BitmapDrawable drawable = new BitmapDrawable(getContext().getResources(), viewBmp);
        // Bounds equal to the bitmap size make the image span exactly as big as the rendered
        // bubble.
        drawable.setBounds(0, 0, viewBmp.getWidth(), viewBmp.getHeight());
        return drawable;
    }

    // 初始化Item的TextView
    private TextView createItemTextView(String name) {

        TextView tvItem = new TextView(getContext());
        tvItem.setText(name);
        tvItem.setBackgroundResource(mBubbleDrawableResource);
        return tvItem;
    }

    /**
     * 点击气泡的监听
     * @param listener 气泡点击监听
     */
    public void setBubbleClickListener(BubbleClickListener<T> listener) {
        this.mListener = listener;
    }

    // 设置气泡背景
    public void setBubbleResource(int bubbleResource) {
        // Takes effect on the next update; the minimum height is computed only once, in init.
        this.mBubbleDrawableResource = bubbleResource;
    }

    /**
     * 设置数据的时候必须全部传入
     * @param data 全部气泡数据
     */
    public void setData(List<T> data) {
        // Keeps the caller's list by reference and redraws nothing until notifyDataChange; a null
        // list makes update a no-op.
        this.mItemList = data;
    }

    /**
     * 气泡点击接口
     * @param <T> 气泡数据类型
     */
    public interface BubbleClickListener<T> {
        void onClick(T item);
    }
}
