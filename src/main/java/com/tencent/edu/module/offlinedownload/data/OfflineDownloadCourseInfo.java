/*
 * Keeps an in-memory three-level tree of offline downloads, in which courses hold terms and terms
 * hold lessons. A RecordInfo carries one course, term and lesson triple, and add, delete and
 * findRecord route it down by course id, then term id, then lesson id. Missing parents are created
 * on the way down, and parents left empty are pruned on the way back. The same tree is flattened
 * for an expandable list: each course is one group, followed by one group per term, with lessons
 * as the children of term groups. Fold and select flags are pushed down from courses to lessons,
 * and lesson select states are rolled back up through onLessonSelectChange.
 */
package com.tencent.edu.module.offlinedownload.data;

import android.text.TextUtils;

import com.tencent.edu.common.entity.JsonEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Root of the tree. New courses are inserted at index 0, so the course created most recently comes
 * first.
 */
public class OfflineDownloadCourseInfo extends JsonEntity {

    /**
     * One term and its lessons. The add method keeps lessons in ascending lesson id order, and
     * fold and select flags set here are copied to every lesson.
     */
    public static class TermData extends JsonEntity {
        public TermInfo mTermInfo = new TermInfo();
        public ArrayList<LessonInfo> mLessonList = new ArrayList<LessonInfo>();

        /**
         * Rejects a record from another term and a duplicate lesson id, then inserts before the
         * first lesson with a larger id. For ids [1,3,5], adding 4 stops at i=2 and gives
         * [1,3,4,5], while adding 6 falls through to i=3 and appends. The record's own LessonInfo
         * object is stored, so the record and the tree share it.
         */
        public boolean add(RecordInfo recordInfo) {
            if (!validInfo(recordInfo)) {
                return false;
            }

            // 如果已经存在，返回已存在
            if (exist(recordInfo)) {
                return false;
            }

            // 根据课次Id升序插入。0-n
            int i = 0;
            // The list is changed inside the for-each, but the method returns at once, so the
            // iterator is never advanced after the change.
            for (LessonInfo lessonData : mLessonList) {
                if (lessonData.mLessonId > recordInfo.mLessonInfo.mLessonId) {
                    mLessonList.add(i, recordInfo.mLessonInfo);
                    return true;
                }
                ++i;
            }

            mLessonList.add(i, recordInfo.mLessonInfo);
            return true;
        }

        /**
         * Removes the first lesson whose id matches, using the counter i as its index, and returns
         * straight after the removal so the loop does not continue over a changed list.
         */
        public boolean delete(RecordInfo recordInfo) {
            if (!validInfo(recordInfo)) {
                return false;
            }
            int i = 0;
            for (LessonInfo lessonInfo : mLessonList) {
                if (validData(recordInfo, lessonInfo)) {
                    mLessonList.remove(i);
                    return true;
                }
                i++;
            }

            return false;
        }

        /**
         * Compares lesson ids only and does not check the term, so callers run validInfo first.
         */
        public boolean exist(RecordInfo recordInfo) {
            for (LessonInfo lessonInfo : mLessonList) {
                if (validData(recordInfo, lessonInfo)) {
                    return true;
                }
            }

            return false;
        }

        /**
         * On a match, swaps the record's LessonInfo for the stored instance, so a caller that
         * changes the record's lesson changes the tree.
         */
        public boolean findRecord(RecordInfo recordInfo) {
            if (!validInfo(recordInfo)) {
                return false;
            }

            for (LessonInfo lessonData : mLessonList) {
                if (validData(recordInfo, lessonData)) {
                    recordInfo.mLessonInfo = lessonData;
                    return true;
                }
            }

            return false;
        }

        /**
         * Folds the term header and every lesson row together.
         */
        public void fold() {
            for (LessonInfo lessonData : mLessonList) {
                lessonData.mBFold = true;
            }
            mTermInfo.mBFold = true;
        }

