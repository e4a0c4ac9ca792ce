/*
 * Lays out mixed text in which marker pieces reserve space for controls sized by registered
 * RichCtrlInfo entries, and writes each control's position back into its entry. setTextContent
 * splits the content into plain, marker and break-word pieces using the current start, end and
 * break words. draw then walks those pieces with a left/top cursor, wrapping text by measured
 * width. A draw first lets the draw listener refill the info list, and draws after the first
 * report the positioned infos. The first draw also sets the view height from the content and asks
 * the relayout listener to resize the host.
 */
package com.tencent.edu.commonview.widget.MixedTextView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RichMixedTextView extends View {
    public interface RichMixedTextViewDrawListener {
        void onDrawStart();

        void onDrawFinished(ArrayList<RichCtrlInfo> list);
    }

    public interface RichMixedTextViewRelayoutListener {
        public void onReLayout(int nWidth, int nHeight);
    }

    /**
     * Pixel defaults; the setters only store new values and trigger no redraw.
     */
    private final float TEXT_SIZE = 60;
    private final int TEXT_COLOR = Color.BLACK;
    private final int WORD_PADDING_RIGHT = 10;
    private final int WORD_PADDING_BOTTOM = 15;
    private final int LINE_HEIGHT = 60;

    private String mStartWord = "$#";
    private String mEndWord = "#$";
    private String mBleakLineWord = "";
    /**
     * Holds the lowest content bottom plus 5 seen so far; it is only raised, never reset, so it
     * keeps the tallest extent over all draws.
     */
    private int mViewHeight = 0;

    private float mTextSize = TEXT_SIZE;
    private int mTextColor = TEXT_COLOR;
    private int mLineHeight = LINE_HEIGHT;
    private int mWordPaddingRight = WORD_PADDING_RIGHT;
    private int mWordPaddingBottom = WORD_PADDING_BOTTOM;

    private Context mContext = null;
    private RichMixedTextViewDrawListener mDrawListener = null;
    private RichMixedTextViewRelayoutListener mRelayoutListener = null;
    private String mContent;
    /**
     * Holds control sizes in marker order, rebuilt through startInsertInfo and the insert methods;
     * draw writes positions into these same objects.
     */
    private ArrayList<RichCtrlInfo> mRegisterInfoList = null;
    /**
     * Stays null until setTextContent, so draw lays out nothing before that.
     */
    private ArrayList<String> mContentSplitList = null;
    /**
     * Cleared by the first draw; until then onDrawFinished is not called.
     */
    private boolean bFirstDraw = true;

    public RichMixedTextView(Context ctx) {
        super(ctx);
        // setTextContent stores its argument before splitting, so this initial text is never split
        // or drawn.
        mContent = "这是一个测试文案，然后里面放了一个$#0#$，不知道是什么鬼。然后再贴一个$#1#$。";
        mContext = ctx;
    }

    public RichMixedTextView(Context context, AttributeSet set) {
        super(context, set);
        mContent = "这是一个测试文案，然后里面放了一个$#0#$，不知道是什么鬼。然后再贴一个$#1#$。";
        mContext = context;
    }

    /**
     * Splits only at the first break word, adding the text before it, the break word and the rest,
     * which may hold further break words; those outer parts can be empty, and draw skips empty
     * pieces.
     */
    private void addStringToSplitList(String szContent) {
        if ((szContent == null) || (szContent.isEmpty()) || (mContentSplitList == null))
            return;
        if ((!mBleakLineWord.isEmpty()) && (szContent.contains(mBleakLineWord))) {
            mContentSplitList.add(szContent.substring(0, szContent.indexOf(mBleakLineWord)));
            mContentSplitList.add(mBleakLineWord);
            mContentSplitList.add(szContent.substring(szContent.indexOf(mBleakLineWord) + mBleakLineWord.length()));
        } else {
            mContentSplitList.add(szContent);
        }
    }

    /**
     * Breaks text into draw lines: the first fits nFirstWidth, the space left on the current line,
     * and later ones fit nNextWidth. For example, "abcdef" with room for 2 and then 3 characters
     * gives "ab", "cde", "f". Null paint or empty text gives null.
     */
    private ArrayList<String> getStringDrawList(String szContent, int nFirstWidth, int nNextWidth, Paint p) {
        if ((p == null) || (szContent == null) || (szContent.isEmpty()))
            return null;
        ArrayList<String> result = new ArrayList<>();
        String szText = szContent;
        int nWidth = nFirstWidth;
        int nLength;
        int nOffset = 0;
        nLength = p.breakText(szText.toCharArray(), 0, szText.length(), nWidth, null);
        // If nothing fits in the first width, this adds an empty first line.
        result.add(szText.substring(0, nLength));
        if (nLength == szText.length()) {
            return result;
        }
        szText = szText.substring(nLength);
        while (true) {
            if (nOffset >= szText.length()) {
                break;
            }
            nLength = p.breakText(szText.toCharArray(), nOffset, szText.length() - nOffset, nNextWidth, null);
            // When not even one character fits the full width, one code point is taken anyway so
            // the loop always advances.
            if (nLength == 0) {
                nLength = Character.charCount(szText.codePointAt(nOffset));
            }
            result.add(szText.substring(nOffset, nOffset + nLength));
            nOffset += nLength;
        }
        return result;
    }

    /**
     * Runs the same scan as MixedTextHelper.splitContent, but pieces go through
     * addStringToSplitList, so empty ones are dropped and break words are split out.
     */
    private void splitContent() {
        String szCutString = mContent;
        if (szCutString == null || szCutString.equals("")) {
            return;
        }

        while (true) {
            //检查是否包含起始UBB串
            int nStart = szCutString.indexOf(mStartWord);
            int nEnd;
            //检查是否包含结束UBB串
            if (!mStartWord.equals(mEndWord)) {
                nEnd = szCutString.indexOf(mEndWord, nStart + mStartWord.length());
            } else {
                nEnd = szCutString.indexOf(mEndWord, nStart + mStartWord.length());
            }
            if ((nStart == -1) || (nEnd == -1)) {
                addStringToSplitList(szCutString);
                break;
            }
            //包含UBB串则先添加之前的文字，再添加UBB串
            addStringToSplitList(szCutString.substring(0, nStart));
            addStringToSplitList(szCutString.substring(nStart, nEnd + mEndWord.length()));
            if (nEnd + 1 < szCutString.length()) {
                szCutString = szCutString.substring(nEnd + mEndWord.length());
            } else {
                szCutString = "";
            }
            if (szCutString.equals("")) {
                break;
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Called before layout so the host can refill mRegisterInfoList with the current control
        // sizes.
        if (mDrawListener != null) {
            mDrawListener.onDrawStart();
        }
        super.draw(canvas);
        Paint p = new Paint();
        p.setTextSize(mTextSize);
        p.setColor(mTextColor);
        p.setAntiAlias(true);

        int nViewWidth = this.getMeasuredWidth();
        int nViewHeight = this.getMeasuredHeight();
        // nLeft and nTop are the cursor at the current line's top-left. nMaxTop, when non-zero, is
        // the y below the last control taller than a line, where the next wrap must go. nWordCount
        // indexes the next marker's info.
        int nLeft = 0;
        int nTop = 0;
        int nWordCount = 0;
        int nMaxTop = 0;
        Rect r = new Rect(0, 0, 0, 0);
        if (mContentSplitList != null) {
            for (int i = 0; i < mContentSplitList.size(); i++) {
                String szText = mContentSplitList.get(i);
                ArrayList<String> textList;
                // A marker piece reserves space for the info at index nWordCount, whatever the
                // marker's inner text, and draws nothing itself.
                if (szText.startsWith(mStartWord) && (szText.endsWith(mEndWord))) {
                    boolean bDirectNewLine = false;
                    if (nLeft != 0) {
                        nLeft += mWordPaddingRight;
                    }
                    // Indexes past the registered list get a fresh zero-size info, so the position
                    // written into it is discarded.
                    RichCtrlInfo info = this.getRegisterInfo(nWordCount);
                    // Wraps when the box would reach the right edge; after a tall control, the new
                    // line goes below it rather than one line down.
                    if (info.mWidth + nLeft >= nViewWidth) {
                        bDirectNewLine = true;
                        if (nMaxTop != 0) {
                            if (nTop < nMaxTop) {
                                nTop = nMaxTop;
                                nMaxTop = 0;
                            } else {
                                nMaxTop += (mLineHeight + mWordPaddingBottom);
                                nTop = nMaxTop;
                                nMaxTop = 0;
                            }
                        } else {
                            nTop += (mLineHeight + mWordPaddingBottom);
                        }
                        nLeft = 0;
                    }
                    // Controls shorter than a line sit on its bottom: with nTop 0, line height 60
                    // and height 40, the box goes at y 20. Taller ones start at the line top.
                    if (info.mHeight < mLineHeight) {
                        info.mLocationX = nLeft;
                        info.mLocationY = nTop + mLineHeight - info.mHeight;
                    } else {
                        info.mLocationX = nLeft;
                        info.mLocationY = nTop;
                    }
                    ++nWordCount;
                    // A box wider than the whole view still overflows, and the cursor then moves
                    // below it to a new line.
                    if (nLeft + info.mWidth > nViewWidth) {
                        bDirectNewLine = true;
                        nTop += info.mHeight;
                        nTop += mWordPaddingBottom;
                        nLeft = 0;
                    } else {
                        nLeft += info.mWidth;
                        nLeft += mWordPaddingRight;
                    }
                    // A control taller than a line records where the following line must start, so
                    // content beside it stays on the current line while the next wrap clears the
                    // control.
                    if (info.mHeight > mLineHeight) {
                        nMaxTop = info.mLocationY + info.mHeight;
                        nMaxTop += mWordPaddingBottom;
                        if (!bDirectNewLine) {
                            nTop = info.mLocationY;
                        }
                    }
                    // Together with the 5-pixel margin, this feeds the height set after the first
                    // draw.
                    if (mViewHeight < info.mLocationY + info.mHeight + 5) {
                        mViewHeight = info.mLocationY + info.mHeight + 5;
                    }
                } else if (szText.equals(mBleakLineWord)) {
                    // A break-word piece forces a new line and forgets any tall control above.
                    nTop += mLineHeight;
                    nTop += mWordPaddingBottom;
                    nLeft = 0;
                    nMaxTop = 0;
                } else {
                    // The first text line fills what is left of the current line and later lines
                    // get the full width. Because nLeft has moved on after each fragment, those
                    // later ones fail the fit check below and wrap.
                    textList = this.getStringDrawList(szText, nViewWidth - nLeft, this.getMeasuredWidth(), p);
                    if (textList != null) {
                        // Text that starts a line clears the tall-control mark, so its wraps go
                        // one line down.
                        if (nLeft == 0) {
                            nMaxTop = 0;
                        }
                        for (int j = 0; j < textList.size(); j++) {
                            p.getTextBounds(textList.get(j), 0, textList.get(j).length(), r);
                            if (r.width() + nLeft >= nViewWidth) {
                                if (nMaxTop != 0) {
                                    nTop = nMaxTop;
                                    nLeft = 0;
                                    nMaxTop = 0;
                                } else {
                                    nTop += mLineHeight;
                                    nTop += mWordPaddingBottom;
                                    nLeft = 0;
                                }
                            }
                            // The baseline sits 5 pixels above the line bottom.
                            canvas.drawText(textList.get(j), nLeft, nTop + mLineHeight - 5, p);
                            // Right padding follows every fragment, including between consecutive
                            // text pieces.
                            nLeft += r.width();
                            nLeft += mWordPaddingRight;
                            if (mViewHeight < nTop + mLineHeight + 5) {
                                mViewHeight = nTop + mLineHeight + 5;
                            }
                        }
                    }
                }
            }
        }
        // Positions are reported only from the second draw on, after the first draw has fixed the
        // height.
        if (mDrawListener != null && !bFirstDraw) {
            mDrawListener.onDrawFinished(mRegisterInfoList);
        }
        // On the first draw, or while the measured height is at most 10, the height becomes the
        // content extent plus 10. The view must have layout params and a relayout listener set
        // before that draw.
        if (bFirstDraw || nViewHeight <= 10) {
            ViewGroup.LayoutParams lp = this.getLayoutParams();
            lp.height = mViewHeight + 10;
            this.setLayoutParams(lp);
            bFirstDraw = false;
            mRelayoutListener.onReLayout(lp.width, lp.height);
        }
    }

    /**
     * Returns a fresh zero-size info, stored nowhere, when the list is missing or nPos is out of
     * range.
     */
    public RichCtrlInfo getRegisterInfo(int nPos) {
        if (mRegisterInfoList == null || mRegisterInfoList.isEmpty())
            return (new RichCtrlInfo());
        if (nPos < 0 || nPos >= mRegisterInfoList.size())
            return (new RichCtrlInfo());
        return mRegisterInfoList.get(nPos);
    }

    /**
     * Both insert methods do nothing until startInsertInfo has created the list.
     */
    public void insertRichCtrlInfo(int nWidth, int nHeight) {
        RichCtrlInfo info = new RichCtrlInfo();
        info.mWidth = nWidth;
        info.mHeight = nHeight;
        if (mRegisterInfoList != null) {
            mRegisterInfoList.add(info);
        }
    }

    public void insertRichCtrlInfo(RichCtrlInfo info) {
        if (mRegisterInfoList != null) {
            mRegisterInfoList.add(info);
        }
    }

    /**
     * Begins a registration pass by creating or emptying the list; later inserts append in marker
     * order.
     */
    public void startInsertInfo() {
        if (mRegisterInfoList == null) {
            mRegisterInfoList = new ArrayList<>();
        } else {
            mRegisterInfoList.clear();
        }
    }

    public void endInsertInfo() {

    }

    public void setBleakLineWord(String szBleaKLineWord) {
        mBleakLineWord = szBleaKLineWord;
    }

    public void setDrawListener(RichMixedTextViewDrawListener l) {
        mDrawListener = l;
    }

    public void setEndWord(String szEndWord) {
        mEndWord = szEndWord;
    }

    public void setLineHeight(int nPXHeight) {
        mLineHeight = nPXHeight;
    }

    public void setRelayoutListener(RichMixedTextViewRelayoutListener l) {
        mRelayoutListener = l;
    }

    public void setStartWord(String szStartWord) {
        mStartWord = szStartWord;
    }

    public void setTextColor(int nColor) {
        mTextColor = nColor;
    }

    /**
     * Rebuilds the pieces from szContent, so the start, end and break words must be set before
     * this call; changing them later has no effect until the content is set again.
     */
    public void setTextContent(String szContent) {
        mContent = szContent;
        if (mContentSplitList == null) {
            mContentSplitList = new ArrayList<>();
        } else {
            mContentSplitList.clear();
        }
        splitContent();
    }

    public void setTextPXSize(int nSize) {
        mTextSize = nSize;
    }

    public void setWordPaddingBottomPX(int nWordPaddingBottom) {
        mWordPaddingBottom = nWordPaddingBottom;
    }

    public void setWordPaddingRightPX(int nWordPaddingRight) {
        mWordPaddingRight = nWordPaddingRight;
    }
}
