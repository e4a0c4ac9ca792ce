/*
 * Holds one short video's data as a Serializable bean: playback and image addresses, author and
 * agency details, like, collect and comment counters, a marketing card, stream variants and
 * display labels. The three nested static classes are Serializable too, so serializing a VideoBean
 * also carries its MarketingInfo and the elements of its lists, as long as the list
 * implementations themselves can be serialized. Each getter hands back the stored value or
 * reference, and each setter stores its argument as given, with no validation, copying or
 * cross-field checks. The only value derived on read is MarketingInfo's card background address.
 * Callers build an instance with the implicit no-argument constructor, fill it through the setters
 * and read it back through the getters.
 */
package com.tencent.edu.module.shortvideo.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * With no explicit constructor, a new instance starts from Java defaults: null strings, lists and
 * marketing info, zero numbers and false flags. The one exception is retType, which starts at 1.
 */
public class VideoBean implements Serializable {

    private String         fileId;
    /**
     * 视频播放链接
     */
    private String         url;

    /**
     * 返回类型
     */
    private int            retType = 1;
    /**
     * 机构名称
     */
    private String         agencyName;
    /**
     * 机构id
     */
    private String         agencyId;
    /**
     * 视频名字
     */
    private String         videoName;
    /**
     * 视频封面
     */
    private String         picUrl;
    /**
     * 作者名字
     */
    private String         authorName;
    /**
     * 视频长度
     */
    private long           videoLength;
    /**
     * 第一帧图片
     */
    private String         frameUrl;
    /**
     * gif图
     */
    private String         videoGifUrl;
    /**
     * 分享链接
     */
    private String         shareUrl;
    /**
     * 是否被收藏
     */
    private boolean        isCollect;
    /**
     * Kept apart from isCollect, with its own getter and setter, and neither setter touches the
     * other flag. When the two are meant to agree, both must be set; toString prints both.
     */
    private boolean        hasCollect;
    /**
     * 收藏数目
     */
    private int            collectNum;
    /**
     * 是否被点赞
     */
    private boolean        isLike;
    /**
     * 点赞数目
     */
    private int            likeNum;
    /**
     * 营销信息
     */
    private MarketingInfo  marketingInfo;
    /**
     * 视频链接
     */
    private List<VideoM3U8Info> m3u8Infos;
    private String         dkContent;
    /**
     * A plain int with no range enforced; it reads 0 until setVideoType is called.
     */
    private int            videoType;
    /**
     * The only VideoBean field that toString leaves out, so its value never appears in that
     * output.
     */
    private boolean        single;
    /**
     * 显示标签类信息
     */
    private List<DisplayLabelInfo> labelInfos;
    /**
     * 是否关注作者
     */
    private boolean isAttention;
    /**
     * 作者id
     */
    private long    authorId;
    /**
     * A long kept separately from authorId; nothing here derives one from the other, and both
     * default to 0.
     */
    private long    authorUin;
    /**
     * Stored under the m prefix but exposed as getCommentCount and setCommentCount. toString
     * prints it under the field name mCommentCount.
     */
    private int mCommentCount;