        /**
         * Returns true when the term has no lessons.
         */
        public boolean isAllDone() {
            for (LessonInfo lesson : mLessonList) {
                if (lesson.mDownLoadState != LessonInfo.DownLoadState.DONE) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Only lessons carry a select state; TermInfo has none.
         */
        public void setSelect(int select) {
            for (LessonInfo lessonData : mLessonList) {
                lessonData.mSelectState = select;
            }
        }

        public void unfold() {
            for (LessonInfo lessonData : mLessonList) {
                lessonData.mBFold = false;
            }
            mTermInfo.mBFold = false;
        }

        /**
         * Lesson ids are ints compared with ==, so lessons with the same id count as the same
         * lesson whatever their vid.
         */
        private boolean validData(RecordInfo recordInfo, LessonInfo lessonInfo) {
            return lessonInfo.mLessonId == recordInfo.mLessonInfo.mLessonId;
        }

        /**
         * TextUtils.equals treats two null ids as equal, so a record with a null term id matches a
         * term with a null id.
         */
        private boolean validInfo(RecordInfo recordInfo) {
            return TextUtils.equals(recordInfo.mTermInfo.mTermId, mTermInfo.mTermId);
        }
    }

    /**
     * One course and its terms, which are kept in ascending numeric term id order.
     */
    public static class CourseData extends JsonEntity {
        public CourseInfo mCourseInfo = new CourseInfo();
        public ArrayList<TermData> mTermList = new ArrayList<TermData>();

        /**
         * Checks the course, then hands the record to the term with the same id if one exists.
         * Otherwise a new TermData adopts the record's TermInfo object, is placed in numeric
         * order, and receives the lesson.
         */
        public boolean add(RecordInfo recordInfo) {
            if (!validInfo(recordInfo)) {
                return false;
            }

            // 如果章已经存在，加入该章
            for (TermData termData : mTermList) {
                if (validData(recordInfo, termData)) {
                    return termData.add(recordInfo);
                }
            }

            // 根据章Id升序插入
            TermData termData = new TermData();
            termData.mTermInfo = recordInfo.mTermInfo;
            int i = 0;
            for (TermData term : mTermList) {
                // Term ids must parse as long, or Long.valueOf throws NumberFormatException.
                // Numeric comparison puts "2" before "10", where string order would put "10"
                // first.
                if (Long.valueOf(term.mTermInfo.mTermId) > Long.valueOf(recordInfo.mTermInfo.mTermId)) {
                    mTermList.add(i, termData);
                    return termData.add(recordInfo);
                }
                ++i;
            }

            mTermList.add(i, termData);
            return termData.add(recordInfo);
        }

        /**
         * If removing the lesson empties its term, the term is dropped too. Removing it inside the
         * for-each works only because the method returns right after.
         */
        public boolean delete(RecordInfo recordInfo) {
            if (!validInfo(recordInfo)) {
                return false;
            }

            for (TermData termData : mTermList) {
                if (validData(recordInfo, termData) && termData.delete(recordInfo)) {
                    if (termData.mLessonList.isEmpty()) {
                        mTermList.remove(termData);
                    }
                    return true;
                }
            }

            return false;
        }

        /**
         * Replaces the record's TermInfo with the stored one before descending, so after a hit
         * every part of the record points into the tree.
         */
        public boolean findRecord(RecordInfo recordInfo) {
            if (!validInfo(recordInfo)) {
                return false;
            }

            for (TermData termData : mTermList) {
                if (validData(recordInfo, termData)) {
                    recordInfo.mTermInfo = termData.mTermInfo;
                    return termData.findRecord(recordInfo);
                }
            }

            return false;
        }

        public void fold() {
            for (TermData termData : mTermList) {
                termData.fold();
            }
            mCourseInfo.mBFold = true;
        }

        /**
         * Returns true when the course has no terms.
         */
        public boolean isAllDone() {
            for (TermData term : mTermList) {
                if (!term.isAllDone()) {
                    return false;
                }
            }

            return true;
        }

        /**
         * Rolls lesson states up to the course by scanning lessons in tree order. The first lesson
         * that is UNSELECTED or GONE sets the course to that value and ends the scan. Otherwise
         * the course becomes SELECTED if at least one lesson is SELECTED. For [SELECTED,
         * UNSELECTED] the result is UNSELECTED, and for [SELECTED, SELECTED] it is SELECTED. With
         * no lessons the course state is left unchanged.
         */
        public void onLessonSelectChange() {
            boolean isSelected = false;
            for (TermData termData : mTermList) {
                // This inner for has no braces, so the whole if/else chain below is its body.
                for (LessonInfo lessonInfo : termData.mLessonList)
                    if (lessonInfo.mSelectState == LessonInfo.SelectState.UNSELECTED) { // 有子节点未选中
                        mCourseInfo.mSelectState = LessonInfo.SelectState.UNSELECTED;
                        return;
                    } else if (lessonInfo.mSelectState == LessonInfo.SelectState.GONE) { // 子节点未显示出来
                        mCourseInfo.mSelectState = LessonInfo.SelectState.GONE;
                        return;
                    } else if (lessonInfo.mSelectState == LessonInfo.SelectState.SELECTED) { // 至少有一个子节点被选中了。
                        isSelected = true;
                    }
            }

            // 所有子节点都被选中了。
            if (isSelected) {
                mCourseInfo.mSelectState = LessonInfo.SelectState.SELECTED;
            }
        }

        /**
         * Sets the course header and every lesson to the same state, keeping the rollup consistent
         * without calling onLessonSelectChange.
         */
        public void setSelect(int select) {
            mCourseInfo.mSelectState = select;
            for (TermData termData : mTermList) {
                termData.setSelect(select);
            }
        }

        public void unfold() {
            for (TermData termData : mTermList) {
                termData.unfold();
            }
            mCourseInfo.mBFold = false;
        }

        private boolean validData(RecordInfo recordInfo, TermData termData) {
            return TextUtils.equals(termData.mTermInfo.mTermId, recordInfo.mTermInfo.mTermId);
        }

        private boolean validInfo(RecordInfo recordInfo) {
            return TextUtils.equals(recordInfo.mCourseInfo.mCourseId, mCourseInfo.mCourseId);
        }
    }

    /**
     * Top-level list, and the basis of the group positions used by the adapter methods below.
     */
    public ArrayList<CourseData> mCourseList = new ArrayList<CourseData>();

    /**
     * Routes the record to the course with the same id. Otherwise it creates a course that adopts
     * the record's CourseInfo object and puts it at the front.
     */
    public boolean add(RecordInfo recordInfo) {
        for (CourseData courseData : mCourseList) {
            if (validData(recordInfo, courseData)) {
                return courseData.add(recordInfo);
            }
        }

        CourseData courseData = new CourseData();
        courseData.mCourseInfo = recordInfo.mCourseInfo;
        mCourseList.add(0, courseData);
        return courseData.add(recordInfo);
    }

    /**
     * Toggles based on the course header's mBFold and affects only the first course with that id.
     */
    public void changeFoldState(String courseId) {
        for (CourseData course : mCourseList) {
            if (TextUtils.equals(courseId, course.mCourseInfo.mCourseId)) {
                if (course.mCourseInfo.mBFold) {
                    course.unfold();
                } else {
                    course.fold();
                }
                return;
            }
        }
    }

    /**
     * Drops a course that has no terms left after the lesson is removed, returning right after the
     * removal inside the for-each.
     */
    public boolean delete(RecordInfo recordInfo) {
        for (CourseData courseData : mCourseList) {
            if (validData(recordInfo, courseData)) {
                if (courseData.delete(recordInfo)) {
                    if (courseData.mTermList.isEmpty()) {
                        mCourseList.remove(courseData);
                    }
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Keeps only lessons whose vid appears in vids, then prunes terms and courses left empty. An
     * empty vids list clears the whole tree. Iterator.remove is used at each level because items
     * are removed during the walk.
     */
    public void deleteInvalidate(ArrayList<String> vids) {

        // The iterator is taken first so that courses can be removed while walking them.
        Iterator itCourse = mCourseList.iterator(); //先迭代出来。
        while (itCourse.hasNext()) {
            CourseData courseData = (CourseData) itCourse.next();

            Iterator itTerm = courseData.mTermList.iterator();
            while (itTerm.hasNext()) {
                TermData termData = (TermData) itTerm.next();

                Iterator itLesson = termData.mLessonList.iterator();
                while (itLesson.hasNext()) {
                    LessonInfo lessonData = (LessonInfo) itLesson.next();
                    if (!isInList(vids, lessonData.mVid)) {
                        itLesson.remove();
                    }
                }

                if (termData.mLessonList.isEmpty()) {
                    itTerm.remove();
                }
            }

            if (courseData.mTermList.isEmpty()) {
                itCourse.remove();
            }
        }

    }

    /**
     * A course flagged SELECTED is removed whole. Otherwise each SELECTED lesson is removed, and
     * terms and courses left empty are pruned.
     */
    public void deleteSelected() {
        Iterator itCourse = mCourseList.iterator(); //先迭代出来。
        while (itCourse.hasNext()) {
            CourseData courseData = (CourseData) itCourse.next();
            if (courseData.mCourseInfo.mSelectState == LessonInfo.SelectState.SELECTED) {
                itCourse.remove();
            } else {
                Iterator itTerm = courseData.mTermList.iterator();
                while (itTerm.hasNext()) {
                    TermData termData = (TermData) itTerm.next();

                    Iterator itLesson = termData.mLessonList.iterator();
                    while (itLesson.hasNext()) {
                        LessonInfo lessonData = (LessonInfo) itLesson.next();
                        if (lessonData.mSelectState == LessonInfo.SelectState.SELECTED) {
                            itLesson.remove();
                        }
                    }

                    if (termData.mLessonList.isEmpty()) {
                        itTerm.remove();
                    }
                }
            }

            // Prunes a course whose terms were all removed above.
            if (courseData.mTermList.isEmpty()) {
                itCourse.remove();
            }
        }
    }

    /**
     * Copies only the key fields into a fresh RecordInfo so that the lookup does not overwrite the
     * caller's objects. findRecord then replaces each part with the stored instance. Matching uses
     * the three ids; the copied vid plays no part in it. Returns null on a miss.
     */
    public RecordInfo find(RecordInfo recordInfo) {
        RecordInfo record = new RecordInfo();
        record.mCourseInfo.mCourseId = recordInfo.mCourseInfo.mCourseId;
        record.mTermInfo.mTermId = recordInfo.mTermInfo.mTermId;
        record.mLessonInfo.mLessonId = recordInfo.mLessonInfo.mLessonId;
        record.mLessonInfo.mVid = recordInfo.mLessonInfo.mVid;

        if (findRecord(record)) {
            return record;
        }

        return null;
    }

    public void foldCourse(String courseId) {
        for (CourseData course : mCourseList) {
            if (TextUtils.equals(courseId, course.mCourseInfo.mCourseId)) {
                course.fold();
                return;
            }
        }
    }

    /**
     * Counts every lesson in every term of every course.
     */
    public int getAllLessonNum() {
        int num = 0;
        for (CourseData courseData : mCourseList) {
            for (TermData termData : courseData.mTermList) {
                for (LessonInfo lessonData : termData.mLessonList) {
                    ++num;
                }

            }
        }

        return num;
    }

    /**
     * A course group has exactly one child, its CourseInfo. A term group's children are its
     * lessons, and a position past the end gives null.
     */
    public Object getChildData(int groupPosition, int childPosition) {
        Object object = getGroupData(groupPosition);
        if (object == null) {
            return null;
        }

        if (object instanceof CourseData) {
            if (childPosition > 0) {
                return null;
            }
            return ((CourseData) object).mCourseInfo;
        } else if (object instanceof TermData) {
            TermData term = (TermData) object;
            if (childPosition >= term.mLessonList.size()) {
                return null;
            }
            return term.mLessonList.get(childPosition);
        }

        return null;
    }

    /**
     * Walks the same flattened layout as getGroupData. With course A (2 terms) and course B (1
     * term), the positions are 0=A, 1=A.t0, 2=A.t1, 3=B and 4=B.t0. For position 2, i becomes 1
     * after A, and 1<=2<3 selects term index 1. A position past the end gives 0.
     */
    public int getChildrenCount(int groupPosition) {
        int i = 0;

        for (CourseData courseData : mCourseList) {
            if (i == groupPosition) {  // 如果是课程则只有一条子节点。
                return 1;
            }
            ++i;
            int size = courseData.mTermList.size();
            if (i <= groupPosition && i + size > groupPosition) {
                return courseData.mTermList.get(groupPosition - i).mLessonList.size();
            }
            i += size;
        }

        return 0;
    }

    /**
     * Returns 0, the value of SelectState.GONE, when no course has the id.
     */
    public int getCourseSelect(String courseId) {
        for (CourseData course : mCourseList) {
            if (TextUtils.equals(courseId, course.mCourseInfo.mCourseId)) {
                return course.mCourseInfo.mSelectState;
            }
        }

        return 0;
    }

    /**
     * Counts only lessons in the DONE state.
     */
    public int getFinishedLessonNum() {
        int num = 0;
        for (CourseData courseData : mCourseList) {
            for (TermData termData : courseData.mTermList) {
                for (LessonInfo lessonData : termData.mLessonList) {
                    if (lessonData.mDownLoadState == LessonInfo.DownLoadState.DONE) {
                        ++num;
                    }
                }
            }
        }

        return num;
    }

    /**
     * Each course contributes one group plus one per term, so the layout above gives 2+3=5.
     */
    public int getGroupCount() {
        int count = mCourseList.size();
        for (CourseData course : mCourseList) {
            count += course.mTermList.size();
        }

        return count;
    }

    /**
     * Uses the index i to skip each course slot and then its term slots. Returns null for a
     * position past the end.
     */
    public Object getGroupData(int groupPosition) {
        int i = 0;
        for (CourseData courseData : mCourseList) {
            if (i == groupPosition) {
                return courseData;
            }
            ++i;
            int size = courseData.mTermList.size();
            if (i <= groupPosition && i + size > groupPosition) {
                return courseData.mTermList.get(groupPosition - i);
            }
            i += size;
        }
        return null;
    }

    /**
     * Returns the first lesson in tree order whose vid matches.
     */
    public LessonInfo getLessonByVid(String vid) {
        for (CourseData courseData : mCourseList) {
            for (TermData termData : courseData.mTermList) {
                for (LessonInfo lessonData : termData.mLessonList) {
                    if (TextUtils.equals(lessonData.mVid, vid)) {
                        return lessonData;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns 0 (GONE) when the record is not in the tree.
     */
    public int getLessonSelect(RecordInfo recordInfo) {
        RecordInfo find = find(recordInfo);
        if (find == null) {
            return 0;
        }

        return find.mLessonInfo.mSelectState;
    }

    /**
     * The returned record holds the tree's own course, term and lesson objects rather than copies.
     */
    public RecordInfo getRecordByVid(String vid) {
        for (CourseData courseData : mCourseList) {
            for (TermData termData : courseData.mTermList) {
                for (LessonInfo lessonData : termData.mLessonList) {
                    if (TextUtils.equals(lessonData.mVid, vid)) {
                        RecordInfo record = new RecordInfo();
                        record.mCourseInfo = courseData.mCourseInfo;
                        record.mLessonInfo = lessonData;
                        record.mTermInfo = termData.mTermInfo;
                        return record;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Counts lessons whose own state is SELECTED, whatever the state of their course.
     */
    public int getSelectedLessonNum() {
        int num = 0;
        for (CourseData courseData : mCourseList) {
            for (TermData termData : courseData.mTermList) {
                for (LessonInfo lessonData : termData.mLessonList) {
                    if (lessonData.mSelectState == LessonInfo.SelectState.SELECTED) {
                        ++num;
                    }
                }
            }
        }

        return num;
    }

    /**
     * Also returns true for a course id that is not in the tree.
     */
    public boolean isAllDone(String courseId) {
        for (CourseData course : mCourseList) {
            if (TextUtils.equals(courseId, course.mCourseInfo.mCourseId)) {
                return course.isAllDone();
            }
        }

        return true;
    }

    /**
     * A lesson that is WAITING counts as downloading as well.
     */
    public boolean isDownloading() {
        for (CourseData courseData : mCourseList) {
            for (TermData termData : courseData.mTermList) {
                for (LessonInfo lessonData : termData.mLessonList) {
                    if (lessonData.mDownLoadState == LessonInfo.DownLoadState.DOWNLOADING ||
                            lessonData.mDownLoadState == LessonInfo.DownLoadState.WAITING) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public boolean isEmpty() {
        return mCourseList.isEmpty();
    }

    /**
     * Finds the owning course through the lesson's vid and recomputes that course's rollup. The
     * lesson's new state must already be set for the result to reflect it.
     */
    public void onLessonSelectChange(LessonInfo lessonInfo) {
        RecordInfo record = getRecordByVid(lessonInfo.mVid);
        if (record == null) {
            return;
        }

        Iterator itCourse = mCourseList.iterator();
        while (itCourse.hasNext()) {
            CourseData courseData = (CourseData) itCourse.next();
            if (TextUtils.equals(record.mCourseInfo.mCourseId, courseData.mCourseInfo.mCourseId)) {
                courseData.onLessonSelectChange();
                return;
            }
        }
    }

    /**
     * Moves DOWNLOADING and WAITING lessons to PAUSE and zeroes their speed. Lessons in other
     * states are left as they are.
     */
    public void resetAllDownloadState() {
        for (CourseData courseData : mCourseList) {
            for (TermData termData : courseData.mTermList) {
                for (LessonInfo lessonData : termData.mLessonList) {
                    if (lessonData.mDownLoadState == LessonInfo.DownLoadState.DOWNLOADING ||
                            lessonData.mDownLoadState == LessonInfo.DownLoadState.WAITING) {
                        lessonData.mDownLoadState = LessonInfo.DownLoadState.PAUSE;
                        lessonData.mDownLoadSpeed = 0;
                    }
                }
            }
        }
    }

    /**
     * Only the first course with the id is updated.
     */
    public void setCourseSelect(String courseId, int select) {
        for (CourseData course : mCourseList) {
            if (TextUtils.equals(courseId, course.mCourseInfo.mCourseId)) {
                course.setSelect(select);
                return;
            }
        }
    }

    /**
     * Works because find returns the stored LessonInfo, so the write lands in the tree.
     */
    public void setLessonSelect(RecordInfo recordInfo, int select) {
        RecordInfo find = find(recordInfo);
        if (find == null) {
            return;
        }
        find.mLessonInfo.mSelectState = select;
    }

    /**
     * Also sets each course header, unlike the per-lesson setter.
     */
    public void setSelectAll(int select) {
        for (CourseData course : mCourseList) {
            course.setSelect(select);
        }
    }

    /**
     * Only the first course with the id is unfolded.
     */
    public void unfoldCourse(String courseId) {
        for (CourseData course : mCourseList) {
            if (TextUtils.equals(courseId, course.mCourseInfo.mCourseId)) {
                course.unfold();
                return;
            }
        }
    }

    /**
     * Uses find to get the stored instances, then finds them again by reference (== and !=) to
     * learn their positions. It replaces the course header, the term header and that one lesson
     * with info's objects. The course and term headers are swapped for all their terms and
     * lessons, not just for the lesson being targeted.
     */
    public boolean update(RecordInfo info) {
        RecordInfo find = find(info);
        if (find != null) {
            for (CourseData courseData : mCourseList) {
                if (courseData.mCourseInfo != find.mCourseInfo) {
                    continue;
                }
                for (TermData termData : courseData.mTermList) {
                    if (termData.mTermInfo != find.mTermInfo) {
                        continue;
                    }
                    for (int i = 0; i < termData.mLessonList.size(); i++) {
                        if (termData.mLessonList.get(i) == find.mLessonInfo) {
                            courseData.mCourseInfo = info.mCourseInfo;
                            termData.mTermInfo = info.mTermInfo;
                            termData.mLessonList.set(i, info.mLessonInfo);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Swaps in the stored CourseInfo and descends; this is the shared lookup behind find.
     */
    private boolean findRecord(RecordInfo recordInfo) {
        for (CourseData courseData : mCourseList) {
            if (validData(recordInfo, courseData)) {
                recordInfo.mCourseInfo = courseData.mCourseInfo;
                return courseData.findRecord(recordInfo);
            }
        }

        return false;
    }

    /**
     * TextUtils.equals lets a null vid match a null entry.
     */
    private boolean isInList(List<String> vids, String vid) {
        for (String s : vids) {
            if (TextUtils.equals(vid, s)) {
                return true;
            }
        }

        return false;
    }

    private boolean validData(RecordInfo recordInfo, CourseData courseData) {
        return TextUtils.equals(courseData.mCourseInfo.mCourseId, recordInfo.mCourseInfo.mCourseId);
    }

    /**
     * One downloadable lesson with its progress, state, selection and fold flags.
     */
    public static class LessonInfo extends JsonEntity {

        /**
         * Values for mDownLoadState; PAUSE is the default and the state that resetAllDownloadState
         * falls back to.
         */
        public static class DownLoadState {
            public static int PAUSE = 0;
            public static int DOWNLOADING = 1;
            public static int WAITING = 2;
            public static int DONE = 3;
            public static int FAIL = 4;
            public static int FORBID = 5;
        }

        /**
         * Values for mSelectState on lessons and courses. GONE (0) is the default and also what
         * the lookups return on a miss.
         */
        public static class SelectState {
            public static int GONE = 0;
            public static int UNSELECTED = 1;
            public static int SELECTED = 2;
        }
        public String mLessonName;
        public int mLessonId;
        public String mVid;
        public long mDownLoadSpeed = 0;
        public double mAllSize = 0;
        public double mDownLoadedSize = 0;
        /**
         * Every new lesson starts as PAUSE, not selected-visible (GONE), and unfolded.
         */
        public int mDownLoadState = DownLoadState.PAUSE;
        public int mSelectState = SelectState.GONE;
        public boolean mBFold = false;
        public String mResolutionType = "mp4";
        public long mLessonTime;
        public long mBeginTime;
        public String mRecordID;

        {
            // The instance initializer runs before any constructor body, so mLessonName starts as
            // an empty string.
            mLessonName = "";
        }

    }

    /**
     * Term header. CourseData.add needs mTermId to parse as long.
     */
    public static class TermInfo extends JsonEntity {

        public String mTermId;
        public String mTermName;
        public boolean mBFold = false;

    }

    /**
     * Course header. mSelectState holds the value rolled up from its lessons.
     */
    public static class CourseInfo extends JsonEntity {

        public String mCourseId;
        public boolean mBTaped = false;
        public int mSelectState = LessonInfo.SelectState.GONE;
        public boolean mBFold = false;
        public String mCoverImgUrl = "";
        public String mAgencyName = "";
        public String mName = "";

    }

    /**
     * 封装的记录信息。
     *
     */
    public static class RecordInfo extends JsonEntity {
        /**
         * These start as new objects; find, findRecord and getRecordByVid replace them with the
         * tree's own instances.
         */
        public CourseInfo mCourseInfo = new CourseInfo();
        public TermInfo mTermInfo = new TermInfo();
        public LessonInfo mLessonInfo = new LessonInfo();

    }

}
