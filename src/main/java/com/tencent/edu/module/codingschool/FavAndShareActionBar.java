/*
 * Supplies an action bar right side holding a favourite icon and a share button in a horizontal
 * row, pinned to the right and vertically centred. Both clicks go to the inherited listener when
 * one is set. setFav only swaps the icon image. There is no more button, so the style hook does
 * nothing.
 */
package com.tencent.edu.module.codingschool;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.PixelUtil;

public class FavAndShareActionBar extends BaseCustomActionBar {
    private ImageView favImageView;

    public FavAndShareActionBar(Context context) {
        super(context);
    }

    /**
     * Each call builds new views and rebinds favImageView to the newest icon, so setFav works only
     * after this has run.
     */
    @Override
    public View createCustomRightView(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, 1);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
        linearLayout.setLayoutParams(params);

        // 收藏
        favImageView = new ImageView(context);
        favImageView.setImageResource(R.drawable.unfav_icon);
        favImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Fixed 32 dp square; FIT_XY stretches the drawable to fill it.
        ViewGroup.LayoutParams lpFav = new ViewGroup.LayoutParams(PixelUtil.dp2px(32), PixelUtil.dp2px(32));
        favImageView.setLayoutParams(lpFav);
        favImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFavClick();
                }
            }
        });
        linearLayout.addView(favImageView);

        // 分享
        ImageButton shareIcon = new ImageButton(context);
        shareIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        shareIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_share));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 10 margin is in raw pixels, unlike the dp-converted icon size.
        layoutParams.setMargins(10, 0, 0, 0);
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        shareIcon.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        shareIcon.setClickable(true);
        shareIcon.setLayoutParams(layoutParams);
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onShareClick();
                }
            }
        });
        linearLayout.addView(shareIcon);
        return linearLayout;
    }

    @Override
    public void setFav(boolean isFav) {
        // Visual only; no favourite state is kept in this class.
        favImageView.setImageResource(isFav ? R.drawable.befav_icon : R.drawable.unfav_icon);
    }

    @Override
    public void setMoreButtonStyle(int backButtonStyle) {
    }
}
