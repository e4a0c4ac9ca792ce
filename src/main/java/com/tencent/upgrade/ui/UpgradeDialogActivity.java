/*
 * Shows an upgrade prompt as a dialog-style activity built from an UpgradeStrategy passed in the
 * launching intent. A small state held in action decides what the positive button does. On Wi-Fi
 * the first press starts the download at once. Otherwise the first press swaps the texts to a
 * mobile-data warning, and a second press downloads. The close button reports a cancel and
 * finishes. onCreate finishes at once when the activity is recreated from saved state or the SDK
 * reports it is not initialised, so the views and strategy are set up only on a fresh launch.
 */
package com.tencent.upgrade.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.demo.upgrade.R;
import com.tencent.upgrade.bean.UpgradeStrategy;
import com.tencent.upgrade.core.ReportManager;
import com.tencent.upgrade.core.UpgradeManager;
import com.tencent.upgrade.util.LogUtil;
import com.tencent.upgrade.util.NetworkTypeUtil;
import com.tencent.upgrade.util.SizeUtil;

import java.util.HashMap;
import java.util.Map;

public class UpgradeDialogActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "UpgradeDialogActivity";
    private static final String EXTRA_STRATEGY = "key_strategy";
    // 可升级操作
    public static final int ACTION_UPDATE = 0;
    // 确认下载动作
    private static final int ACTION_CONFIRM_DOWNLOAD = 2;

    private UpgradeStrategy strategy;

    /**
     * Holds the current button state, ACTION_UPDATE or ACTION_CONFIRM_DOWNLOAD. It also serves as
     * the key into buttonTexts.
     */
    private int action;

    private Map<Integer, String> buttonTexts = new HashMap<>();

    private ImageView closeButton;
    private TextView titleView;
    private TextView contentView;
    private TextView positiveButton;

    /**
     * Sets the layout and looks up the views. It must run before bindData and bindListeners, which
     * use these fields.
     */
    private void initViews() {
        setContentView(R.layout.layout_upgrade_dialog);
        closeButton = findViewById(R.id.upgrade_dialog_close_btn);
        titleView = findViewById(R.id.upgrade_title);
        contentView = findViewById(R.id.upgrade_content);
        positiveButton = findViewById(R.id.btn_positive);
    }

    /**
     * 上报取消并且关闭弹窗
     */
    private void reportCancelAndFinish() {
        ReportManager.reportCancel();
        finish();
    }

    /**
     * 开始下载之前对确定按钮点击做处理
     */
    private void onPositiveClickedBeforeDownload() {
        if (NetworkTypeUtil.isConnectWifi()) {
            startDownloadAndFinish();
        } else {
            titleView.setText("检测到当前在非Wifi环境");
            contentView.setText("非Wifi环境下载需要消耗流量,是否继续下载?");
            action = ACTION_CONFIRM_DOWNLOAD;
            positiveButton.setText(buttonTexts.get(ACTION_CONFIRM_DOWNLOAD));
        }
    }

    /**
     * Fills the texts for both states before reading the strategy, then shows its title and
     * description. The strategy extra must be present and carry client info.
     */
    private void bindData() {
        buttonTexts.put(ACTION_UPDATE, "立即更新");
        buttonTexts.put(ACTION_CONFIRM_DOWNLOAD, "确定");
        strategy = (UpgradeStrategy) getIntent().getSerializableExtra(EXTRA_STRATEGY);
        action = ACTION_UPDATE;
        titleView.setText(strategy.getClientInfo().getTitle());
        contentView.setText(strategy.getClientInfo().getDescription());
        positiveButton.setText(buttonTexts.get(action));
    }

    private void bindListeners() {
        positiveButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }


    /**
     * Reached from either button state. It asks the shared UpgradeManager to start the download
     * and then closes the dialog.
     */
    private void startDownloadAndFinish() {
        LogUtil.d(TAG, "start download");
        UpgradeManager.getInstance().startDownload();
        finish();
    }

    /**
     * The strategy is put into the intent as a Serializable extra under EXTRA_STRATEGY and is read
     * back in bindData.
     */
    public static void launch(Context context, UpgradeStrategy strategy) {
        Intent intent = new Intent(context, UpgradeDialogActivity.class);
        intent.putExtra(EXTRA_STRATEGY, strategy);
        //上下文可能不是Activity 需要设置FLAG_ACTIVITY_NEW_TASK flag
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Ignores clicks that arrive after finish() has been called, so a quick second tap cannot
        // report a cancel or start a download twice.
        if (isFinishing()) {
            LogUtil.d(TAG, "activity is Finishing,onClick return");
            return;
        }

        int id = view.getId();

        if (R.id.upgrade_dialog_close_btn == id) {
            reportCancelAndFinish();
        } else if (R.id.btn_positive == id) {
            // For example, on mobile data the first press sees ACTION_UPDATE and shows the
            // warning. The second press sees ACTION_CONFIRM_DOWNLOAD and downloads.
            switch (action) {
                case ACTION_UPDATE:
                    onPositiveClickedBeforeDownload();
                    break;
                case ACTION_CONFIRM_DOWNLOAD:
                    startDownloadAndFinish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean sdkInitialed = UpgradeManager.getInstance().hasInitialedOrNot();
        LogUtil.d(TAG, "onCreate savedInstanceState = " + savedInstanceState
                + ",sdkInitialed = " + sdkInitialed);
        // Either case closes the activity without building the views or wiring the click
        // listeners.
        if (savedInstanceState != null || (!sdkInitialed)) {
            finish();
        } else {
            // Clears the window background here. onStart later sets the dialog shape drawable.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            setContentView(R.layout.layout_upgrade_dialog);
            initViews();
            bindData();
            bindListeners();
        }
    }

    /**
     * Runs on every start, including when onCreate has already called finish. It gives the window
     * the shape background, sets the width to what SizeUtil.dp2px returns for 270 and wraps the
     * height.
     */
    @Override
    public void onStart() {
        Window window = getWindow();
        if (window != null) {
            int width = SizeUtil.dp2px(this, 270);
            window.setBackgroundDrawableResource(R.drawable.dcl_upgrade_shape_dialog);
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        super.onStart();
    }
}
