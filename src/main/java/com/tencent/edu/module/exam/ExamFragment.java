/*
 * Base class for one exam question page. It gives subclasses shared helpers to check a question's
 * resource list, reorder it, and size inline rich content before drawing. Subclasses must supply
 * saveAnswer and a way to register a next-question callback. They can override the page-selected
 * and page-passed hooks, which do nothing here. parseResources turns tagged placeholders in
 * question text into resources in display order, and buildRichCtrlInfo gives each resource a width
 * and height based on its type.
 */
package com.tencent.edu.module.exam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import androidx.fragment.app.Fragment;
import android.view.WindowManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.widget.MixedTextView.MixedTextHelper;
import com.tencent.edu.commonview.widget.MixedTextView.RichCtrlInfo;
import com.tencent.edu.module.exam.data.ExamImageLoader;
import com.tencent.edu.module.exam.data.ExamInfoFetcher;
import com.tencent.edu.module.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class ExamFragment extends Fragment {
    /**
     * Built once per fragment in the constructor. It shows the default exam icon while loading,
     * for an empty URI and on failure, caches both in memory and on disk, and decodes with RGB_565
     * and integer subsampling.
     */
    private DisplayImageOptions displayOptions;

    public ExamFragment() {
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(
                R.drawable.exam_image_default_icon).showImageForEmptyUri(
                R.drawable.exam_image_default_icon).showImageOnFail(
                R.drawable.exam_image_default_icon).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(false)
                .build();
    }

    public abstract void setNextClickListener(INextClickCallback callback);

    public abstract void saveAnswer();

    /**
     * Empty hook for subclasses to override; by default it does nothing.
     */
    public void onPageSelected() {
    }

    public void onPagePassed() {
    }


    /**
     * 列表中有空项或类型为 2、3 的资源时返回 false
     *
     * @param resources 资源列表，可为空
     * @return 是否检查成功
     */
    protected boolean checkResources(List<ExamInfoFetcher.RESOURCES> resources) {
        // A null list passes the check. Any null entry, or any entry of type 2 or 3, fails it at
        // once.
        if (resources != null) {
            for (ExamInfoFetcher.RESOURCES res : resources) {
                if (res == null) return false;
                if (res.mType == 2 || res.mType == 3)
                    return false;
            }
        }
        return true;
    }


    protected ArrayList<ExamInfoFetcher.RESOURCES> parseResources(
            String content,
            ArrayList<ExamInfoFetcher.RESOURCES> resources,
            String leftTag,
            String rightTag) {
        // Walks the split pieces in order and keeps only those wrapped in both tags. For example,
        // with tags "[" and "]", the piece "[2]" yields "2" and adds resources.get(2). The result
        // can repeat or leave out entries of resources.
        ArrayList<String> subs = MixedTextHelper.splitContent(content, leftTag, rightTag);
        ArrayList<ExamInfoFetcher.RESOURCES> newRes = new ArrayList<ExamInfoFetcher.RESOURCES>();
        if (subs != null && !subs.isEmpty()) {
            for (String ss : subs) {
                boolean re = ss.startsWith(leftTag) && ss.endsWith(rightTag);
                if (re) {
                    String indexStr = ss.substring(leftTag.length(), ss.lastIndexOf(rightTag));
                    try {
                        int index = Integer.parseInt(indexStr);
                        newRes.add(resources.get(index));
                    } catch (Exception e) {
                        e.printStackTrace();
                        return resources;
                    }
                }
            }
        }
        return newRes;
    }


    protected RichCtrlInfo buildRichCtrlInfo(long examId, ExamInfoFetcher.RESOURCES resource,
                                             Context context, int lineHeightInSp, int height, int width) {
        // Any type other than 1, 4 and 5 keeps the 0 by 0 size.
        RichCtrlInfo info = new RichCtrlInfo();
        info.mWidth = 0;
        info.mHeight = 0;
        switch (resource.mType) {
            case 1:
                String oldKey = resource.mRes;
                // The stored image size is tripled, so a 200 by 100 image becomes 600 by 300.
                // Without a context, this size is returned as it is.
                info.mWidth = ExamImageLoader.getImageWidth(examId, oldKey) * 3;
                info.mHeight = ExamImageLoader.getImageHeight(examId, oldKey) * 3;
                if (context == null)
                    break;

                // If either side is unknown, both sides take the default icon's intrinsic size.
                if (info.mWidth == 0 || info.mHeight == 0) {
                    if (context != null) {
                        Drawable d = context.getResources().getDrawable(R.drawable.exam_image_default_icon);
                        info.mWidth = d.getIntrinsicWidth();
                        info.mHeight = d.getIntrinsicHeight();
                    }
                }

                WindowManager wm = (WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE);
                int displaywidth = (int) (wm.getDefaultDisplay().getWidth() * 0.8);


                // Caps the width at 80% of the screen and scales the height to keep the aspect
                // ratio. On a 720 px wide screen the cap is 576, so 600 by 300 becomes 576 by 288.
                if (info.mWidth > displaywidth) {
                    info.mHeight = info.mHeight * displaywidth / info.mWidth;
                    info.mWidth = displaywidth;
                }

                LogUtils.d("ExamFragment", "image width:%d, height:%d", info.mWidth, info.mHeight);
                break;
            case 4:
                // Type 4 gets a 1 by 1 size.
                info.mWidth = 1;
                info.mHeight = 1;
                break;
            case 5:
                // The default width is four line heights converted to pixels, and a positive width
                // argument replaces it. The height is always the value passed in.
                info.mWidth = Utils.sp2px(lineHeightInSp) * 4;
                info.mHeight = height;
                if (width > 0)
                    info.mWidth = width;
                break;
        }

        return info;
    }

    public interface INextClickCallback {
        public abstract void onNextClick();
    }
}
