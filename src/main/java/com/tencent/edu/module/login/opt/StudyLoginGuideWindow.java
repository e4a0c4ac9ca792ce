/*
 * Non-focusable, wrap-content popup that invites the user to log in; the constructor inflates the
 * layout and wires its buttons before applying the window settings. The title and logo depend on
 * LoginGuideMgr.isFirstShow, and the logo shown on later showings loses its bottom margin. Close
 * records through LoginGuideMgr that the user closed the guide, then leaves dismissal to the
 * callback, or dismisses the popup itself when there is none. The login text forwards to the
 * callback's doLogin.
 */
package com.tencent.edu.module.login.opt;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.login.mgr.LoginGuideMgr;

public class StudyLoginGuideWindow extends PopupWindow {
    private static final String TAG = "StudyLoginGuideWindow";
    private Context context;
    private View contentView;
    private TextView loginText;
    private View closeButton;
    private ImageView logoImage;
    private TextView titleText;
    private WindowCallback callback;

    public StudyLoginGuideWindow(Context context, WindowCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        // initViews must run first, because setupWindow installs contentView as the window
        // content.
        initViews(context);
        setupWindow();
    }

    private void handleLogin() {
        LogUtils.d(TAG, "guide handleLogin");
        if (callback != null) {
            callback.doLogin();
        }
    }

    private void initViews(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.window_study_guide, null);
        closeButton = contentView.findViewById(R.id.id_close);
        titleText = (TextView) contentView.findViewById(R.id.id_title);
        loginText = (TextView) contentView.findViewById(R.id.id_login);
        logoImage = (ImageView) contentView.findViewById(R.id.id_guide_logo);
        // Read once at construction, so the text and logo do not change while this instance lives.
        boolean isFirstShow = LoginGuideMgr.isFirstShow();
        titleText.setText(this.context.getString(isFirstShow ? R.string.login_guide_study_no_granted :
                R.string.login_guide_study_granted));
        logoImage.setImageResource(isFirstShow ? R.drawable.ic_study_login_guide_logo :
                R.drawable.ic_study_login_guide_logo_not_first);
        if (!isFirstShow) {
            ViewGroup.LayoutParams layoutParams = logoImage.getLayoutParams();
            // The margin is reset only when the logo sits in a LinearLayout; other parents keep
            // their margins.
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) layoutParams).bottomMargin = 0;
                logoImage.setLayoutParams(layoutParams);
            }
        }
        closeButton.setOnClickListener(v -> {
            LoginGuideMgr.setIsUserClose(true);
            // With a callback, closing is left to onDismiss; this popup calls dismiss itself only
            // when no callback was given.
            if (callback != null) {
                callback.onDismiss();
            } else {
                StudyLoginGuideWindow.this.dismiss();
            }
        });
        loginText.setOnClickListener(v -> handleLogin());
    }

    private void setupWindow() {
        // 设置布局
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.mypopwindow_anim_style);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not focusable and not outside-touchable, so touches outside reach the screen below and
        // do not close the popup.
        setFocusable(false);
        setOutsideTouchable(false);
    }

    /**
     * Implemented by the host: doLogin runs on a tap of the login text, onDismiss on a tap of the
     * close button.
     */
    public interface WindowCallback {
        void doLogin();

        void onDismiss();
    }

}
