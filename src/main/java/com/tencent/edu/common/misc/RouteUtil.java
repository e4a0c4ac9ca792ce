/*
 * Builds URLs by passing each new query parameter through StringUtil.addParamsForUrl, feeding
 * every result into the next call, so parameters appear in call order. One method adds page,
 * module and an optional position and test id; the other adds hook id, material id and impression
 * id.
 */
package com.tencent.edu.common.misc;

import android.text.TextUtils;

import com.tencent.edu.common.utils.StringUtil;

public class RouteUtil
{
    private static final String pageParam = "url_page";

    private static final String moduleParam = "url_module";

    private static final String positionParam = "url_position";

    private static final String testIdParam = "url_testid";

    private static final String hookIdParam = "url_hookid";

    private static final String materialIdParam = "url_materialid";

    /**
     * 附加透传参数
     *
     * @param own      自己的url
     * @param page     页面id
     * @param module   模块id
     * @param position 位置id
     * @param testId   测试id
     * @return 附加参数后的url
     */
    public static String appendPassThroughParams(String own, String page, String module, int position, String testId)
    {
        String newParams = "";
        newParams = StringUtil.addParamsForUrl(own, pageParam + "=" + page);
        newParams = StringUtil.addParamsForUrl(newParams, moduleParam + "=" + module);
        // Position is added only when positive, so 0 or a negative value leaves it out; for
        // example, position 3 adds url_position=3.
        if (position > 0)
        {
            newParams = StringUtil.addParamsForUrl(newParams, positionParam + "=" + position);
        }
        // TextUtils.isEmpty treats null and empty alike, so either one omits url_testid.
        if (!TextUtils.isEmpty(testId))
        {
            newParams = StringUtil.addParamsForUrl(newParams, testIdParam + "=" + testId);
        }
        return newParams;
    }

    /**
     * Unlike appendPassThroughParams, all three parameters are always added, with no check on zero
     * or empty values.
     */
    public static String appendZygPassThroughParams(String own, int hookId, int materialId, String impressionId)
    {
        String newParams = "";
        newParams = StringUtil.addParamsForUrl(own, hookIdParam + "=" + hookId);
        newParams = StringUtil.addParamsForUrl(newParams, materialIdParam + "=" + materialId);
        newParams = StringUtil.addParamsForUrl(newParams,  "impressionid=" + impressionId);
        return newParams;
    }
}
