/*
 * Serializable holder for a user's interest state, filled from the guide response and sent back in
 * updates. mIsJump becomes the update's skip flag and mSelectedNum comes from the server's
 * selected count. Both lists start empty and not null, so parsing can append to them at once.
 */
package com.tencent.edu.module.userinterest.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserInterestInfo implements Serializable {
    private static final long serialVersionUID = -6530074787790988850L;

    public int mIsJump = 0;
    public int mSelectedNum = 0;
    public List<UserCategoryTag> mCategoryList = new ArrayList<>();
    public List<FeedBackTag> mFeedbackList = new ArrayList<>();

    public static class UserCategoryTag implements Serializable {
        private static final long serialVersionUID = 4417444374430643061L;

        public int mCategoryId;
        public String mCategoryName;
        public boolean mIsSelected;
        /**
         * Child tags; empty for a top-level category the server sent none for, null on a child tag.
         */
        public List<UserCategoryTag> mCategoryList;
    }

    public static class FeedBackTag implements Serializable {
        private static final long serialVersionUID = 4523899557381553270L;

        public int mFeedbackId;
        public String mFeedbackName;
        public boolean mIsSelected;
    }
}
