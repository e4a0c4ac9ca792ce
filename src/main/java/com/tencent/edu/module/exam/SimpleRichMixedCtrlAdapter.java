/*
 * Feeds a rich mixed text view with one exam question's text and its inline controls, built from a
 * list of RESOURCES. setData stores the text and the list, and getCtrlCount, getCtrlInfo and
 * getView all index into that same list, so control i is always sized and built from the same
 * resource. An mType of 1 becomes an ImageView loaded through the universal image loader, 4 a bare
 * View, and 5 a single-line EditText tagged with the resource's mRID. Any other type gets a
 * zero-size info and a null view.
 */
package com.tencent.edu.module.exam;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.widget.MixedTextView.RichCtrlInfo;
import com.tencent.edu.commonview.widget.MixedTextView.RichMixedCtrlAdapter;
import com.tencent.edu.module.exam.data.ExamImageLoader;
import com.tencent.edu.module.exam.data.ExamInfoFetcher.RESOURCES;
import com.tencent.edu.module.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class SimpleRichMixedCtrlAdapter extends RichMixedCtrlAdapter {
    public static final int TEXT_SIZE = 16;
    public static final int CTRL_HEIGHT = 60;
    public static final int WORD_PADDING_RIGHT = 7;
    public static final int WORD_PADDING_BOTTOM = 20;

    public static final String TEXT_COLOR = "#188eee";
    private String textContent = "";
    private String startWord = "$#";
    private String endWord = "$#";
    private String breakLineWord = "&#";
    private Context context = null;
    private long qid = 0;
    HashMap<Integer, String> answerMap = null;
    private List<RESOURCES> resourceList = null;//显示的widget

    public SimpleRichMixedCtrlAdapter(long qid, Context context) {
        this.context = context;
        this.qid = qid;
    }

    /**
     * A null list leaves the previously stored list in place rather than clearing it, while the
     * text is always replaced.
     */
    public void setData(String str, List<RESOURCES> list) {
        textContent = str;
        if (list != null) {
            resourceList = list;
        }
    }


    /**
     * Reports 0 until setData has received a non-null list.
     */
    @Override
    public int getCtrlCount() {
        if (resourceList != null) {
            return resourceList.size();
        } else {
            return 0;
        }
    }

    @Override
    public String getTextContent() {
        return textContent;
    }

    @Override
    public String getStartWord() {
        return startWord;
    }

    @Override
    public String getEndWord() {
        return endWord;
    }

    @Override
    public String getBreakLineWord() {
        return breakLineWord;

    }

    /**
     * Passing -1 as the default width keeps a blank at its font-based width, and CTRL_HEIGHT (60)
     * becomes its height; index must be within the list last given to setData.
     */
    @Override
    public RichCtrlInfo getCtrlInfo(int index) {
        RESOURCES res = resourceList.get(index);
        RichCtrlInfo ctrlInfo = null;
        if (res.mType == 5) {
            ctrlInfo = createCtrlInfo(qid, res, context, TEXT_SIZE, CTRL_HEIGHT, -1);
        } else {
            ctrlInfo = createCtrlInfo(qid, res, context, TEXT_SIZE, CTRL_HEIGHT, -1);
        }
        return ctrlInfo;
    }

    /**
     * Computes the pixel size reserved for one control from its resource type; anything left
     * unmatched stays at 0 x 0.
     */
    private RichCtrlInfo createCtrlInfo(long qID, RESOURCES res, Context context, int fontSizeDP, int defaultHeight, int defaultWidth) {
        RichCtrlInfo info = new RichCtrlInfo();
        info.mWidth = 0;
        info.mHeight = 0;
        // Without a context neither the screen width nor the fallback drawable can be read, so the
        // info stays 0 x 0.
        if (context == null) {
            return info;
        }
        switch (res.mType) {
            case 5: // 填空输入框
                // Four characters wide at the given font size: if sp2px(16) returned 48, the blank
                // would reserve 192 px; a positive defaultWidth overrides this.
                info.mWidth = Utils.sp2px(fontSizeDP) * 4;
                info.mHeight = defaultHeight;
                if (defaultWidth > 0) {
                    info.mWidth = defaultWidth;
                }
                break;
            case 1: // 图片
                String fileName = res.mRes;
                // The loader's stored size is tripled; a 0 from either dimension means no size is
                // known yet and triggers the fallback below.
                info.mWidth = 3 * ExamImageLoader.getImageWidth(qID, fileName);
                info.mHeight = 3 * ExamImageLoader.getImageHeight(qID, fileName);
                if (info.mWidth == 0 || info.mHeight == 0) {
                    if (context != null) {
                        Resources resources = context.getResources();
                        // Falls back to the intrinsic size of the same drawable getView shows
                        // while loading, for an empty URI or on failure, so the reserved space
                        // matches that image.
                        Drawable drawable = resources.getDrawable(2130837832);
                        info.mWidth = drawable.getIntrinsicWidth();
                        info.mHeight = drawable.getIntrinsicHeight();
                    }
                }
                WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();// 手机屏幕的宽度
                // Caps the width at 80% of the screen and scales the height by the same ratio: on
                // a 1080 px screen the cap is 864, so a 400 x 300 image (1200 x 900 after
                // tripling) becomes 864 x 648; mWidth is above the cap here, so the division
                // cannot be by zero.
                int maxWidth = (int)(width * 0.8);
                if (info.mWidth > maxWidth) {// 屏幕宽度的80%
                    info.mHeight = info.mHeight * maxWidth / info.mWidth;
                    info.mWidth = maxWidth;
                }
                LogUtils.d("ExamFragment","image width:%d, height:%d",info.mWidth, info.mHeight);
                break;
            case 4: // 空占位
                // A 1 x 1 size keeps the placeholder in the layout while taking almost no room.
                info.mWidth = 1;
                info.mHeight = 1;
                break;
            default:
                break;
        }
        return info;
    }

    /**
     * A non-null v is handed back as is, without being rebound to the resource at index; widgets
     * are built only when v is null.
     */
    @Override
    public View getView(int index, View v) {
        if (v == null) {
            RESOURCES res = resourceList.get(index);
            View view = null;
            switch (res.mType) {
                case 1:
                    // 创建默认的ImageLoader配置参数
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .showImageOnLoading(2130837832)
                            .showImageForEmptyUri(2130837832)
                            .showImageOnFail(2130837832)
                            .cacheInMemory(true)
                            .cacheOnDisk(true)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                            .considerExifParams(false)
                            .build();

                    ImageView imgView = new ImageView(context);
                    view = imgView;
                    imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    ImageLoader.getInstance().displayImage(res.mRes, imgView, options);
                    break;
                case 4:
                    view = new View(context);
                    break;
                case 5:
                    EditText editText = new EditText(context);
                    view = editText;
                    editText.setTextSize(TEXT_SIZE);
                    editText.setTextColor(Color.parseColor(TEXT_COLOR));
                    editText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ckc_exam_answer_input_state_selector));
                    editText.setIncludeFontPadding(false);
                    editText.setGravity(Gravity.CENTER);
                    editText.setHeight(CTRL_HEIGHT);
                    editText.setSingleLine(true);
                    editText.setPadding(20, 0,20, -10);
                    // The tag carries the resource's mRID, the same id
                    // SubQuestionFragment.submitBlank uses as its key into blankAnswers.
                    editText.setTag(new Integer(res.mRID));
                    editText.addTextChangedListener(new BlankInputWatcher(this, editText));
                    break;
                // Unknown types return a null view.
                default:
                    break;
            }
            return view;
        }
        return v;
    }
}
