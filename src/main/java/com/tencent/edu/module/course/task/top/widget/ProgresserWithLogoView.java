/*
 * Compound row that shows a logo bitmap, a progress bar, a progress label and a hint, all inflated
 * from one layout. Each setter checks its view for null, so if construction ran with a null
 * context nothing is inflated and every setter does nothing.
 */
package com.tencent.edu.module.course.task.top.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.edu.R;

@SuppressWarnings("unused")
public class ProgresserWithLogoView extends LinearLayout {
    private Context context;
    private ImageView logoView;
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView progressHintView;

    public ProgresserWithLogoView(Context context) {
        super(context);
        initViews(context);
    }

    public ProgresserWithLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        if (context != null) {
            // Kept for setProgress, which only reads it after progressText was found here, so it
            // is always set whenever it is used.
            this.context = context;
            LayoutInflater.from(this.context).inflate(R.layout.layout_progresser_with_logo, this);
            logoView = (ImageView) findViewById(R.id.logo);
            progressBar = (ProgressBar) findViewById(R.id.progressbar);
            progressText = (TextView) findViewById(R.id.progress_text);
            progressHintView = (TextView) findViewById(R.id.progressHint);

        }
    }

    public void setLogo(Bitmap logo) {
        if (logoView != null) {
            logoView.setImageBitmap(logo);
        }
    }

    /**
     * Sets the bar, then fills the label from the finish_progress format string with the value as
     * its argument, so 40 is formatted into that pattern. A later setProgressText call replaces
     * the label.
     */
    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }

        if (progressText != null) {
            String progressFormat = context.getString(R.string.finish_progress);
            progressText.setText(String.format(progressFormat, progress));
        }
    }

    public void setProgressText(String text) {
        if (progressText != null) {
            progressText.setText(text);
        }
    }

    public void setProgressHint(String hint) {
        if (progressHintView != null) {
            progressHintView.setText(hint);
        }
    }

}
