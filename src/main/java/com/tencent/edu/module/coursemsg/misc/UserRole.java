package com.tencent.edu.module.coursemsg.misc;

import com.tencent.edu.R;
import com.tencent.edu.module.coursemsg.member.CourseMemberMgr;
import com.tencent.edu.module.coursemsg.member.CourseMembers;

/**
 * Roles of the people in a classroom chat, as the course message head carries them (uint32_role).
 * Everyone but a plain student counts as an organisation user.
 */
public class UserRole {
    public static final int ROLE_SYSTEM = -1;
    public static final int ROLE_STUDENT = 0;
    public static final int ROLE_TEACHER = 1;
    public static final int ROLE_ASSISTANT = 2;
    public static final int ROLE_AGENCY = 3;

    public static boolean isOrgUser(int role) {
        return role == ROLE_TEACHER || role == ROLE_ASSISTANT || role == ROLE_AGENCY;
    }

    /**
     * Looks the sender up in the course's special-role member list; an unknown course or uin is a
     * plain user.
     */
    public static boolean isOrgUser(String courseId, long uin) {
        CourseMembers.MemberInfo info = CourseMemberMgr.getInstance().getMemberInfo(courseId, String.valueOf(uin));
        return info != null && isOrgUser(info.role);
    }

    /**
     * Text of the role badge, or "" for a role that shows none.
     */
    public static String getRoleStr(int role) {
        switch (role) {
            case ROLE_TEACHER:
                return "老师";
            case ROLE_ASSISTANT:
                return "助教";
            case ROLE_AGENCY:
                return "机构";
            default:
                return "";
        }
    }

    /**
     * Badge image drawn in front of the nickname: organisation users get the teacher badge, plain
     * users, the user's own lines and system notices (ROLE_SYSTEM) none (0).
     */
    public static int getRoleImgRes(int role) {
        if (isOrgUser(role)) {
            return R.drawable.role_teacher;
        }
        return 0;
    }
}
