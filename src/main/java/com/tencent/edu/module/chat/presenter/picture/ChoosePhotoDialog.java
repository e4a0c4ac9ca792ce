/*
 * Wraps a title-less bottom dialog with two rows, take photo and choose from album; a tap on
 * either calls the matching ChoosePhotoListener method, when one is set, and then closes the
 * dialog.
 */
package com.tencent.edu.module.chat.presenter.picture;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.commonview.dialog.EduBottomDialog;

/**
 * 选择图片dialog
 **/
class ChoosePhotoDialog implements View.OnClickListener {
    private Context context;

    private EduBottomDialog dialog;

    private ChoosePhotoListener listener;

    ChoosePhotoDialog(Context context) {
        this.context = context;
        initView();
    }

    /**
     * Runs once from the constructor; both rows get full-width, wrap-content layout params and
     * this object as click listener.
     */
    private void initView() {
        dialog = new EduBottomDialog(context);
        dialog.isShowTitleView(false);
        View dialogView = View.inflate(context, R.layout.layout_choose_photo_dialog, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView takePhotoTv = dialogView.findViewById(R.id.choose_photo_dialog_take);
        takePhotoTv.setLayoutParams(params);
        takePhotoTv.setOnClickListener(this);
        TextView choosePhotoTv = dialogView.findViewById(R.id.choose_photo_dialog_wall);
        choosePhotoTv.setLayoutParams(params);
        choosePhotoTv.setOnClickListener(this);

        dialog.setContentView(dialogView);
    }


    public void close() {
        dialog.close();
    }

    @Override
    public void onClick(View v) {
        // Unknown ids fall through without closing; the two known rows close even when no listener
        // has been set.
        switch (v.getId()) {
            case R.id.choose_photo_dialog_take:
                if (listener != null) {
                    listener.clickTaskPicture();
                }
                close();
                break;

            case R.id.choose_photo_dialog_wall:
                if (listener != null) {
                    listener.clickChoosePicture();
                }
                close();
                break;
            default:
                break;
        }
    }

    public void setCallback(ChoosePhotoListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Releases the bottom dialog and drops the reference, so show and close must not be called
     * afterwards.
     */
    public void uninit() {
        dialog.uninit();
        dialog = null;
    }

    interface ChoosePhotoListener {
        /**
         * 打开相册
         */
        void clickChoosePicture();

        /**
         * 拍照
         */
        void clickTaskPicture();
    }
}
