/*
 * Carries one hook item: IDs used for display reporting, a content type, raw content strings and a
 * list of attached coupons. The class only stores values. hookString, described by its comment as
 * a JSON string, and materialContentString are both kept as text and never parsed here.
 */
package com.tencent.edu.module.campaign.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HookItemBean implements Serializable {
    /**
     * content_type (an int) and contentType (a String) are unrelated fields with their own
     * accessors. Setting one does not update the other, so code must read the same field it
     * writes.
     */
    private int content_type; // 吐出内容的类型，1 = 纯文本吐出；2 = 带挂载的Element
    private String courseId; // 课程ID
    private String hookString; // Hook的JSONString
    private int hook_id; // Hook组件ID，用于透传客观题组件id
    private int material_id; // 素材ID，用于展示日志上报
    private int msg_id; // 消息ID，用于展示日志上报
    private int sourcetype; // 消息来源，0保留，前端透传
    private int touchpoint_id; // 触点ID，触点表主键ID

    public String contentType;
    public String materialContentString;

    /**
     * Starts as an empty list, so the getter returns non-null unless setCouponInfoBeans is given
     * null. The setter keeps the passed list itself, not a copy.
     */
    public List<CouponInfoBean> couponInfoBeans = new ArrayList<>();

    public String getContentType() {
        return contentType;
    }

    public int getContent_type() {
        return content_type;
    }

    public List<CouponInfoBean> getCouponInfoBeans() {
        return couponInfoBeans;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getHookString() {
        return hookString;
    }

    public int getHook_id() {
        return hook_id;
    }

    public String getMaterialContentString() {
        return materialContentString;
    }

    public int getMaterial_id() {
        return material_id;
    }

    public int getMsg_id() {
        return msg_id;
    }

    public int getSourcetype() {
        return sourcetype;
    }

    public int getTouchpoint_id() {
        return touchpoint_id;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public void setCouponInfoBeans(List<CouponInfoBean> couponInfoBeans) {
        this.couponInfoBeans = couponInfoBeans;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setHookString(String hookString) {
        this.hookString = hookString;
    }

    public void setHook_id(int hook_id) {
        this.hook_id = hook_id;
    }

    public void setMaterialContentString(String materialContentString) {
        this.materialContentString = materialContentString;
    }

    public void setMaterial_id(int material_id) {
        this.material_id = material_id;
    }

    public void setMsg_id(int msg_id) {
        this.msg_id = msg_id;
    }

    public void setSourcetype(int sourcetype) {
        this.sourcetype = sourcetype;
    }

    public void setTouchpoint_id(int touchpoint_id) {
        this.touchpoint_id = touchpoint_id;
    }
}
