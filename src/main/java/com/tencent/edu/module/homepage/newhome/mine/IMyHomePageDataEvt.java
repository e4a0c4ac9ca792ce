package com.tencent.edu.module.homepage.newhome.mine;

import com.tencent.edu.module.homepage.model.EnjoyStudyCardInfo;

/**
 * Listener for the data of the "mine" home tab, registered with MyHomePageDataFetcherMgr.
 */
public interface IMyHomePageDataEvt {
    /**
     * The home page data could not be fetched.
     */
    void onHomePageReqFailed(int errCode);

    /**
     * The home page data was fetched; dialogStatus is 1 once the enjoy-study card dialog has been
     * shown in this process, else 0.
     */
    void onHomePageReqUpdated(int dialogStatus);

    void onEnjoyStudyReqComplete(EnjoyStudyCardInfo data);

    void onGetInterestCount(int interestCount);

    void onNonNetWork();
}
