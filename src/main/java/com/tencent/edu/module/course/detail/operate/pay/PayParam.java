/*
 * Builds the query string for each kind of purchase: every subclass fills its own format template
 * from its public fields in buildParams. The course, source-buy, group and bargain variants
 * replace an empty or null termId with "0" before formatting, and this also changes the field
 * itself. The package variant formats its id without any check.
 */
package com.tencent.edu.module.course.detail.operate.pay;

import android.text.TextUtils;

public abstract class PayParam {
    /**
     * Package-private; returns key=value pairs joined by &, with no leading question mark.
     */
    abstract String buildParams();

    public static class CoursePayParam extends PayParam {
        public String courseId;
        public String termId;
        public boolean isAuthMobile;

        /**
         * Example: courseId 12, termId null and isAuthMobile true give
         * course_id=12&term_id=0&is_auth_mobile=1.
         */
        public String FORMAT = "course_id=%s&term_id=%s&is_auth_mobile=%s";

        @Override
        String buildParams() {
            if (TextUtils.isEmpty(termId)) {
                termId = "0";
            }
            return String.format(FORMAT, courseId, termId,  isAuthMobile ? "1" : "0");
        }
    }

    public static class CourseSourceBuyPayParam extends PayParam {
        public String courseId;
        public String termId;

        /**
         * sourceBuy is fixed at 1 in the template; only the course and term ids vary.
         */
        public String FORMAT = "course_id=%s&term_id=%s&sourceBuy=1";

        @Override
        String buildParams() {
            if (TextUtils.isEmpty(termId)) {
                termId = "0";
            }
            return String.format(FORMAT, courseId, termId);
        }
    }

    public static class PkgPayParam extends PayParam {
        public String pkgId;

        String FORMAT = "pkg_id=%s";

        @Override
        String buildParams() {
            // pkgId is not checked, so a null id is formatted as the text null.
            return String.format(FORMAT, pkgId);
        }
    }

    public static class GroupPayParam extends PayParam {
        public String courseId;
        public String termId;
        public String groupId;
        public int groupPrice;

        /**
         * The price uses %d and is written as a whole number; for example, groupPrice 990 gives
         * group_price=990.
         */
        public String FORMAT = "course_id=%s&term_id=%s&group_id=%s&group_price=%d";

        @Override
        String buildParams() {
            if (TextUtils.isEmpty(termId)) {
                termId = "0";
            }
            return String.format(FORMAT, courseId, termId, groupId, groupPrice);
        }
    }

    public static class BargainPayParam extends PayParam {
        public String courseId;
        public String termId;
        public String bargainId;
        public int bargainPrice;

        /**
         * Same layout as the group template, with the bargain id and price in place of the group
         * fields; an empty termId is sent as 0.
         */
        public String FORMAT = "course_id=%s&term_id=%s&bargain_id=%s&bargain_price=%d";

        @Override
        String buildParams() {
            if (TextUtils.isEmpty(termId)) {
                termId = "0";
            }
            return String.format(FORMAT, courseId, termId, bargainId, bargainPrice);
        }
    }
}
