/*
 * Shows a list of bitmaps as full-size pages in a ViewPager kept in step with a PicChoicer strip:
 * picking in the strip moves the pager, and paging selects in the strip. The owner supplies the
 * list through setBitmaps, marks pages as ready with setIsInited, and calls refresh after
 * replacing list entries. The next button hands the chosen bitmap to CutCoverActivity through a
 * static field, but only for a page marked ready. A result code of 0 from that screen finishes the
 * host activity.
 */
package com.tencent.edu.module.ridewind.editCover.picchoice;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.ToastUtil;
import com.tencent.edu.module.ridewind.editCover.piccut.CutCoverActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragementSysCut extends Fragment {

    private View rootView;

    private PicChoicer picChoicer;
    private ViewPager viewPager;
    private ImageView backButton;
    private Button nextButton;

    private Uri coverUri;
    private List<Bitmap> bitmaps;

    private int selectedIndex = 0;
    private int pageIndex = 0;
    private List<ImageView> imageViews;
    /**
     * Maps page index to readiness; an index with no entry counts as not ready.
     */
    private Map<Integer, Boolean> initedMap = new HashMap<>();

    private void initViews() {
        picChoicer = rootView.findViewById(R.id.pic_choice_view);
        viewPager = rootView.findViewById(R.id.vp_content);
        nextButton = rootView.findViewById(R.id.btn_next_step);
        backButton = rootView.findViewById(R.id.iv_back);
        // The back listener is set before the null check, so back works even when no bitmaps have
        // arrived.
        backButton.setOnClickListener(v -> getActivity().finish());
        // Without bitmaps only the views are looked up; the pages are built on a later call once a
        // list is set.
        if (bitmaps == null) {
            return;
        }
        imageViews = new ArrayList<>(bitmaps.size());
        // One LayoutParams instance is shared by every page view.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);


        for (Bitmap bitmap : bitmaps) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageBitmap(bitmap);
            imageView.setLayoutParams(linearLayoutParams);
            imageViews.add(imageView);
        }


        PagerAdapter pagerAdapter =
                new PagerAdapter() {
                    @Override
                    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                        // Each page object is the ImageView itself, so identity comparison is
                        // enough.
                        return view == o;
                    }

                    @Override
                    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                        container.removeView((ImageView) object);
                    }

                    @Override
                    public int getCount() {
                        return imageViews.size();
                    }

                    @NonNull
                    @Override
                    public Object instantiateItem(@NonNull ViewGroup container, int position) {
                        // The same prebuilt ImageViews are reused: added to the container when
                        // instantiated and removed again in destroyItem.
                        container.addView(imageViews.get(position));
                        return imageViews.get(position);
                    }
                };
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        picChoicer.setImageList(bitmaps);
        // Both indexes are set only here; moving the pager then fires onPageSelected, which
        // selects the same position in the strip.
        picChoicer.setSelectListener((position) -> {
            pageIndex = position;
            selectedIndex = position;
            viewPager.setCurrentItem(position);
        });

        nextButton.setOnClickListener(
                v -> {
                    // The null check covers indexes never passed to setIsInited; tapping next on a
                    // page whose frame has not arrived does nothing.
                    if (initedMap.get(pageIndex) != null && initedMap.get(pageIndex)) {
                        Intent intent = new Intent(getContext(), CutCoverActivity.class);
                        // The bitmap travels through a static field instead of the intent, so it
                        // must be set before the activity starts.
                        CutCoverActivity.sourceBitmap = bitmaps.get(selectedIndex);
                        startActivityForResult(intent,0);
                    }
                }
        );


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                picChoicer.select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is Activity.RESULT_CANCELED; on that code the host activity closes, and any other code
        // leaves the picker open.
        if (resultCode == 0) {
            getActivity().finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView must be inflated before initViews, which looks up every child view inside it.
        rootView = inflater.inflate(R.layout.pic_choicer, container, false);
        initViews();
        return rootView;
    }

    public void refresh() {
        // Only the bitmap at pageIndex is checked; if it is null or recycled, no page is updated.
        Bitmap bitmap = bitmaps.get(pageIndex);
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        picChoicer.invalidate();
        // Reassigns every bitmap to both the strip and the pages by index, so the list and
        // imageViews must be the same length.
        for (int i = 0; i < bitmaps.size(); ++i) {
            picChoicer.setBitmapByPosition(i, bitmaps.get(i));
            imageViews.get(i).setImageBitmap(bitmaps.get(i));
        }
    }


    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
        // When the view is not yet built or the list is empty, the list is only stored and a
        // failure toast is shown if a context is attached; otherwise the pages are rebuilt from
        // the new list.
        if (rootView == null || bitmaps == null || bitmaps.size() == 0) {
            if (getContext() != null) {
                ToastUtil.shortToast(getActivity(), "当前封面截取失败，请从相册选择上传图片");
            }
        } else {
            initViews();
        }
    }

    public void setIsInited(int index, boolean isInited) {
        initedMap.put(index, isInited);
    }

}
