/*
 * Floating icon view that inflates a layout with a clickable image and a close button, and hides
 * itself on logout or when closed. The constructor registers a logout observer, and destroy
 * unregisters it. Both the close button and the logout event hide the view before calling destroy.
 * Listeners given to setOnClickListener go to the inner image rather than the frame, and
 * startAnimation slides the icon sideways by 135 dp.
 */
package com.tencent.edu.module.welfare;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.PixelUtil;

/**
 * 新版享学卡浮动图标组件
 */

public class EnjoyStudyCardFloatView extends FrameLayout {
    private static final String TAG = "NewUserPendantView";

    public static final String ICON_KEY = "icon";
    private Context context;
    private ImageView gifImage;
    private ImageView closeImage;

    /**
     * Field initializers run before the constructor body, so the observer already exists when
     * registerLoginoutObserver adds it.
     */
    private EventObserver loginoutObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            if ("ev_Loginout".equals(key)) {
                setVisibility(GONE);
                destroy();
            }
        }
    };

    public EnjoyStudyCardFloatView(Context context) {
        this(context, null);
    }

    public EnjoyStudyCardFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnjoyStudyCardFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        registerLoginoutObserver();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_new_user_pendant_view, this);

        gifImage = findViewById(R.id.img_gif);

        closeImage = findViewById(R.id.close_pendant);
        // Closing hides the view, reports close type 1 to the server, then unregisters the logout
        // observer.
        closeImage.setOnClickListener(v -> {
            setVisibility(GONE);
            reportCloseClicked();
            destroy();
        });
    }

    private void registerLoginoutObserver() {
        EventMgr.getInstance().addEventObserver("ev_Loginout", loginoutObserver);
    }

    private void reportCloseClicked() {
        WelfarePresenter.reportCloseWelfare(1);
    }

    public void destroy() {
        // Only the observer is dropped; the view stays in its parent, hidden by the callers above.
        EventMgr.getInstance().delEventObserver("ev_Loginout", loginoutObserver);
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // Before initViews has run, gifImage is null and the listener is dropped.
        if (gifImage == null) {
            return;
        }
        gifImage.setOnClickListener(onClickListener);
    }

    /**
     * 浮标的平移动画
     *
     * @param in 1，向右平移 135dp
     *           0，从右侧 135dp 处移回原位
     */
    public void startAnimation(int in) {
        TranslateAnimation animation;
        // For example, 1 slides from 0 to 135 dp to the right and 0 slides back from there; any
        // other value does nothing.
        if (in == 1) {
            animation = new TranslateAnimation(0f, PixelUtil.dp2px(135.0F), 0f, 0f);
        } else if (in == 0) {
            animation = new TranslateAnimation(PixelUtil.dp2px(135.0F), 0f, 0f, 0f);
        } else {
            return;
        }
        animation.setDuration(500);
        animation.setFillEnabled(true);
        // Fill-after keeps the view at the end offset once the 500 ms run ends, instead of
        // snapping back.
        animation.setFillAfter(true);
        startAnimation(animation);
    }

}
