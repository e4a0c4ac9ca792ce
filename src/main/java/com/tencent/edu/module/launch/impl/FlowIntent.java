/*
 * Builds argument Bundles for EnterPageFlow, each carrying a FlowExtra page index plus, where
 * needed, the payload that case reads back.
 */
package com.tencent.edu.module.launch.impl;

import android.net.Uri;
import android.os.Bundle;

import com.tencent.edu.module.userinterest.data.UserInterestInfo;

/**
 * description: 构造承载Extra的Bundle
 */

public class FlowIntent {


    public static Bundle buildHomePageParams() {
        Bundle bundle = new Bundle();
        bundle.putInt(FlowExtra.pageIndexKey, FlowExtra.homePageIndex);
        return bundle;
    }


    public static Bundle buildInterestPageParams(UserInterestInfo userInfo) {
        Bundle bundle = new Bundle();
        bundle.putInt(FlowExtra.pageIndexKey, FlowExtra.interestPageIndex);
        // Stored with putSerializable because EnterPageFlow reads it with getSerializable and
        // casts it to UserInterestInfo.
        bundle.putSerializable(FlowExtra.interestInfoKey, userInfo);
        return bundle;
    }


    public static Bundle buildPendingUriParams(Uri pendingUri) {
        Bundle bundle = new Bundle();
        bundle.putInt(FlowExtra.pageIndexKey, FlowExtra.pendingUriPageIndex);
        // Read back with getParcelable and cast to Uri, so this value must stay a Uri.
        bundle.putParcelable(FlowExtra.pendingUriKey, pendingUri);
        return bundle;
    }
}
