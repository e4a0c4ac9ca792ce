/*
 * Keeps a single, process-wide record of which term ids are group-buy terms and which terms have
 * had a successful group. The instance is created lazily under a lock on first use.
 */
package com.tencent.edu.module.course.detail.operate.group;

import com.tencent.edu.common.utils.StringUtil;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class GroupSuccessMgr {

    /**
     * Values are only ever true, so having the key at all means success.
     */
    private ConcurrentHashMap<String, Boolean> termGroupSuccessMap = new ConcurrentHashMap<>();// key is termId

    /**
     * A plain HashSet, unlike the concurrent map beside it.
     */
    private Set<String> groupCourseTermIds = new HashSet<>();

    private static GroupSuccessMgr instance;

    public static synchronized GroupSuccessMgr getInstance() {
        if (instance == null) {
            instance = new GroupSuccessMgr();
        }
        return instance;
    }

    /**
     * 是否是拼团课程
     */
    public boolean isGropuCourse(String termId) {
        if (!StringUtil.isEmpty(termId)) {
            return groupCourseTermIds.contains(termId);
        }
        return false;
    }

    /**
     * 该课程期次是否拼团成功
     */
    public boolean isTermGroupSucc(String termId) {
        // ConcurrentHashMap rejects null keys, so a null termId throws NullPointerException here.
        return termGroupSuccessMap.containsKey(termId) && termGroupSuccessMap.get(termId);

    }

    /**
     * A term is marked only once, and the mark is never removed.
     */
    public void savaTermGroupSucc(String termId) {
        if (!termGroupSuccessMap.containsKey(termId)) {
            termGroupSuccessMap.put(termId, true);
        }
    }

    /**
     * 保存该期次是否为拼团期次
     */
    public void saveGroupTermId(boolean isGroup, String termId) {
        // Empty or null ids are ignored. Passing false removes the id if it was added earlier.
        if (StringUtil.isEmpty(termId)) {
            return;
        }

        if (isGroup) {
            groupCourseTermIds.add(termId);
        } else {
            groupCourseTermIds.remove(termId);
        }
    }

}
