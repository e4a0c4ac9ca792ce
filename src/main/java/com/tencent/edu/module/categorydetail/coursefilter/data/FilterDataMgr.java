/*
 * Supplies the course filter panel with four option sections: start time, course package, price
 * and content. They are read once from CSC config, with built-in defaults as fallback. The user's
 * chosen indexes are then turned into a request Bundle. The manager also fetches category label
 * tags with an asynchronous GetCategoryLabel request and caches them per category under
 * CategoryInfo.toString(). When a category's labels are stored, the registered OnGetLabelListenr
 * is called. Label getters return null until that response has been cached, and section indexes
 * only mean something after getData has built the list, which transformData does itself.
 */
package com.tencent.edu.module.categorydetail.coursefilter.data;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.module.categorylist.CategorylistMgr;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcategorylabel.PbCategoryLabel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程筛选数据管理器
 * 
 */
public class FilterDataMgr extends AppMgrBase {

    private static final String TAG = "FilterDataMgr";

    /**
     * CSC key
     */
    private static final String CSC_MODULE = "courselist_filter";
    /**
     * Each section reads a header key for its title and a second key whose value is a JSON array
     * of option objects.
     */
    private static final String KEY_TIME_HEADER = "starttimesectionheader";
    private static final String KEY_TIME = "starttimesection";
    private static final String KEY_PACKAGE_HEADER = "coursepackagesectionheader";
    private static final String KEY_PACKAGE = "coursepackagesection";
    private static final String KEY_PRICE_HEADER = "pricesectionheader";
    private static final String KEY_PRICE = "pricesection";
    private static final String KEY_CONTENT_HEARD = "coursecontentsectionheader";
    private static final String KEY_CONTENT = "coursecontentsection";

    /**
     * data.json key
     */
    private static final String KEY_NAME = "name";
    private static final String KEY_ID = "id";
    private static final String KEY_MIN = "min";
    private static final String KEY_MAX = "max";

    /** 下标未找到 */
    private static final int NO_INDEX = -1;

    /**
     * These are positions in filterDataList. Both loaders append the sections in exactly this
     * order, so changing that order breaks every lookup by these constants.
     */
    public static final int INDEX_START_TIME = 0; // 开始时间section对应下标
    public static final int INDEX_COURSE_PACKAGE = 1; // 系列课section对应下标
    public static final int INDEX_PRICE = 2; // 价格section对应下标
    public static final int INDEX_CONTENT = 3; // 内容section对应下标

    private List<FilterData> filterDataList;
    /**
     * The key is CategoryInfo.toString(), such as "1_2_3". The value maps each label type name to
     * its list of tags.
     */
    private ConcurrentHashMap<String, HashMap<String, ArrayList<FilterData.LabelData>>> labelCache;
    /**
     * Set by the first ensureLoaded, so the sections are built only once per manager.
     */
    private boolean loaded;

    private CategoryInfo categoryInfo;
    private OnGetLabelListenr labelListener;

    public FilterDataMgr() {
        labelCache = new ConcurrentHashMap<String, HashMap<String, ArrayList<FilterData.LabelData>>>();
        filterDataList = new ArrayList<FilterData>();
        loaded = false;
    }

    private boolean canRequestLabelData(CategoryInfo info) {
        return true;
    }

