/*
 * Gives the hint text and remaining count for a card type code, reading strings through the
 * application context.
 */
package com.tencent.edu.module.audiovideo.connect.model;

import android.content.Context;

import com.tencent.edu.R;
import com.tencent.edu.kernel.AppRunTime;

public class CardRemainMsg {

    private static final int  remainCountForType2 = 3;
    private static final int  remainCountForType3 = 5;
    private static final int  remainCountForType4 = 5;
    private static final int  remainCountForType7 = 5;

    /**
     * Returns an empty string when there is no application context, or when the type is not one of
     * 1, 2, 3, 4 or 7. Types 1 and 2 share the "remain" text, and types 3 and 7 share the "ask"
     * text.
     */
    public static String getTips(int type) {
        String tips = "";

        Context context = AppRunTime.getApplicationContext();
        if (context == null) {
            return tips;
        }

        if (type == 1 || type == 2) {
            tips = context.getString(R.string.live_card_msg_remain);
        } else if (type == 3 || type == 7) {
            tips = context.getString(R.string.live_card_msg_ask);
        } else if (type == 4) {
            tips = context.getString(R.string.live_card_msg_buy);
        }

        return tips;
    }

    /**
     * Type 2 gives 3, and types 3, 4 and 7 all read remainCountForType4, giving 5. Any other type,
     * including 1, gives -1.
     */
    public static int getRemainCount(int type) {
        int remainCount = -1;
        if (type == 2) {
            remainCount = remainCountForType2;
        } else if (type == 4 || type == 3 || type == 7) {
            remainCount = remainCountForType4;
        }

        return remainCount;
    }
}
