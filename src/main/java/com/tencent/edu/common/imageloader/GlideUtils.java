/*
 * Glide helpers that load a URL into an ImageView. The first draws the image as a circle with a
 * border through GlideCircleBorderTransform and is skipped when the activity is not valid. The
 * second crops to the centre and rounds the corners, and while the URL loads it shows the
 * placeholder resource, cropped and rounded the same way, as a thumbnail. Both start the request
 * at once and keep no state.
 */
package com.tencent.edu.common.imageloader;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.transform.GlideCircleBorderTransform;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;

public class GlideUtils {
    private static final String TAG = "GlideUtils";

    public static void loadCircleBorderImage(Activity activity, ImageView imageView, String url, float borderSize, int borderColor) {
        // Glide.with rejects a destroyed activity, so an invalid activity only gets a log line and
        // no request.
        if (!MiscUtils.isActivityValid(activity)) {
            LogUtils.i(TAG, "loadCircleBorderImage intercept by activity invalid");
            return;
        }
        // default_face is shown while loading, for a null URL (fallback) and when the load fails
        // (error).
        RequestOptions options = RequestOptions
                .bitmapTransform(new GlideCircleBorderTransform(borderSize, borderColor))
                .placeholder(R.drawable.default_face)
                .fallback(R.drawable.default_face)
                .error(R.drawable.default_face);

        Glide.with(activity)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public static void loadCornerImage(ImageView imageView, String url, int radius, int placeholder) {
        // No placeholder() is set; the thumbnail request below plays that role with matching
        // transforms. CenterCrop runs before RoundedCorners so the corners are rounded on the
        // cropped shape; in the other order the crop would cut the rounded corners off again.
        RequestOptions options = new RequestOptions()
                .fallback(placeholder)
                .error(placeholder)
                .transform(new CenterCrop(),new RoundedCorners(radius));

        // Integer.valueOf selects Glide's resource-id load, so the placeholder drawable itself is
        // loaded and transformed like the final image. RoundedCorners takes radius in pixels.
        RequestBuilder<Drawable> thumbnailRequest = Glide.with(imageView)
                .load(Integer.valueOf(placeholder))
                .apply(new RequestOptions().transform(new CenterCrop(),new RoundedCorners(radius)));

        // Glide.with(imageView) ties the request to the lifecycle of whatever hosts the view.
        Glide.with(imageView)
                .load(url)
                .thumbnail(thumbnailRequest)
                .apply(options)
                .into(imageView);
    }
}
