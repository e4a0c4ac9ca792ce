/*
 * Crop screen: loads the static sourceBitmap into a PicCutView and, on the next button, stores
 * cutView.cutPic() in the static croppedBitmap and finishes. Without a source bitmap it finishes
 * at once.
 */
package com.tencent.edu.module.ridewind.editCover.piccut;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.tencent.edu.R;

public class CutCoverActivity extends Activity {
    /**
     * Static fields carry the bitmaps in and out of this activity; sourceBitmap must be set before
     * it starts.
     */
    public static Bitmap sourceBitmap;
    public static Bitmap croppedBitmap;

    private int videoWidth = 0;
    private int videoHeight = 0;

    private PicCutView cutView;
    private Button nextButton;
    private ImageView cutImage;
    private ImageView backView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cut_cover);

        final Intent intent = getIntent();
        if (intent != null) {
            // Both default to 0 when absent and are only logged.
            videoWidth = intent.getIntExtra("videoWidth", 0);
            videoHeight = intent.getIntExtra("videoHeight", 0);
        }

        cutView = findViewById(R.id.pic_cut_view);
        nextButton = findViewById(R.id.btn_next_step);
        cutImage = findViewById(R.id.iv_cut);
        backView = findViewById(R.id.iv_back);

        backView.setOnClickListener(v -> finish());
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                croppedBitmap = cutView.cutPic();
                // No result Intent is set; the crop is handed back only through croppedBitmap.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        if (sourceBitmap != null) {
            Log.i("CutCoverActivity", "CutCoverActivity: w:" + videoWidth + "h:" + videoHeight);
            cutView.setPic(sourceBitmap);
        }else {
            // Without a source there is nothing to crop, so the screen closes immediately.
            finish();
        }


    }
}
