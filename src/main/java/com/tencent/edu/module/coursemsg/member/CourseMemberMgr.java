/*
 * Keeps one CourseMembers object per course id for the app, creating it on first request and
 * dropping all of them at once when the manager terminates.
 */
package com.tencent.edu.module.coursemsg.member;

import com.tencent.edu.common.core.AppMgrBase;

import java.util.HashMap;

public class CourseMemberMgr extends AppMgrBase {
    /**
     * 课堂成员
     */
    private HashMap<String, CourseMembers> courseMembersMap = new HashMap<>();

    public static CourseMemberMgr getInstance() {
        return getAppCore().getAppMgr(CourseMemberMgr.class);
    }

    public void clearCourseMember(String courseId) {
        courseMembersMap.remove(courseId);
    }

    /**
     * Creates and stores the entry on a miss, so repeated calls with one id return the same
     * object.
     */
    public CourseMembers getCourseMember(String courInstId) {
        CourseMembers member = courseMembersMap.get(courInstId);
        if (member == null) {
            member = new CourseMembers(courInstId);
            courseMembersMap.put(courInstId, member);
        }
        return member;
    }

    /**
     * Unlike getCourseMember, this never creates an entry, so an unknown course gives null.
     */
    public CourseMembers.MemberInfo getMemberInfo(String courInstId, String uin) {
        CourseMembers members = courseMembersMap.get(courInstId);
        if (members != null) {
            return members.getMember(uin);
        }
        return null;
    }

    @Override
    protected void onTerminate() {
        courseMembersMap.clear();
    }
}