    public String getAgencyId() {
        return agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public long getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public long getAuthorUin() {
        return authorUin;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public int getCommentCount() {
        return mCommentCount;
    }

    public String getDkContent() {
        return dkContent;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFrameUrl() {
        return frameUrl;
    }

    /**
     * getIsAttention and setIsAttention pair up under the JavaBeans rules as a property named
     * isAttention. By contrast, isCollect with setCollect and isLike with setLike map to
     * properties named collect and like.
     */
    public boolean getIsAttention() {
        return isAttention;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show in this bean. It is
     * null until setLabelInfos or setLabelInfosForTest runs.
     */
    public List<DisplayLabelInfo> getLabelInfos() {
        return labelInfos;
    }

    public int getLikeNum() {
        return likeNum;
    }

    /**
     * Returns the stored list reference, not a copy; it is null until setM3u8Infos is called.
     */
    public List<VideoM3U8Info> getM3u8Infos() {
        return m3u8Infos;
    }

    public MarketingInfo getMarketingInfo() {
        return marketingInfo;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getRetType() {
        return retType;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoGifUrl() {
        return videoGifUrl;
    }

    public long getVideoLength() {
        return videoLength;
    }

    public String getVideoName() {
        return videoName;
    }

    public int getVideoType() {
        return videoType;
    }

    public boolean isCollect() {
        return isCollect;
    }

    /**
     * The accessor for hasCollect; it is unaffected by setCollect.
     */
    public boolean isHasCollect() {
        return hasCollect;
    }

    public boolean isLike() {
        return isLike;
    }

    public boolean isSingle() {
        return single;
    }

    public void setAgencyId(String agencyId) {
        this.agencyId = agencyId;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setAuthorUin(long authorUin) {
        this.authorUin = authorUin;
    }

    /**
     * Sets only isCollect; hasCollect and collectNum keep their values, so a caller changing the
     * collect state updates the count separately.
     */
    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public void setCommentCount(int commentCount) {
        this.mCommentCount = commentCount;
    }

    public void setDkContent(String dkContent) {
        this.dkContent = dkContent;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFrameUrl(String frameUrl) {
        this.frameUrl = frameUrl;
    }

    public void setHasCollect(boolean hasCollect) {
        this.hasCollect = hasCollect;
    }

    public void setIsAttention(boolean isAttention) {
        this.isAttention = isAttention;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later edits to that list change
     * this bean, and passing null clears the labels.
     */
    public void setLabelInfos(List<DisplayLabelInfo> labelInfos) {
        this.labelInfos = labelInfos;
    }

    /**
     * Replaces labelInfos with a new ArrayList of seven fixed labels whose hashId strings "1" to
     * "7" match their labelId numbers 1 to 7. Any list set earlier is dropped from this bean but
     * is not itself modified.
     */
    public void setLabelInfosForTest(){
        List<DisplayLabelInfo> labelInfos = new ArrayList<>();
        labelInfos.add(new DisplayLabelInfo("1", "大数据分析", 1));
        labelInfos.add(new DisplayLabelInfo("2", "智能软件", 2));
        labelInfos.add(new DisplayLabelInfo("3", "机器学习", 3));
        labelInfos.add(new DisplayLabelInfo("4", "语音识别", 4));
        labelInfos.add(new DisplayLabelInfo("5", "自动化测试", 5));
        labelInfos.add(new DisplayLabelInfo("6", "自动化运维", 6));
        labelInfos.add(new DisplayLabelInfo("7", "性能分析析", 7));
        this.labelInfos = labelInfos;
    }

    /**
     * Sets only the flag; likeNum is kept separately and must be updated by its own setter.
     */
    public void setLike(boolean like) {
        isLike = like;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    /**
     * Stores the given list reference as is, so later changes to that list show through
     * getM3u8Infos.
     */
    public void setM3u8Infos(List<VideoM3U8Info> m3u8Infos) {
        this.m3u8Infos = m3u8Infos;
    }

    public void setMarketingInfo(MarketingInfo marketingInfo) {
        this.marketingInfo = marketingInfo;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setRetType(int retType) {
        this.retType = retType;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoGifUrl(String videoGifUrl) {
        this.videoGifUrl = videoGifUrl;
    }

    public void setVideoLength(long videoLength) {
        this.videoLength = videoLength;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    /**
     * Concatenates every VideoBean field except single. marketingInfo prints through its own
     * toString, while the two lists print their elements with Object's default toString, since
     * neither VideoM3U8Info nor DisplayLabelInfo overrides it. Null references print as "null".
     */
    @Override
    public String toString() {
        return "VideoBean{" + "fileId='" + fileId + '\'' + ", url='" + url + '\'' + ", agencyName='" + agencyName
                + '\'' + ", agencyId='" + agencyId + '\'' + ", videoName='" + videoName + '\'' + ", picUrl='" + picUrl
                + '\'' + ", authorName='" + authorName + '\'' + ", videoLength=" + videoLength + ", frameUrl='"
                + frameUrl + '\'' + ", videoGifUrl='" + videoGifUrl + '\'' + ", shareUrl='" + shareUrl + '\''
                + ", collectNum=" + collectNum + ", isCollect=" + isCollect + ", hasCollect=" + hasCollect
                + ", likeNum=" + likeNum + ", isLike=" + isLike + ", marketingInfo=" + marketingInfo + ", m3u8Infos="
                + m3u8Infos + ", dkContent='" + dkContent + '\'' + ", videoType=" + videoType + ", retType=" + retType
                + ", labelInfos=" + labelInfos + ", isAttention=" + isAttention + ", authorId=" + authorId
                + ", authorUin=" + authorUin + ", mCommentCount=" + mCommentCount + '}';
    }

    /**
     * Marketing card data carried inside a VideoBean. Its agencyId is an int and holds a value
     * separate from the outer String agencyId.
     */
    public static class MarketingInfo implements Serializable {

        /**
         * 营销卡片类型
         **/
        private int  cardType;
        /**
         * 营销商品id
         */
        private int  cid;
        /**
         * 营销商品父id
         */
        private int  cpid;
        /**
         * 营销的商品跳转链接
         */
        private String cardUrl;
        private int  tid;
        /**
         * 营销卡片内容
         */
        private String content;
        /**
         * 价格
         */
        private double price;

        private String labelName;
        /**
         * 是否直播
         */
        private int    isLive;
        /**
         * 任务id
         */
        private long   taskId;
        /**
         * Held as a plain int; no bits are read or tested anywhere in this class.
         */
        private int    termBitFlag;
        /**
         * 营销卡片支付相关的
         */
        private int    payId;
        /**
         * 营销课程名字
         */
        private String courseName;

        /**
         * Stored apart from price; nothing here computes one from the other or checks that one is
         * lower.
         */
        private double discountPrice;
        /**
         * 卡片图标
         */
        private String iconUrl;
        /**
         * 开始时间
         */
        private int    bgTime;
        /**
         * 结束时间
         */
        private int    endTime;

        private int    isSubscribe;
        /**
         * 卡片内容id
         */
        private int    abstractId;
        /**
         * 卡片学期id
         */
        private int    termId;
        /**
         * 卡片章节id
         */
        private int    lessonId;
        /**
         * 卡片支付类型
         */
        private int    payType;

        private int    payStatus;
        /**
         * 营销机构id
         */
        private int    agencyId;

        private int    isRemind;

        private String taskName;

        private int    state;

        private String cardBgUrl;

        public int getAbstractId() {
            return abstractId;
        }

        public int getAgencyId() {
            return agencyId;
        }

        /**
         * bgTime and endTime are independent ints; no order between them is checked here.
         */
        public int getBgTime() {
            return bgTime;
        }

        public String getCardBgUrl() {
            // TextUtils.isEmpty covers both null and "", returning them unchanged; this check must
            // come first because contains on a null string would throw NullPointerException.
            if (TextUtils.isEmpty(cardBgUrl)) return cardBgUrl;
            // The test looks for "http" anywhere in the string, so a value with "http" in the
            // middle, or one already starting with "https", is returned untouched.
            if (!cardBgUrl.contains("http")) {
                return "https:" + cardBgUrl;
            }
            return cardBgUrl;
        }

        public int getCardType() {
            return cardType;
        }

        public String getCardUrl() {
            return cardUrl;
        }

        public int getCid() {
            return cid;
        }

        public String getContent() {
            return content;
        }

        public String getCourseName() {
            return courseName;
        }

        public int getCpid() {
            return cpid;
        }

        public double getDiscountPrice() {
            return discountPrice;
        }

        public int getEndTime() {
            return endTime;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public int getIsLive() {
            return isLive;
        }

        public int getIsRemind() {
            return isRemind;
        }

        public int getIsSubscribe() {
            return isSubscribe;
        }

        public String getLabelName() {
            return labelName;
        }

        public int getLessonId() {
            return lessonId;
        }

        public int getPayId() {
            return payId;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public int getPayType() {
            return payType;
        }

        public double getPrice() {
            return price;
        }

        public int getState() {
            return state;
        }

        public long getTaskId() {
            return taskId;
        }

        public String getTaskName() {
            return taskName;
        }

        public int getTermBitFlag() {
            return termBitFlag;
        }

        public int getTermId() {
            return termId;
        }

        public int getTid() {
            return tid;
        }

        public void setAbstractId(int abstractId) {
            this.abstractId = abstractId;
        }

        public void setAgencyId(int agencyId) {
            this.agencyId = agencyId;
        }

        public void setBgTime(int bgTime) {
            this.bgTime = bgTime;
        }

        /**
         * Stores the raw value; the "https:" prefix is added only by getCardBgUrl, so a value read
         * back can differ from the one set.
         */
        public void setCardBgUrl(String cardBgUrl) {
            this.cardBgUrl = cardBgUrl;
        }

        public void setCardType(int cardType) {
            this.cardType = cardType;
        }

        public void setCardUrl(String cardUrl) {
            this.cardUrl = cardUrl;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setCpid(int cpid) {
            this.cpid = cpid;
        }

        public void setDiscountPrice(double discountPrice) {
            this.discountPrice = discountPrice;
        }

        public void setEndTime(int endTime) {
            this.endTime = endTime;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setIsLive(int isLive) {
            this.isLive = isLive;
        }

        public void setIsRemind(int isRemind) {
            this.isRemind = isRemind;
        }

        public void setIsSubscribe(int isSubscribe) {
            this.isSubscribe = isSubscribe;
        }

        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }

        public void setLessonId(int lessonId) {
            this.lessonId = lessonId;
        }

        public void setPayId(int payId) {
            this.payId = payId;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setTaskId(long taskId) {
            this.taskId = taskId;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public void setTermBitFlag(int termBitFlag) {
            this.termBitFlag = termBitFlag;
        }

        public void setTermId(int termId) {
            this.termId = termId;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        /**
         * Lists every MarketingInfo field except cardBgUrl. Doubles print in Java's default form,
         * so a price of 9.9 appears as 9.9 and 10 appears as 10.0.
         */
        @Override
        public String toString() {
            return "MarketingInfo{" + "cardType=" + cardType + ", cid=" + cid + ", cpid=" + cpid + ", cardUrl='"
                    + cardUrl + '\'' + ", tid=" + tid + ", content='" + content + '\'' + ", price=" + price
                    + ", labelName='" + labelName + '\'' + ", isLive=" + isLive + ", taskId=" + taskId
                    + ", termBitFlag=" + termBitFlag + ", payId=" + payId + ", courseName='" + courseName + '\''
                    + ", discountPrice=" + discountPrice + ", iconUrl='" + iconUrl + '\'' + ", bgTime=" + bgTime
                    + ", endTime=" + endTime + ", isSubscribe=" + isSubscribe + ", abstractId=" + abstractId
                    + ", termId=" + termId + ", lessonId=" + lessonId + ", payType=" + payType + ", payStatus="
                    + payStatus + ", agencyId=" + agencyId + ", isRemind=" + isRemind + ", taskName='" + taskName + '\''
                    + ", state=" + state + '}';
        }
    }

    /**
     * One stream variant: an address plus width and height as longs, all set by the constructor.
     * There are no setters and no no-argument constructor, but the fields are package-private and
     * not final, so code in this package can still assign them directly.
     */
    public static class VideoM3U8Info implements Serializable {

        /**
         * 视频链接地址
         */
        String url;
        /**
         * 视频宽度
         */
        long   width;
        /**
         * 视频高度
         */
        long   height;

        /**
         * Stores the arguments as given, with no check for a null url or for a zero or negative
         * size.
         */
        public VideoM3U8Info(String url, long width, long height){
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public long getHeight() {
            return height;
        }

        public String getUrl() {
            return url;
        }

        public long getWidth() {
            return width;
        }
    }

    /**
     * A label fixed at construction: its fields are private and it has no setters, so its values
     * stay as built.
     */
    public static class DisplayLabelInfo implements Serializable {
        private String hashId;
        private String labelName;
        private int labelId;

        /**
         * Takes the three values as they come; nothing ties hashId to labelId or rejects a null
         * labelName.
         */
        public DisplayLabelInfo(String hashId, String labelName, int labelId){
            this.hashId = hashId;
            this.labelName = labelName;
            this.labelId = labelId;
        }

        public String getHashId() {
            return hashId;
        }

        public int getLabelId() {
            return labelId;
        }

        public String getLabelName() {
            return labelName;
        }
    }
}
