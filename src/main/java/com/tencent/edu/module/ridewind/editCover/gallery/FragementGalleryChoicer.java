package com.tencent.edu.module.ridewind.editCover.gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.ridewind.editCover.piccut.CutCoverActivity;

import java.io.InputStream;

/**
 * The "album" tab of the cover chooser: picks a picture from the album and hands it to
 * CutCoverActivity for cropping, like the frame tab does with a video frame.
 */
public class FragementGalleryChoicer extends Fragment {
    private static final String TAG = "FragementGalleryChoicer";
    private static final int REQUEST_PICK = 1;
    private static final int REQUEST_CUT = 2;

    private int videoWidth;
    private int videoHeight;
    private int coverWidth;
    private int coverHeight;

    public void setVideoWH(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public void setCoverWH(int width, int height) {
        coverWidth = width;
        coverHeight = height;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView pickView = new TextView(getContext());
        pickView.setGravity(Gravity.CENTER);
        pickView.setText("从相册选择图片");
        pickView.setOnClickListener(v -> pickPicture());
        return pickView;
    }

    private void pickPicture() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK) {
            if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
                return;
            }
            Bitmap bitmap = decode(data.getData());
            if (bitmap == null) {
                LogUtils.e(TAG, "cannot read the picked picture");
                return;
            }
            CutCoverActivity.sourceBitmap = bitmap;
            Intent intent = new Intent(getContext(), CutCoverActivity.class);
            intent.putExtra("videoWidth", videoWidth);
            intent.putExtra("videoHeight", videoHeight);
            startActivityForResult(intent, REQUEST_CUT);
        } else if (requestCode == REQUEST_CUT && resultCode == Activity.RESULT_CANCELED && getActivity() != null) {
            // CutCoverActivity hands the crop back through its static field and closes with
            // RESULT_CANCELED; the chooser is done then, as with the frame tab.
            getActivity().finish();
        }
    }

    /**
     * Decodes the picture no larger than needed for the cover (twice its size when known).
     */
    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = requireContext().getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            if (in != null) {
                in.close();
            }
            int limit = Math.max(coverWidth, coverHeight) * 2;
            int sample = 1;
            if (limit > 0) {
                while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= limit) {
                    sample *= 2;
                }
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = requireContext().getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (in != null) {
                in.close();
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
