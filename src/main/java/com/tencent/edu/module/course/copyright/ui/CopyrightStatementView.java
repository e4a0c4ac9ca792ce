package com.tencent.edu.module.course.copyright.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.course.detail.model.CourseCopyrightEntity;

/**
 * 版权声明展示
 */
public class CopyrightStatementView extends LinearLayout {

    private static final String TAG = "CopyrightStatementView";
    /**
     * Once set true it stays true, since no call in this class clears it.
     */
    private boolean enabled = false;
    private TextView contentView;

    public CopyrightStatementView(Context context) {
        this(context, null);
    }

    public CopyrightStatementView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CopyrightStatementView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_copyright_statement, this, true);
        contentView = findViewById(R.id.id_copyright_content);
    }

    /**
     * 是否能展示版权声明控件
     */
    public boolean isCopyrightEnable() {
        // The null check on contentView runs first, so getText is never called on a missing view.
        boolean enable = enabled && contentView != null;
        return enable && !TextUtils.isEmpty(contentView.getText());
    }

    public void setCopyright(CourseCopyrightEntity copyrightEntity) {
        LogUtils.d(TAG, "setCopyright : " + (copyrightEntity != null ? copyrightEntity : ""));
        // Null, empty or closed entities leave the view's previous text and flag unchanged.
        if (copyrightEntity == null || TextUtils.isEmpty(copyrightEntity.copyRight)) {
            return;
        }
        if (copyrightEntity.isStatementOpen()) {
            enabled = true;
            if (contentView != null) {
                contentView.setText(copyrightEntity.copyRight);
            }
        }
    }

}
