/*
 * Receives A/B test info from each successful search list response.
 */
package com.tencent.edu.module.categorydetail.search;

import com.tencent.pbsearchlist.SearchList;

public interface IABTestInfoListener {
    void onComplete(SearchList.ABTestInfo abTestInfo);
}
