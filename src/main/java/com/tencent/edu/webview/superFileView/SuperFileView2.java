package com.tencent.edu.webview.superFileView;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.edu.common.storage.FileProviderHelper;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows a document file inside the app. PDF files are rendered page by page (Android 5.0 and
 * later); other types, or a PDF that cannot be rendered, get a button that opens the file in
 * another app. Call onStopDisplay() when the page goes away to free the renderer and the bitmaps.
 */
public class SuperFileView2 extends FrameLayout {
    private static final String TAG = "SuperFileView2";
    /** Upper bound of a page bitmap's width, to keep memory in check on large screens. */
    private static final int MAX_PAGE_WIDTH = 1440;

    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;
    private final List<Bitmap> pageBitmaps = new ArrayList<>();

    public SuperFileView2(Context context) {
        super(context);
    }

    public SuperFileView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void displayFile(File file) {
        onStopDisplay();
        removeAllViews();
        if (file == null || !file.exists()) {
            showMessage("文件不存在", null);
            return;
        }
        if ("pdf".equals(extensionOf(file)) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && renderPdf(file)) {
            return;
        }
        showMessage("当前文件暂不支持预览", file);
    }

    /**
     * Releases the PDF renderer and the page bitmaps.
     */
    public void onStopDisplay() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && renderer != null) {
            try {
                renderer.close();
            } catch (Exception e) {
                LogUtils.w(TAG, "close renderer: " + e);
            }
        }
        renderer = null;
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (Exception e) {
                LogUtils.w(TAG, "close file: " + e);
            }
            descriptor = null;
        }
        for (Bitmap b : pageBitmaps) {
            if (!b.isRecycled()) {
                b.recycle();
            }
        }
        pageBitmaps.clear();
    }

    private boolean renderPdf(File file) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
            int width = getResources().getDisplayMetrics().widthPixels;
            width = Math.min(width, MAX_PAGE_WIDTH);

            ScrollView scroll = new ScrollView(getContext());
            LinearLayout pages = new LinearLayout(getContext());
            pages.setOrientation(LinearLayout.VERTICAL);
            pages.setBackgroundColor(Color.LTGRAY);
            int gap = (int) (4 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                Bitmap bitmap;
                try {
                    int height = Math.max(1, (int) ((long) width * page.getHeight() / Math.max(1, page.getWidth())));
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                } finally {
                    page.close();
                }
                pageBitmaps.add(bitmap);

                ImageView image = new ImageView(getContext());
                image.setAdjustViewBounds(true);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setImageBitmap(bitmap);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.bottomMargin = gap;
                pages.addView(image, lp);
            }
            scroll.addView(pages);
            addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            return true;
        } catch (Exception | OutOfMemoryError e) {
            LogUtils.e(TAG, "render pdf failed: " + e);
            onStopDisplay();
            removeAllViews();
            return false;
        }
    }

    /**
     * A centered message; with a file, tapping it opens the file in another app.
     */
    private void showMessage(String message, final File file) {
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setTextColor(0xff666666);
        text.setText(file == null ? message : message + "\n点击用其他应用打开");
        if (file != null) {
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWithOtherApp(file);
                }
            });
        }
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void openWithOtherApp(File file) {
        Uri uri = FileProviderHelper.getFileUri(file);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionOf(file));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mime != null ? mime : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Tips.showShortToast("没有可以打开此文件的应用");
        }
    }

    private static String extensionOf(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
