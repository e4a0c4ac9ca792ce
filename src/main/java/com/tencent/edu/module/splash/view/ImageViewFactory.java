/*
 * Chooses the renderer for an ad by requiring the declared img_type and the file's decoded MIME
 * type to agree, returning null when they don't, which makes AdViewWrap.showData fail.
 */
package com.tencent.edu.module.splash.view;

import android.graphics.BitmapFactory;

import com.tencent.edu.module.splash.IAdContract;
import com.tencent.edu.module.splash.model.AdInfo;

import java.io.File;

public class ImageViewFactory {
    private static String getImageMimeType(File file) {
        String mimeType;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header, so no bitmap is allocated; outMimeType stays null if the file
        // can't be decoded, and null matches no branch in create.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        mimeType = options.outMimeType;
        return mimeType;
    }

    public static IAdContract.IImageView create(File file, int imageType) {
        String mimeType = getImageMimeType(file);
        // PNG fits two branches, so the declared type decides: a PNG with type 0 gets the static
        // renderer, with type 2 the APNG one; a GIF declared as type 0 gets null.
        if (imageType == AdInfo.ImageType.STATIC_IMG && ("image/png".equals(mimeType) || "image/jpeg".equals(mimeType))) {
            return new StaticImageViewWrap();
        } else if (imageType == AdInfo.ImageType.GIF && "image/gif".equals(mimeType)) {
            return new GifImageViewWrap();
        } else if (imageType == AdInfo.ImageType.APNG && "image/png".equals(mimeType)){
            return new ApngImageViewWrap();
        }
        return null;
    }
}
