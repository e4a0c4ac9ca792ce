/*
 * Maps a card type code to its display resources: the action text, the background colour, the
 * default drawable, and whether the small action shows. The codes handled are 1, 2, 3, 4 and 7.
 */
package com.tencent.edu.module.audiovideo.connect.model;

import android.content.res.Resources;

import com.tencent.edu.R;

public class CardDefRes {

    /**
     * Returns an empty string when res is null or the type is not one of 1, 2, 3, 4 or 7.
     */
    public static String getActionMsg(Resources res, int type) {
        String actionMsg = "";

        if (res != null) {
            if (type == 1) {
                actionMsg = res.getString(R.string.live_connect_get_ac_once);
            } else if (type == 2) {
                actionMsg = res.getString(R.string.live_connect_get_info);
            } else if (type == 3) {
                actionMsg = res.getString(R.string.live_connect_ask);
            } else if (type == 4) {
                actionMsg = res.getString(R.string.live_connect_buy);
            } else if (type == 7) {
                actionMsg = res.getString(R.string.live_connect_ask_ac_once);
            }
        }

        return actionMsg;
    }

    /**
     * Returns -1 when res is null. Otherwise the colour is orange, except types 2 and 7, which get
     * blue.
     */
    public static int getBgColor(Resources res, int type) {
        int color = -1;

        if (res != null) {
            color = res.getColor(R.color.brand_color_orange);
            if (type == 2 || type == 7) {
                color = res.getColor(R.color.brand_color_blue);
            }
        }

        return color;
    }

    /**
     * Types 3 and 7 get the add-friend background; every other code, unknown ones included, gets
     * the material background.
     */
    public static int getDefDrawable(int type) {
        if (type == 3 || type == 7) {
            return R.drawable.bg_live_course_add_friend;
        }

        return R.drawable.bg_live_course_material;
    }

    /**
     * False only for types 1, 2 and 7; true for every other code, including unknown ones.
     */
    public static boolean isShowSmallAction(int type) {
        return type != 1 && type != 2 && type != 7;
    }
}
