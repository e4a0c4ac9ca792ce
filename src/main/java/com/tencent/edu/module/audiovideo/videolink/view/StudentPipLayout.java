/*
 * Shows one student's tile in a picture-in-picture view. The tile holds a container for live
 * rendering, a still-frame image, a round avatar, a nickname and a microphone level icon. Callers
 * switch between these through showVideo, which trades the avatar for the rendering container, and
 * showVideoFrameIv, which puts a still bitmap in place of both. audioOn and videoOn are plain
 * flags written by setMikeOpen and setVideo and read back by hasAudio and isVideo; they never
 * change the views by themselves. Construction inflates the layout and starts in avatar mode.
 */
package com.tencent.edu.module.audiovideo.videolink.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.BitmapDisplayOptionMgr;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.widget.RoundImageView;
import com.tencent.edu.utils.EduLog;

public class StudentPipLayout extends RelativeLayout {

    private static final String TAG = "StudentPipLayout";

    /**
     * Handed out through getStudentPipRootView; it is shown only in video mode and hidden again
     * whenever a still frame or the avatar takes over.
     */
    private FrameLayout glRootView;
    private ImageView videoFrameIv;
    private TextView nicknameTv;
    private ImageView mikeIv;
    private RoundImageView headerIv;
    private View rootView;

    private String account;
    private String accountMd5;

    /**
     * Defaults: audio counts as on and video as off until setMikeOpen or setVideo change them.
     */
    private boolean audioOn = true;
    private boolean videoOn = false;
    private String imgUrl;

    /**
     * Microphone level icons, indexed directly by setMikeImg; the valid indices are 0 through 7.
     */
    final private int[] mikeImgs = {R.drawable.mike0, R.drawable.mike1, R.drawable.mike2, R.drawable.mike3,
            R.drawable.mike4, R.drawable.mike5, R.drawable.mike6, R.drawable.mike7};

    public StudentPipLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public StudentPipLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    /**
     * This is the only constructor that sets the account before initViews, so the account-tagged
     * logs of the first setHeaderVisible and setGLRootViewVisible calls carry it; the other two
     * constructors leave it null until setAccount is called.
     */
    public StudentPipLayout(@NonNull Context context, String account, String accountMd5) {
        super(context);
        this.account = account;
        this.accountMd5 = accountMd5;
        initViews(context);
    }

    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_student_pip, this);
        glRootView = (FrameLayout) rootView.findViewById(R.id.studentPipGLRootView);
        nicknameTv = (TextView) rootView.findViewById(R.id.nicknameTv);
        mikeIv = (ImageView) rootView.findViewById(R.id.mikeIv);
        headerIv = (RoundImageView) rootView.findViewById(R.id.iv_header);
        videoFrameIv = (ImageView) rootView.findViewById(R.id.videoFrameIv);
        // Forces avatar mode at start: the avatar is visible and the rendering container is gone,
        // while the still-frame image keeps whatever visibility the layout file gives it.
        showVideo(false);
    }

    public String getAccount() {
        return account;
    }

    public String getAccountMd5() {
        return accountMd5;
    }

    public boolean getHeaderVisible() {
        return headerIv.getVisibility() == View.VISIBLE;
    }

    public FrameLayout getStudentPipRootView() {
        return glRootView;
    }

    public boolean hasAudio() {
        return audioOn;
    }

    public boolean isVideo() {
        return videoOn;
    }

    /**
     * Returning true for every event keeps touches from reaching the child views and routes them
     * to this layout's own onTouchEvent instead.
     */
    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountMd5(String accountMd5) {
        this.accountMd5 = accountMd5;
    }

    public void setGLRootViewVisible(boolean visible) {
        EduLog.d(TAG, "%s setGLRootViewVisible ：%s", account, visible);
        glRootView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setHeaderVisible(boolean visible) {
        EduLog.d(TAG, "%s setHeaderVisible ： %s", account, visible);
        headerIv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        showHeadImage(imgUrl);
    }

    /**
     * imgIndex indexes mikeImgs directly, so any value outside 0..7 throws
     * ArrayIndexOutOfBoundsException; for example, 3 shows mike3.
     */
    public void setMikeImg(int imgIndex) {
        mikeIv.setImageResource(mikeImgs[imgIndex]);
    }

    /**
     * Opening resets the icon to the lowest level, mike0, and closing swaps in the closed icon;
     * later setMikeImg calls are not blocked while closed.
     */
    public void setMikeOpen(boolean open) {
        audioOn = open;
        if (open) {
            mikeIv.setImageResource(R.drawable.mike0);
        } else {
            mikeIv.setImageResource(R.drawable.ic_mike_close);
        }
    }

    /**
     * A null or empty name falls back to a fixed default label.
     */
    public void setNickname(String nickname) {
        if (TextUtils.isEmpty(nickname)) {
            nicknameTv.setText("学员");
        } else {
            nicknameTv.setText(nickname);
        }
    }

    /**
     * Only records the flag for isVideo; call showVideo to change what is displayed.
     */
    public void setVideo(boolean video) {
        videoOn = video;
    }

    public void setVideoFrameVisible(boolean visible) {
        EduLog.i(TAG, "%s setVideoFrameVisible ：%s", account, visible);
        videoFrameIv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Loads the url into the avatar with circle options, using the hand-up drawable as the default
     * image.
     */
    public void showHeadImage(String firstFrameUrl) {
        ImageLoaderProxy.displayImage(firstFrameUrl,
                headerIv, BitmapDisplayOptionMgr.getCircleImageOptions(R.drawable.ic_hand_up_default));
    }

    /**
     * 显示/隐藏 视频画面
     *
     * @param show true: 显示画面，隐藏头像 false: 隐藏画面，显示头像
     */
    public void showVideo(boolean show) {
        EduLog.d(TAG, "showVideo :" + show);
        setHeaderVisible(!show);
        // Showing video also hides any still frame. Hiding video leaves the frame as it was, so a
        // frame set by showVideoFrameIv can stay visible together with the avatar.
        if (show) {
            setVideoFrameVisible(false);
        }
        setGLRootViewVisible(show);
    }

    /**
     * A null bitmap falls back to the avatar and leaves the frame image's visibility unchanged,
     * while a non-null one replaces the avatar. In both cases the rendering container is hidden.
     */
    public void showVideoFrameIv(Bitmap bitmap) {
        if (bitmap == null) {
            LogUtils.i(TAG, "%s showVideoFrameIv : bitmap is null, setHeaderVisible", account);
            setHeaderVisible(true);
        } else {
            videoFrameIv.setImageBitmap(bitmap);
            setHeaderVisible(false);
            setVideoFrameVisible(true);
        }
        setGLRootViewVisible(false);
    }
}
