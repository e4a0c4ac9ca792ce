/*
 * Creates a home-screen shortcut that opens a URL, with an icon built from a downloaded logo.
 * createDeskTopShortCut checks the three fields, shows a toast if a shortcut with the same name is
 * already listed, and otherwise asks the user to confirm in a dialog. On confirm the logo is
 * loaded. On a worker thread it is then scaled to 100x100, stamped with a 40x40 badge in its
 * bottom-right corner, and cut to a round mask. The finished icon returns to the UI thread for
 * addShortcut, which hands off to ShortcutUtils, shows a permission hint dialog, and checks one
 * second later whether the launcher lists the shortcut.
 */
package com.tencent.edu.module.desktopshortcut;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.misc.ParamRunnable;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.AppRunTime;

public class DeskTopShortCut {
    private static final String TAG = "DeskTopShortCut";

    /**
     * Final icon size in pixels before masking. scaleBitmap scales each axis on its own to reach
     * exactly these values.
     */
    private static final int ICON_WIDTH = 100;
    private static final int ICON_HEIGHT = 100;
    /**
     * Badge size in pixels. On the 100x100 icon it covers the bottom-right 40x40 square.
     */
    private static final int WATERMARK_WIDTH = 40;
    private static final int WATERMARK_HEIGHT = 40;

    private String shortcutName;
    private String targetUrl;
    private String logoUrl;

    public DeskTopShortCut(String name, String url, String logo) {
        shortcutName = name;
        targetUrl = url;
        logoUrl = logo;
    }

