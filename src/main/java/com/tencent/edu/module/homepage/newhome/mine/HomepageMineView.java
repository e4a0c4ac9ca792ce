package com.tencent.edu.module.homepage.newhome.mine;

import android.content.Context;

import com.tencent.edu.common.misc.LocalUri;

/**
 * Entries of the "mine" tab that other pages open directly.
 */
public final class HomepageMineView {
    private HomepageMineView() {
    }

    /**
     * Opens the "my balance" page.
     */
    public static void gotoMyBalance(Context context) {
        LocalUri.gotoMyBalance();
    }
}
