/*
 * Fetches the course category list over WNS and turns the nested protocol items into a tree of
 * CourseCategoryItemInfo nodes. requestData sends an unauthenticated "CourseCatgoryList" request
 * whose response may come from a one-day cache, and the caller's listener receives it on the UI
 * handler. The caller then passes a root item from that response to getInfoFromCourseCatgoryItem,
 * which fills one node and recurses into its children, and each child keeps a link to its parent.
 * getMainListItem reads the public mainListItem root, so it returns nothing until a caller assigns
 * that field.
 */
package com.tencent.edu.module.categorylist;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbcoursecatgorylist.pbcoursecatgorylist;
import com.tencent.pbcoursegeneral.PbCourseGeneral;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求课程分类列表，并把协议返回的分类项转换为分类树
 */
public class CategorylistMgr {
    /**
     * Root of the category tree; its direct children are the main list entries that
     * getMainListItem returns by position.
     */
    public CourseCategoryItemInfo mainListItem = null;

    private pbcoursecatgorylist.CourseCatgoryReq createRequest() {
        return new pbcoursecatgorylist.CourseCatgoryReq();
    }

    /**
     * Copies every field of item into context, then builds one child node per sub item in protocol
     * order and recurses, so one call converts the whole subtree. A null item or a null context
     * returns without changing anything, and an item with no sub items still gets a new, empty
     * subItemInfos list.
     */
    public void getInfoFromCourseCatgoryItem(PbCourseGeneral.CourseCatgoryItem item, CourseCategoryItemInfo context) {
        if (item == null || context == null) {
            return;
        }
        int categoryId = item.uint32_catgory_id.get();
        String categoryName = item.string_catgory_name.get();
        String shortName = item.string_short_name.get();
        String iconUrl = item.string_icon_url.get();
        String activeIconUrl = item.string_active_icon_url.get();
        String inactiveIconUrl = item.string_inactive_icon_url.get();
        int color = item.uint32_color.get();
        int activeColor = item.uint32_active_color.get();
        int inactiveColor = item.uint32_inactive_color.get();
        List<PbCourseGeneral.CourseCatgoryItem> subItmes = item.rpt_msg_catgory_item.get();

        context.setCategoryId(categoryId);
        context.setCategoryName(categoryName);
        context.setShortName(shortName);
        context.setIconUrl(iconUrl);
        context.setActiveIconUrl(activeIconUrl);
        context.setInactiveIconUrl(inactiveIconUrl);
        context.setColor(color);
        context.setActiveColor(activeColor);
        context.setInactiveColor(inactiveColor);

        int subItemCount = subItmes.size();
        ArrayList<CourseCategoryItemInfo> infos = new ArrayList<>();
        for (int i = 0; i < subItemCount; ++i) {
            PbCourseGeneral.CourseCatgoryItem subItem = subItmes.get(i);
            // Passing context as the parent gives each child a back link, so getParentItem moves
            // up one level.
            CourseCategoryItemInfo itemInfo = new CourseCategoryItemInfo(context);
            getInfoFromCourseCatgoryItem(subItem, itemInfo);
            infos.add(itemInfo);
        }
        // Replaces any earlier children, so converting into the same node twice does not add
        // duplicates.
        context.setSubItemInfos(infos);
    }

    /**
     * Returns null when the root is unset, or when index is outside 0 to count-1 because of the
     * bounds check in getSubItemInfo.
     */
    public CourseCategoryItemInfo getMainListItem(int index) {
        if (null == mainListItem) {
            return null;
        }

        return mainListItem.getSubItemInfo(index);
    }

    /**
     * The response goes to icsRequestListener on the UI handler, and the 86400-second argument
     * lets a cached response up to a day old be delivered in place of a network call.
     */
    public void requestData(ICSRequestListener<pbcoursecatgorylist.CourseCatgoryRsp> icsRequestListener) {
        WnsRequest wnsRequest = new WnsRequest<>(AuthType.WithoutAuth,
                "CourseCatgoryList", createRequest(), pbcoursecatgorylist.CourseCatgoryRsp.class);
        // 缓存有效期一天（秒）
        ProtocolManager.getInstance().executeWithCache(wnsRequest, icsRequestListener, EduFramework.getUiHandler(),
                86400L);
    }

    /**
     * One category node that holds display data, its children and its parent; as an inner class,
     * each node is tied to a CategorylistMgr instance.
     */
    public class CourseCategoryItemInfo {
        public int categoryId = 0;
        public String categoryName;
        public String shortName;
        public String iconUrl;
        public String activeIconUrl;
        public String inactiveIconUrl;
        public int color;
        public int activeColor;
        public int inactiveColor;
        public ArrayList<CourseCategoryItemInfo> subItemInfos;
        public CourseCategoryItemInfo parentItem;

        public int getActiveColor() {
            return activeColor;
        }

        public String getActiveIconUrl() {
            return activeIconUrl;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public int getColor() {
            return color;
        }

        public CourseCategoryItemInfo(CourseCategoryItemInfo parent) {
            parentItem = parent;
        }

        public int getInactiveColor() {
            return inactiveColor;
        }

        public String getInactiveIconUrl() {
            return inactiveIconUrl;
        }

        /**
         * Searches only the direct children, in order, and returns the first matching position; it
         * returns -1 when there are no children or no child has that id.
         */
        public int getIndexByCategoryId(int categoryId) {
            if (subItemInfos == null) {
                return -1;
            }

            int index = -1;
            for (int i = 0; i < subItemInfos.size(); i++) {
                if (categoryId == subItemInfos.get(i).getCategoryId()) {
                    index = i;
                    break;
                }
            }

            return index;
        }

        public CourseCategoryItemInfo getParentItem() {
            return parentItem;
        }

        public String getShortName() {
            return shortName;
        }

        public CourseCategoryItemInfo getSubItemInfo(int index) {
            // Checks for missing children and out-of-range indexes, so callers get null instead of
            // an exception.
            if (subItemInfos == null || index >= getSubListItemCount() || index < 0) {
                return null;
            }

            return subItemInfos.get(index);
        }

        public int getSubListItemCount() {
            return subItemInfos == null ? 0 : subItemInfos.size();
        }

        public ArrayList<CourseCategoryItemInfo> getmSubItemInfos() {
            return subItemInfos;
        }

        public void setActiveColor(int activeColor) {
            // OR-ing with 0xFF000000 sets the alpha byte to fully opaque, so a protocol color with
            // no alpha such as 0x3366CC is stored as 0xFF3366CC; setColor and setInactiveColor do
            // the same.
            this.activeColor = activeColor | 0xFF000000;
        }

        public void setActiveIconUrl(String activeIconUrl) {
            this.activeIconUrl = activeIconUrl;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setColor(int color) {
            this.color = color | 0xFF000000;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setInactiveColor(int inactiveColor) {
            this.inactiveColor = inactiveColor | 0xFF000000;
        }

        public void setInactiveIconUrl(String inactiveIconUrl) {
            this.inactiveIconUrl = inactiveIconUrl;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        public void setSubItemInfos(ArrayList<CourseCategoryItemInfo> subItemInfos) {
            this.subItemInfos = subItemInfos;
        }
    }
}
