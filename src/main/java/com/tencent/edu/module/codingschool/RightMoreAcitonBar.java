/*
 * Supplies a right side holding only a more button inflated from a layout resource, with clicks
 * forwarded to onMoreClick. Its icon is chosen from the inherited style field.
 */
package com.tencent.edu.module.codingschool;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.tencent.edu.R;
import com.tencent.edu.kernel.AppRunTime;

/**
 *   右上角更多按钮
 */
public class RightMoreAcitonBar extends BaseCustomActionBar {

    private ImageButton moreButton;

    public RightMoreAcitonBar(Context context) {
        super(context);
    }

    @Override
    public View createCustomRightView(Context context) {
        // Inflated with the application context. The button is kept so that setMoreButtonStyle can
        // restyle it.
        LinearLayout moreButtonLayout = (LinearLayout) View.inflate(AppRunTime.getApplicationContext(), R.layout.view_more_btn, null);
        moreButton = (ImageButton) moreButtonLayout.findViewById(R.id.btn_more);
        moreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClick();
                }
            }

        });
        return moreButtonLayout;
    }

    /**
     * The argument is not used; the switch reads the field instead. Style 0 gives a white icon, 1
     * and 2 give black, and any other value leaves the icon unchanged. Before
     * createCustomRightView runs, this does nothing.
     */
    @Override
    public void setMoreButtonStyle(int backButtonStyle) {
        if (moreButton == null) {
            return;
        }
        // 图标按父类当前保存的样式选择
        switch (this.backButtonStyle) {
        case 0:
            moreButton.setImageResource(R.drawable.icon_more_white);
            break;
        case 1:
            moreButton.setImageResource(R.drawable.icon_more_black);
            break;
        case 2:
            moreButton.setImageResource(R.drawable.icon_more_black);
            break;
        default:
            break;
        }
    }

    @Override
    public void setFav(boolean isFav) {
    }
}
