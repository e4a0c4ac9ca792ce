/*
 * Maps a type string to a built action bar: "more" and "fav_share" pick fixed bars, a string
 * RightCustomActionBar accepts gets a custom bar, and null, empty or unmatched input falls back to
 * a blank bar.
 */
package com.tencent.edu.module.codingschool;

import android.content.Context;
import android.text.TextUtils;

public class ActionBarCreator {

    public static BaseCustomActionBar create(Context context, String type) {
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("more")) {
                //更多按钮
                return new RightMoreAcitonBar(context).build();
            }
            if (type.equals("fav_share")) {
                //收藏分享
                return new FavAndShareActionBar(context).build();
            }
            if (RightCustomActionBar.canHandleUrl(type)) {
                //自定义链接
                return new RightCustomActionBar(context, type).build();
            }
        }
        //默认空白actionbar
        return new RightNullActionBar(context).build();
    }
}