    /**
     * 请求分类对应的标签数据
     * 
     * @param category 分类信息
     */
    private void requestLabelData(final CategoryInfo category) {
        PbCategoryLabel.GetCategoryLabelReq getReq = new PbCategoryLabel.GetCategoryLabelReq();
        // The request carries the category's three type numbers.
        getReq.uint32_mt.set(category.mainType);
        getReq.uint32_st.set(category.subType);
        getReq.uint32_tt.set(category.titleType);
        PBMsgHelper<PbCategoryLabel.GetCategoryLabelReq> getReqHelper = new PBMsgHelper<>(PBMsgHelper.MsgType.withAuthType,
                "GetCategoryLabel", getReq);
        getReqHelper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onReceived(int result, byte[] data) {
                int ret = 0;
                String msg = "";
                PbCategoryLabel.GetCategoryLabelRsp resp = new PbCategoryLabel.GetCategoryLabelRsp();

                // If parsing fails, the stack trace is printed and the response is read as far as
                // it was merged.
                try {
                    resp.mergeFrom(data);
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }

                // A response with no head counts as success, with result 0.
                ret = resp.head.has() ? resp.head.uint32_result.get() : 0;
                msg = resp.head.has() ? resp.head.string_err_msg.get() : "";

                if (ret == 0) {
                    // The cache and the listener get a fresh CategoryInfo holding the same three
                    // numbers, not the caller's instance.
                    CategoryInfo cacheCategory = new CategoryInfo();
                    cacheCategory.mainType = category.mainType;
                    cacheCategory.subType = category.subType;
                    cacheCategory.titleType = category.titleType;
                    cacheLabelData(cacheCategory, resp.label_info.get());
                } else {
                    onError(ret, msg);
                }

            }

            @Override
            public void onError(int result, String msg) {

            }
        });
        getReqHelper.send();
    }

    private void ensureLoaded() {
        if (loaded) {
            return;
        }
        // Falls back to the defaults when any CSC section is absent, empty or malformed. loaded is
        // set either way, so a failed CSC read is not retried.
        if (!loadCscFilterData()) {
            loadDefaultFilterData();
        }
        loaded = true;
    }

    /**
     * 读取CSC 数据 包括时间模块、系列课模块、价格模块、内容模块数据
     * 
     * @return true / false
     */
    private boolean loadCscFilterData() {
        // Parses the four sections in index order and appends each one as soon as it parses. An
        // empty value, an empty array or any parse error in a section returns false at once,
        // leaving earlier sections already in the list. loadDefaultFilterData clears the list for
        // that reason.
        LogUtils.d(TAG, "load csc filter data");
        // 开始时间模块数据
        FilterData.ContentData contentData;
        FilterData filterData = new FilterData();
        filterData.header = CSCMgr.getInstance().queryString(CSC_MODULE, KEY_TIME_HEADER);
        String timeJsonStr = CSCMgr.getInstance().queryString(CSC_MODULE, KEY_TIME);
        // Every entry needs name and id. A missing field throws, which fails the whole CSC load.
        if (!TextUtils.isEmpty(timeJsonStr)) {
            try {
                JSONArray timeArray = new JSONArray(timeJsonStr);
                JSONObject timeObj;
                int cscTimeArrayLen = timeArray.length();
                // 解析json
                if (0 == cscTimeArrayLen) {
                    return false;
                }

                for (int i = 0; i < cscTimeArrayLen; i++) {
                    timeObj = timeArray.getJSONObject(i);
                    if (timeObj == null) {
                        continue;
                    }
                    contentData = new FilterData.ContentData();
                    contentData.name = timeObj.getString(KEY_NAME);
                    contentData.id = timeObj.getInt(KEY_ID);
                    filterData.contents.add(contentData);
                }

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
        // The start time section lands at INDEX_START_TIME.
        filterDataList.add(filterData);


        filterData = new FilterData();
        filterData.header = CSCMgr.getInstance().queryString(CSC_MODULE, KEY_PACKAGE_HEADER);
        String packageJsonStr = CSCMgr.getInstance().queryString(CSC_MODULE, KEY_PACKAGE);
        if (!TextUtils.isEmpty(packageJsonStr)) {
            try {
                JSONArray packageArray = new JSONArray(packageJsonStr);
                JSONObject packageObj;
                int cscPackageArrayLen = packageArray.length();
                if (0 == cscPackageArrayLen) {
                    return false;
                }

                for (int i = 0; i < cscPackageArrayLen; i++) {
                    packageObj = packageArray.getJSONObject(i);
                    if (packageObj == null) {
                        continue;
                    }
                    contentData = new FilterData.ContentData();
                    contentData.name = packageObj.getString(KEY_NAME);
                    contentData.id = packageObj.getInt(KEY_ID);
                    filterData.contents.add(contentData);
                }

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
        filterDataList.add(filterData);


        filterData = new FilterData();
        filterData.header = CSCMgr.getInstance().queryString(CSC_MODULE, KEY_PRICE_HEADER);
        String priceJsonStr = CSCMgr.getInstance().queryString(CSC_MODULE, KEY_PRICE);
        if (!TextUtils.isEmpty(priceJsonStr)) {
            try {
                JSONArray priceArray = new JSONArray(priceJsonStr);
                JSONObject priceObj;
                int cscPriceArrayLen = priceArray.length();
                if (0 == cscPriceArrayLen) {
                    return false;
                }

                for (int i = 0; i < cscPriceArrayLen; i++) {
                    priceObj = priceArray.getJSONObject(i);
                    if (priceObj == null) {
                        continue;
                    }
                    contentData = new FilterData.ContentData();
                    contentData.name = priceObj.getString(KEY_NAME);
                    // Price entries carry max and min instead of an id.
                    contentData.maxPrice = priceObj.getInt(KEY_MAX);
                    contentData.minPrice = priceObj.getInt(KEY_MIN);
                    filterData.contents.add(contentData);
                }

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
        filterDataList.add(filterData);

        // 内容模块数据
        filterData = new FilterData();
        filterData.header = CSCMgr.getInstance().queryString(CSC_MODULE, KEY_CONTENT_HEARD);
        String contentJsonStr = CSCMgr.getInstance().queryString(CSC_MODULE, KEY_CONTENT);
        if (!TextUtils.isEmpty(contentJsonStr)) {
            try {
                JSONArray contentArray = new JSONArray(contentJsonStr);
                JSONObject contentObj;
                int cscContentArrayLen = contentArray.length();
                if (0 == cscContentArrayLen) {
                    return false;
                }

                for (int i = 0; i < cscContentArrayLen; i++) {
                    contentObj = contentArray.getJSONObject(i);
                    if (contentObj == null) {
                        continue;
                    }
                    contentData = new FilterData.ContentData();
                    contentData.name = contentObj.getString(KEY_NAME);
                    contentData.id = contentObj.getInt(KEY_ID);
                    filterData.contents.add(contentData);
                }

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
        filterDataList.add(filterData);

        // Reached only when all four sections parsed. Because the list starts empty and this
        // loader runs once, the list then holds exactly four sections.
        return true;
    }

    /**
     * 加载缺省筛选项数据
     */
    private boolean loadDefaultFilterData() {
        LogUtils.d(TAG, "load default filter data");
        if (null == filterDataList) {
            filterDataList = new ArrayList<FilterData>();
        }
        // Clearing drops any sections a failed CSC load already appended, so the defaults again
        // start at index 0.
        filterDataList.clear();

        FilterData.ContentData contentData;
        FilterData filterData = new FilterData();
        filterData.header = "课程类型";
        contentData = new FilterData.ContentData();
        contentData.name = "随到随学";
        contentData.id = 1;
        filterData.contents.add(contentData);

        contentData = new FilterData.ContentData();
        contentData.name = "正在直播";
        contentData.id = 2;
        filterData.contents.add(contentData);
        filterDataList.add(filterData);

        // The course package section has an empty header and a single option.
        filterData = new FilterData();
        filterData.header = "";
        contentData = new FilterData.ContentData();
        contentData.name = "系列课";
        contentData.id = 1;
        filterData.contents.add(contentData);
        filterDataList.add(filterData);

        // Price bounds are the displayed amount times 100: the 50-100 range gives min 5000 and max
        // 10000. The last range has no upper limit in its label and uses -1 as max.
        filterData = new FilterData();
        filterData.header = "价格区间";
        contentData = new FilterData.ContentData();
        contentData.name = "免费";
        contentData.maxPrice = 0;
        contentData.minPrice = 0;
        filterData.contents.add(contentData);
        contentData = new FilterData.ContentData();
        contentData.name = "\u00a550以下";
        contentData.maxPrice = 50 * 100;
        contentData.minPrice = 0;
        filterData.contents.add(contentData);

        contentData = new FilterData.ContentData();
        contentData.name = "\u00a550-100";
        contentData.maxPrice = 100 * 100;
        contentData.minPrice = 50 * 100;
        filterData.contents.add(contentData);
        contentData = new FilterData.ContentData();
        contentData.name = "\u00a5100-500";
        contentData.maxPrice = 500 * 100;
        contentData.minPrice = 100 * 100;
        filterData.contents.add(contentData);
        contentData = new FilterData.ContentData();
        contentData.name = "\u00a5500-1000";
        contentData.maxPrice = 1000 * 100;
        contentData.minPrice = 500 * 100;
        filterData.contents.add(contentData);
        contentData = new FilterData.ContentData();
        contentData.name = "\u00a51000以上";
        contentData.maxPrice = -1;
        contentData.minPrice = 1000 * 100;
        filterData.contents.add(contentData);
        filterDataList.add(filterData);

        filterData = new FilterData();
        // Content ids are distinct bits (1, 2, 4, 8, 64), so transformData can OR several choices
        // into one flag.
        filterData.header = "课程内容包含(可多选)";
        contentData = new FilterData.ContentData();
        contentData.name = "直播授课";
        contentData.id = 1;
        filterData.contents.add(contentData);
        contentData = new FilterData.ContentData();
        contentData.name = "录播视频";
        contentData.id = 2;
        filterData.contents.add(contentData);
        contentData = new FilterData.ContentData();
        contentData.name = "课件资料";
        contentData.id = 4;
        filterData.contents.add(contentData);
        contentData = new FilterData.ContentData();
        contentData.name = "习题测验";
        contentData.id = 8;
        filterData.contents.add(contentData);
        contentData = new FilterData.ContentData();
        contentData.name = "可试听";
        contentData.id = 64;
        filterData.contents.add(contentData);
        filterDataList.add(filterData);

        return true;
    }

    /**
     * 标签类型数据集合中的对应字段的数据缓存
     * 
     * @param category 分类信息
     * @param allLabels 标签数据集合
     */
    private void cacheLabelData(final CategoryInfo category, List<PbCategoryLabel.CategoryLabelInfo> allLabels) {
        // Returns without touching the cache or the listener when there is nothing to store.
        if (null == category || null == allLabels || allLabels.size() <= 0) {
            return;
        }
        HashMap<String, ArrayList<FilterData.LabelData>> labelsByType = new HashMap<String, ArrayList<FilterData.LabelData>>();

        for (PbCategoryLabel.CategoryLabelInfo labels : allLabels) {
            List<PbCategoryLabel.CategoryLabelTagsInfo> tagsInfos = labels.tags_info.get();
            ArrayList<FilterData.LabelData> list = new ArrayList<FilterData.LabelData>();
            if (tagsInfos != null) {
                for (PbCategoryLabel.CategoryLabelTagsInfo labelInfo : tagsInfos) {
                    FilterData.LabelData labelData = new FilterData.LabelData();
                    labelData.id = labelInfo.id.get();
                    labelData.order = labelInfo.order.get();
                    labelData.tagName = labelInfo.tags_name.get();
                    labelData.type = labelInfo.type.get();
                    labelData.explicit = labelInfo.explicit.get();

                    list.add(labelData);
                }
            }


            // Tags are grouped under the label's name; a repeated name overwrites the earlier
            // list.
            labelsByType.put(labels.label.get(), list);
        }

        // Replaces any earlier entry for the same category, then notifies the listener if one is
        // set.
        labelCache.put(category.toString(), labelsByType);

        if (null != labelListener) {
            labelListener.onGetLabelListener(category);
        }
    }

    public static FilterDataMgr getInstance() {
        return getAppCore().getAppMgr(FilterDataMgr.class);
    }

    /**
     * 获取当前页面对应的标签类型 数据集合中的对应 的数据
     */
    public HashMap<String, ArrayList<FilterData.LabelData>> getCurrLabelData() {
        // Uses the category given to setCategoryInfo, and returns null before one is set.
        return getLabelData(categoryInfo);
    }

    public List<FilterData> getData() {
        // Builds the sections on the first call; later calls return the same list.
        ensureLoaded();
        return filterDataList;
    }

    /**
     * 获取标签类型数据集合中的对应字段的数据缓存
     * 
     * @param category 分类信息
     * 
     * @return labelsByType HashMap< k-v > 结构中 k 标签类型 v 标签类型对应的标签集合 ArrayList<LabelData>
     */
    public HashMap<String, ArrayList<FilterData.LabelData>> getLabelData(CategoryInfo category) {
        // Returns null for a null category, or for one whose labels have not been cached.
        if (null != category) {
            return labelCache.get(category.toString());
        } else {
            return null;
        }

    }

    /**
     * 请求标签数据
     * 
     * @param category 分类信息
     */
    public void getTagData(CategoryInfo category) {
        // canRequestLabelData returns true for every input, so each call sends a new request.
        if (canRequestLabelData(category)) {
            requestLabelData(category);
        }
    }

    /**
     * 是否包含标签类型数据
     * 
     * @param category 分类信息
     */
    public boolean hasLabelData(CategoryInfo category) {
        boolean isContain = false;
        // True only when the category is cached with at least one label type.
        if (null != category && labelCache.containsKey(category.toString())) {
            HashMap<String, ArrayList<FilterData.LabelData>> dataList = FilterDataMgr.getInstance().getLabelData(category);
            if (null != dataList && dataList.size() > 0) {
                isContain = true;
            }
        }

        return isContain;
    }

    @Override
    public void onTerminate() {

    }

    public void removeOnGetLabelListener() {
        labelListener = null;
    }

    public void setCategoryInfo(CategoryInfo categoryInfo) {
        this.categoryInfo = categoryInfo;
    }

    public void setOnGetLabelListener(OnGetLabelListenr labelListener) {
        this.labelListener = labelListener;
    }

    /**
     * 将筛选条件转换为请求参数
     * 
     * @param startTimeIndex 开始时间/系列课 section 下标
     * @param priceIndex 价格 section 下标
     * @param contentIndexs 内容 section 下标集合
     * @param price 价格区间 [最小价格, 最大价格]
     * @param labelKeys 标签筛选
     * @return 数据打包
     */
    public Bundle transformData(int startTimeIndex, int priceIndex, List<String> contentIndexs, int[] price, String labelKeys) {
        // Returns null when nothing is chosen: both indexes are -1, and there are no content
        // indexes, no price pair and no label keys.
        if (NO_INDEX == startTimeIndex && NO_INDEX == priceIndex && (contentIndexs == null || 0 == contentIndexs.size())
                && (price == null || 0 == price.length) && (labelKeys == null || TextUtils.isEmpty(labelKeys))) {
            return null;
        }
        int index;
        LogUtils.d(TAG, "transformData startTimeIndex=" + startTimeIndex + " priceIndex=" + priceIndex + " contentIndexs="
                + (null != contentIndexs ? contentIndexs.toString() : "null"));

        List<FilterData> data = getData();
        Bundle arguments = new Bundle();
        // 获取offset 和 数据类型
        List<FilterData.ContentData> timeContents = data.get(INDEX_START_TIME).contents;
        // startTimeIndex spans the time options followed by the package options. With the two
        // default time options, index 1 sends time id 2, while index 2 maps to package index 0 and
        // sends package id 1.
        if (NO_INDEX != startTimeIndex && null != timeContents) {
            if (startTimeIndex < timeContents.size()) {
                FilterData.ContentData contentData = timeContents.get(startTimeIndex);
                if (null != contentData) {
                    arguments.putInt("uint32_time_tab", contentData.id);
                }
            } else {
                List<FilterData.ContentData> packageContents = data.get(INDEX_COURSE_PACKAGE).contents;
                index = startTimeIndex - timeContents.size();
                // An index beyond both lists adds no entry.
                if (index < packageContents.size()) {
                    FilterData.ContentData contentData = packageContents.get(index);
                    if (null != contentData) {
                        arguments.putInt("uint32_course_pkg_filter", contentData.id);
                    }
                }
            }
        }

        List<FilterData.ContentData> priceContents = data.get(INDEX_PRICE).contents;
        // An explicit [min, max] pair takes precedence over priceIndex. Otherwise the indexed
        // range's bounds are used; in the defaults, index 2 gives 5000 and 10000.
        if (null != price && 2 == price.length) {
            arguments.putInt("uint32_min_price", price[0]);
            arguments.putInt("uint32_max_price", price[1]);
        } else {
            if (NO_INDEX != priceIndex && null != priceContents && priceIndex < priceContents.size()) {
                FilterData.ContentData priceData = priceContents.get(priceIndex);
                if (null != priceData) {
                    arguments.putInt("uint32_min_price", priceData.minPrice);
                    arguments.putInt("uint32_max_price", priceData.maxPrice);
                }
            }
        }

        List<FilterData.ContentData> contents = data.get(INDEX_CONTENT).contents;
        if (null != contentIndexs && null != contents) {
            // The chosen content ids are OR-ed together: "0" and "2" in the defaults give 1 | 4 =
            // 5. A non-null empty list still sends the flag, as 0.
            int flag = 0;
            for (int i = 0; i < contentIndexs.size(); i++) {
                index = 0;
                try {
                    // A non-numeric string is logged and leaves index at 0.
                    index = Integer.valueOf(contentIndexs.get(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Indexes at or past the number of content options are skipped.
                if (index < contents.size()) {
                    FilterData.ContentData contentData = contents.get(index);
                    if (null != contentData) {
                        flag |= contentData.id;
                    }
                }
            }
            arguments.putInt("uint32_content_tab", flag);
        }

        // The label filter string is passed through unchanged.
        if (labelKeys != null && !TextUtils.isEmpty(labelKeys)) {
            arguments.putString("label_filter", labelKeys);
        }

        LogUtils.d(TAG, "transformData bundle=" + arguments.toString());
        return arguments;
    }

    /**
     * Called by cacheLabelData with the category whose labels were just stored.
     */
    public interface OnGetLabelListenr {
        void onGetLabelListener(CategoryInfo category);
    }

    /**
     * 分类信息
     * 
     * 
     */
    public static class CategoryInfo {
        public int mainType;
        public int subType;
        public int titleType;

        @Override
        public String toString() {
            // Builds the label cache key: main 1, sub 2 and title 3 give "1_2_3". Infos with equal
            // numbers share one cache entry.
            return mainType + "_" + subType + "_" + titleType;
        }
    }

    /**
     * 数据结构
     * 
     */
    public static class FilterData {

        public enum FilterType {
            /**
             * Each constant carries a string that getName returns.
             */
            Category("word_cate"), Content("word_content"), Person("word_person"), Goal("word_goal");

            String name;

            private FilterType(String name) {
                this.name = name;
            }

            public String getName() {
                return this.name;
            }
        }

        /**
         * Time, package and content options use id; price options use minPrice and maxPrice.
         */
        public static class ContentData {
            public int id; // 标签 id
            public int maxPrice; // 最大价格
            public int minPrice; // 最小价格
            public String name; // 类别名称
            public String contentKey; // 当前section对应 key
            public FilterType filterType; // 筛选类型
            public CategorylistMgr.CourseCategoryItemInfo[] categories; // 分类数据
        }

        public static class LabelData {
            public String tagName; // 标签名称
            public int id; // 标签 id
            public int type; // 标签类型
            public int order; // 标签排序
            public int explicit; // 标签显性标记
        }

        public String header; // header 文字
        /**
         * Starts empty so the loaders can append without a null check.
         */
        public List<ContentData> contents = new ArrayList<FilterData.ContentData>();
    }
}
