/*
 * Groups of list items that sort by group id, where each item carries a link, id, title, new and
 * login flags, Android version-code bounds, a platform list and optional resource entries.
 */
package com.tencent.edu.module.homepage.newhome.mine.entity;

import java.util.List;

public class MineListItemEntity implements Comparable<MineListItemEntity> {

    public int mGroupId;  // 当前一个分组
    public List<ItemEntity> mItemEntityList;


    @Override
    public int compareTo(MineListItemEntity o) {
        if (o != null && mGroupId != o.mGroupId) {
            // Comparing rather than subtracting avoids int overflow; for example,
            // Integer.MIN_VALUE against 1 still gives -1.
            return (mGroupId < o.mGroupId) ? -1 : 1;
        }
        return 0;
    }

    public static class ItemEntity {

        public int mMaxVersionCodeAndroid;

        public int mMinVersionCodeAndroid;

        public List<Integer> mPlatformList;

        public String mLink;

        public String mId;

        public String mTitle;

        public boolean mIsNew;

        public boolean mIsNeedLogin;

        public KingCardResource[] kingCardResource;

        public static class KingCardResource {
            public String name;
            public String text;
            public int reddot;
            public String begin;
            public String end;

            @Override
            public String toString() {
                return "KingCardResource{" +
                        "name='" + name + '\'' +
                        ", text='" + text + '\'' +
                        ", reddot=" + reddot +
                        ", begin='" + begin + '\'' +
                        ", end='" + end + '\'' +
                        '}';
            }
        }
    }

}
