/*
 * Scans QR codes with a camera view and opens each result as a URL in the web page activity. The
 * camera runs between onStart and onStop, and the view is destroyed in onDestroy. A camera error
 * shows a toast and closes the screen.
 */
package com.tencent.edu.module.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.qrcode.QRCodeView;
import com.tencent.edu.R;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

public class QrCodeActivity extends EduCompatActivity implements QRCodeView.Delegate {


    private QRCodeView qrCodeView;

    public static void start(Context context) {
        Intent intent = new Intent(context, QrCodeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        setCommonActionBar();
        setActionBarTitle("扫码打开链接");
        qrCodeView = (QRCodeView) findViewById(R.id.zxing_view);
        qrCodeView.setDelegate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        qrCodeView.onDestroy();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        ToastUtil.showToast("打开相机失败");
        finish();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        ToastUtil.showLongToast("扫描成功：" + result);
        // The decoded text goes to the web page unchecked. startSpot is called only in onStart, so
        // scanning is set up again when this screen shows after the user returns.
        WebOpenUrlActivity.start(this, result);
    }

    @Override
    protected void onStart() {
        super.onStart();
        qrCodeView.startCamera();
        qrCodeView.startSpot();
    }

    @Override
    protected void onStop() {
        super.onStop();
        qrCodeView.stopCamera();
    }
}
