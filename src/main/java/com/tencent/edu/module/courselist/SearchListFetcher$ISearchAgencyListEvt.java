package com.tencent.edu.module.courselist;

import com.tencent.pbcoursegeneral.PbCourseGeneral;

import java.util.List;

/**
 * Also inherits OnFailed and the four-list OnComplete; the fetcher calls only this one-list form
 * for agency listeners.
 */
public interface SearchListFetcher$ISearchAgencyListEvt extends SearchListFetcher$ISearchListEvt {
    public abstract void OnComplete(List<PbCourseGeneral.AgencyInfo> agencyInfos);
}
