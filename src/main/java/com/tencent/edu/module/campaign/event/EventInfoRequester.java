/*
 * Wraps ResourceRequester's pendant request. It fetches hook items for a page address, agency,
 * course and categories, and parses the first one as a "pendant" image resource. It then passes
 * the image with its hook and material ids to the caller's listener. No state is kept between
 * calls.
 */
package com.tencent.edu.module.campaign.event;

import com.tencent.edu.module.campaign.bean.CommonImageBean;
import com.tencent.edu.module.campaign.bean.HookItemBean;
import com.tencent.edu.module.campaign.common.ResourceParseUtil;
import com.tencent.edu.module.campaign.common.ResourceRequester;

import java.util.List;

public class EventInfoRequester {

    /**
     * 悬浮图片的类型
     */
    public enum ImageType {
        /**
         * Matched by ordinal against CommonImageBean.getImgType(): Image is 0, Gif is 1, APNG is
         * 2, so reordering changes the mapping.
         */
        Image,
        Gif,
        APNG,
    }

    /**
     * In onSuccess, reportId carries the first hook item's hook id.
     */
    public interface OnResponseListener {

        /**
         * 获取资源信息失败
         */
        void onError(int value, String errorMsg);

        /**
         * 获取资源信息成功
         */
        void onSuccess(CommonImageBean commonImageBean, int reportId, int materialId);
    }

    private void requestPendant(String addrId, int agencyId, int courseId, List<Integer> categoryIds,
                                final OnResponseListener listener, Object userTag) {
        ResourceRequester.OnResponseListener responseListener =
                new ResourceRequester.OnResponseListener() {
            @Override
            public void onError(int value, String errorMsg) {
                // Request errors are passed through with their code and message unchanged.
                listener.onError(value, errorMsg);
            }

            @Override
            public void onSuccess(List<HookItemBean> commonHookBeans) {
                try {
                    // Only the first hook item is used. An empty list or a parse failure is caught
                    // and printed, and the listener then gets onError.
                    HookItemBean hookItemBean = commonHookBeans.get(0);
                    CommonImageBean commonImageBean = ResourceParseUtil.parseCommonImageResource(hookItemBean, "pendant");
                    listener.onSuccess(commonImageBean, hookItemBean.getHook_id(), hookItemBean.getMaterial_id());
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onError(-1, e.getMessage());
                }
            }
        };
        // userTag is passed through to ResourceRequester.
        ResourceRequester.requestPendantResource(addrId, agencyId, courseId, categoryIds,responseListener, userTag);
    }

    /**
     * Forwards every argument to requestPendant.
     */
    public void request(String addrId, int agencyId, int courseId,List<Integer> categoryIds, OnResponseListener listener, Object userTag) {
        requestPendant(addrId, agencyId, courseId, categoryIds, listener, userTag);
    }
}
