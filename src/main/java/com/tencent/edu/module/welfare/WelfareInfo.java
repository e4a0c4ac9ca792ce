/*
 * Plain holder of a welfare response's fields, with a check that every pendant field is present
 * and a toString for logging.
 */
package com.tencent.edu.module.welfare;

import android.text.TextUtils;

/**
 * 新用户福利解析的Response协议封装数据模型
 */
public class WelfareInfo {
    public int canGet; // 是否能领取福利
    public boolean showPopup; // 是否需要弹出弹窗
    public boolean showFloat; // 是否需要显示浮标
    public boolean isNewUser; // 是否为新用户
    public String entryPic;
    public String closePic;
    public String pendantTitle; // 浮动icon 标题
    public String pendantSubTitle; // 浮动icon 副标题
    /**
     * -1 marks an unset type, which checkPendantParam rejects.
     */
    public int entryPicType = -1;

    /**
     * 这些字段不能缺少任意一个
     */
    public boolean checkPendantParam() {
        // All four strings must be non-empty and the type must be set; an empty closePic alone
        // makes the result false.
        return !TextUtils.isEmpty(entryPic) &&
                !TextUtils.isEmpty(closePic) &&
                !TextUtils.isEmpty(pendantTitle) &&
                !TextUtils.isEmpty(pendantSubTitle) &&
                entryPicType != -1;
    }

    @Override
    public String toString() {
        return "can_get:"+canGet+" show_popup:"+showPopup+" show_float:"+showFloat+" is_new_user:"+isNewUser
                +" entry_pic:"+entryPic+" entry_pic_type:"+entryPicType+" close_pic:"+closePic
                + "pendant_title:"+pendantTitle+" pendant_sub_tile:"+pendantSubTitle;
    }
}