    public void createDeskTopShortCut() {
        if (TextUtils.isEmpty(shortcutName) || TextUtils.isEmpty(targetUrl) || TextUtils.isEmpty(logoUrl)) {
            LogUtils.w(TAG, "shortcut name:" + shortcutName + " tencenturl:" + targetUrl + " logourl:" + logoUrl);
            return;
        }

        // The application context is what the later callbacks capture for resources and the
        // existence check. The dialogs use the current Activity.
        final Context context = AppRunTime.getInstance().getApplication().getApplicationContext();
        // Only the name is checked. If the launcher's data cannot be read, hasShortCut returns
        // false and the flow goes on to the dialog.
        if (ShortcutUtils.hasShortCut(AppRunTime.getInstance().getApplication(), new String[]{shortcutName})) {
            Tips.showShortToast(R.string.exit_shortcut);
            return;
        }

        EduCustomizedDialog dialog = DialogUtil.createCustomizedDialog(AppRunTime.getInstance().getCurrentActivity(),
                R.layout.layout_shortcut_content,
                context.getString(R.string.ok),
                context.getString(R.string.cancel),
                new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, EduCustomizedDialog.DialogBtn dialogBtn) {
                        dialogInterface.dismiss();
                        // Loading is asynchronous and only the completion callback is overridden,
                        // so a failed load ends the flow without any message.
                        ImageLoaderProxy.loadImage(logoUrl, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                //将logo按比例缩放，加上角标，再生成圆角图，作为桌面快捷方式的图标
                                final ParamRunnable<Bitmap> runnable = new ParamRunnable<Bitmap>() {
                                    @Override
                                    public void runWithParam(Bitmap logoBitmap) {
                                        //logo按比例缩放
                                        Bitmap outBitmap = DeskTopShortCut.scaleBitmap(logoBitmap, ICON_WIDTH, ICON_HEIGHT);
                                        Bitmap waterBitmap = null;
                                        // Decoding the badge can throw OutOfMemoryError. It is
                                        // caught so that waterBitmap stays null, and
                                        // watermarkBitmap then returns the scaled logo without a
                                        // badge.
                                        try {
                                            Bitmap tmpBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_subscript);
                                            //角标按比例缩小
                                            waterBitmap = DeskTopShortCut.scaleBitmap(tmpBitmap, WATERMARK_WIDTH, WATERMARK_HEIGHT);
                                        } catch (OutOfMemoryError error) {
                                            error.printStackTrace();
                                        }
                                        //对logo加上角标
                                        Bitmap mergeBitmap = DeskTopShortCut.watermarkBitmap(outBitmap, waterBitmap);
                                        //生成圆角image
                                        Bitmap roundBitmap = DeskTopShortCut.generateRoundBitmap(context.getResources(), mergeBitmap);
                                        final ParamRunnable<Bitmap> runnable = new ParamRunnable<Bitmap>() {
                                            @Override
                                            public void runWithParam(Bitmap bitmap) {
                                                //开始添加快捷方式
                                                addShortcut(context, bitmap);
                                            }
                                        };
                                        runnable.pushParam(roundBitmap);
                                        ThreadMgr.getInstance().getUIThreadHandler().post(runnable);
                                    }
                                };
                                // The bitmap work runs on the sub-thread handler, and the finished
                                // icon is posted back to the UI thread, where addShortcut shows
                                // dialogs and toasts.
                                runnable.pushParam(loadedImage);
                                ThreadMgr.getInstance().getSubThreadHandler().post(runnable);
                            }
                        });
                    }
                },
                new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, EduCustomizedDialog.DialogBtn dialogBtn) {
                        dialogInterface.dismiss();
                    }
                });
        TextView title = dialog.findViewById(R.id.shortcut_content);
        title.setText("是否创建“" + shortcutName + "”在桌面的快捷方式？");
        dialog.show();
    }

    private void addShortcut(final Context context, Bitmap bitmap) {
        ShortcutUtils.createDeskTopShortCut(shortcutName, Uri.parse(targetUrl), bitmap);
        // The hint dialog appears after every attempt, because createDeskTopShortCut returns
        // nothing that tells success from failure.
        showAddFailedDialog();
        // 快捷方式创建是异步的，延迟一段时间再查询
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The success toast appears only if the launcher's data can be read and lists the
                // name after 1000 ms. Otherwise the hint dialog is the only feedback.
                if (ShortcutUtils.hasShortCut(context, new String[]{shortcutName})) {
                    Tips.showShortToast(R.string.success_add_shortcut);
                }
            }
        }, 1000);
    }

    /**
     * 添加桌面快捷方式后通知操作
     */
    private void showAddFailedDialog() {
        // Shown on the current Activity. The first button only dismisses it; the second also opens
        // this app's system details settings page.
        DialogUtil.createDialog(AppRunTime.getInstance().getCurrentActivity(),
                "已尝试添加到桌面",
                "若添加失败，请前往系统设置，为腾讯课堂打开\"创建桌面快捷方式\"的权限。",
                "知道了", "前往设置",
                new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn dialogBtn) {
                        dialog.dismiss();
                    }
                },
                new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn dialogBtn) {
                        dialog.dismiss();
                        openAppSettings(AppRunTime.getInstance().getCurrentActivity());
                    }
                }).show();
    }

    private static void openAppSettings(Context context) {
        //跳转到应用对应的详情页面
        Intent intent = new Intent();
        // NEW_TASK lets startActivity work even when the context passed in is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI with this app's package name selects its own details page.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    /**
     * 按比例缩放下图片尺寸
     */
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        // Each axis is scaled independently. For example, a 200x50 logo gets factors 0.5 and 2.0
        // and comes out 100x100. The filter flag smooths the resampling. origin must be non-null
        // with a nonzero size.
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBM;
    }

    /**
     * 生成圆角图片
     * 获取一张本地图片的圆角图
     */
    public static Bitmap generateRoundBitmap(Resources res, Bitmap logo) {
        // The output has the logo's size and an alpha channel, so the corners cut by the mask can
        // stay transparent.
        int bitmapWidth = logo.getWidth();
        int bitmapHeight = logo.getHeight();
        final Bitmap output = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap mask = null;
        try {
            mask = BitmapFactory.decodeResource(res, R.drawable.round_image_mask);
        } catch (OutOfMemoryError error) {
            // If the mask cannot be decoded, the blank transparent output is returned, not the
            // logo.
            return output;
        }
        // 按照原图大小创建一个Rect对象,这个范围就是图像的实际显示范围
        final Rect rect = new Rect(0, 0, bitmapWidth, bitmapHeight);
        // The mask is stretched over the whole output first. SRC_IN then keeps logo pixels only
        // where the mask is opaque, using the mask's alpha.
        canvas.drawBitmap(mask, new Rect(0, 0, mask.getWidth(), mask.getHeight()), rect, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The logo and the output have the same size, so one rect serves as both source and
        // destination.
        canvas.drawBitmap(logo, rect, rect, paint);
        return output;
    }

    /**
     * 给原始图片增加右下角的角标
     */
    public static Bitmap watermarkBitmap(Bitmap src, Bitmap watermark) {
        Bitmap newb;
        // A null src returns null. A null watermark returns src itself, unchanged.
        if (src == null) {
            return null;
        }
        if (watermark == null) {
            return src;
        }
        Canvas cv;
        int w;
        int h;
        Paint paint;
        w = src.getWidth();
        h = src.getHeight();
        // ARGB_8888 keeps the logo's own transparency. The later round mask adds more on top.
        newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
        cv = new Canvas(newb);
        cv.drawBitmap(src, 0, 0, null);// 在 0，0坐标开始画入src
        paint = new Paint();
        if (watermark != null) {
            // The badge's top-left corner goes to (w - badgeWidth, h - badgeHeight). For a 100x100
            // logo with a 40x40 badge, that is (60, 60).
            cv.drawBitmap(watermark, w - watermark.getWidth(), h - watermark.getHeight(), paint);// 在src的右下角画入水印
        } else {
            LogUtils.i(TAG, "water mark failed");
        }
        cv.save();// 保存
        cv.restore();
        return newb;
    }
}
