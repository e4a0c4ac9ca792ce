/*
 * Holds one exam for a single exam screen: its questions, fetched page by page with "GetExamById",
 * the user's answer card from "GetExamAnswerCard", and the answers sent back with
 * "SubmitAnswerCard". Parsed top-level questions go into mQuessionMap by id, and the ordered id
 * lists live in mExam.mContent. Children of compound (mate) questions go into mSubQuessionMap, and
 * their parents keep only the child ids. Answers from the card are kept as records in
 * mUserAnswerMap and copied onto the question objects by updateUserAnswers, which runs after each
 * page and after each card reply, so pages and card can arrive in either order. Each request
 * stores its callback in a field, and a static receiver class reads that field when the reply
 * comes.
 */
package com.tencent.edu.module.exam.data;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.pbcourseexam.PbCourseExam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExamInfoFetcher implements Serializable {
    private static final long serialVersionUID = -3498076826418926095L;
    static final String TAG = ExamInfoFetcher.class.getSimpleName();
    /**
     * Page size asked for while mExam.mCountAll is still 0, that is, until setQuessionCountAll
     * gives a nonzero total.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;

    EXAM mExam = new EXAM();
    AnswerCard mAnswerCard = new AnswerCard();
    /**
     * Teacher feedback per question, rebuilt as a new list from answer_ext on every answer card
     * reply in applyAnswerCard.
     */
    List<AnswerEx> mAnswersExList = new ArrayList<AnswerEx>();
    TeacherInfo mTeacherInfo = new TeacherInfo();
    /**
     * Top-level questions by question id, filled by parseExam. The object for an id is replaced
     * each time a page holding that id is parsed.
     */
    private Map<Long, QUESTION> mQuessionMap = new HashMap<Long, QUESTION>();
    /**
     * Children of mate questions by child id, filled while parseExam reads a mate question.
     * Parents refer to these only through mChildQuestionList.
     */
    private Map<Long, QUESTION> mSubQuessionMap = new HashMap<Long, QUESTION>();
    /**
     * Answer records from the last answer card, keyed by question or child id and built by
     * parseUserAnswer. The records hold only the answer fields, and updateUserAnswers copies them
     * onto the real questions in both maps.
     */
    Map<Long, QUESTION> mUserAnswerMap = new HashMap<Long, QUESTION>();
    int mQLCurrentPage = 1; //用来标记题目列表数据的当前页
    /**
     * -1 until a page reply with a nonzero card_id or an answer card reply sets it.
     * ClearAnswerCard refuses to run while it is still -1.
     */
    long mCardID = -1;
    /**
     * Once true, requestQuestionPage sends nothing more. Only fetchQuestionListFromBegin sets it
     * back to false.
     */
    boolean mIsEndQuestionList = false; //题目列表是否已获取完毕

    /**
     * Written only by SubmitAnswerCardReceiver from the submit reply's score.
     */
    int mScore;

    /**
     * Looks up top-level questions only. Child ids of mate questions give null here and must go
     * through getMateSubQuestionInfoByID.
     */
    public QUESTION getQuestionInfoByID(long QID) {
        return mQuessionMap.get(QID);
    }

    //获取题目完成个数
    public int getCompleteCount() {
        // Counts handled top-level questions, so a mate question counts once, through its own
        // mIsHandled flag. That flag is updated by questionIsHandled, not by answering a child.
        int nCount = 0;
        for (QUESTION question : mQuessionMap.values()) {
            if (question == null) {
                continue;
            }

            if (question.mIsHandled) {
                ++nCount;
            }
        }

        return nCount;
    }

    /**
     * Counts answered units the way getExamCount counts questions: a mate question adds one for
     * each handled child and nothing for itself. Example: two handled single-choice questions plus
     * a mate question with three children, two of them handled, give 2 + 2 = 4.
     */
    public int getCompleteCountEx() {
        int nCount = 0;

        if (mQuessionMap != null) {
            for (QUESTION question1 : mQuessionMap.values()) {

                if (question1 == null) {
                    continue;
                }

                if (question1.mQType == QuestionType.MateQuestion) {
                    MateQuestion mateQuestion = (MateQuestion) question1;

                    List<Long> list = mateQuestion.mChildQuestionList;

                    if (mSubQuessionMap != null && list != null) {
                        for (Long childQID : list) {
                            // containsKey guards against child ids that never got a parsed object,
                            // but a key mapped to null would still fail on the next line.
                            if (mSubQuessionMap.containsKey(childQID)) {
                                QUESTION question = mSubQuessionMap.get(childQID);
                                if (question.mIsHandled) {
                                    ++nCount;
                                }
                            }
                        }
                    }
                } else {
                    if (question1.mIsHandled) {
                        ++nCount;
                    }
                }
            }
        }

        return nCount;
    }

    //获取题目子题信息
    public QUESTION getMateSubQuestionInfoByID(long QID) {
        return mSubQuessionMap.get(QID);
    }

    /**
     * Flattens the ids of every collection in mExam.mContent in collection order, then question
     * order. This is the display order that the transcript and count methods walk. Mate children
     * are not included, and null comes back only when mExam or its content is null.
     */
    public List<Long> getQuestionList() {
        if (mExam == null || mExam.mContent == null) {
            return null;
        }

        List<Long> questionList = new ArrayList<Long>();
        for (QuestionCollection questionCollection : mExam.mContent) {
            for (Long qid : questionCollection.mQuestionList) {

                questionList.add(qid);
            }
        }
        return questionList;
    }

    // 获取试卷评分结果
    public Transcripts getTranscripts() {
        // One CorrectInfo per top-level question in list order, with mCount taken from the
        // server's exam count. Mate questions are one entry here, judged by the parent's
        // mIsCorrect as set by updateMateCorrect. getTranscriptsContainsSubQuestion splits them
        // into child entries.
        Transcripts transcripts = new Transcripts();

        transcripts.mCorrectRate = mExam.mCorrectRate;
        transcripts.mCostTime = mExam.mCostTime;
        transcripts.mCount = mExam.mCount;
        transcripts.mCorrectList = new ArrayList<>();

        List<Long> qIDList = getQuestionList();
        for (Long aQIDList : qIDList) {
            QUESTION qusetion = getQuestionInfoByID(aQIDList);

            // CorrectInfo is a non-static inner class of Transcripts, so it has to be created
            // through a Transcripts instance.
            Transcripts.CorrectInfo correctInfo = transcripts.new CorrectInfo();
            correctInfo.mQID = qusetion.mQID;
            correctInfo.mQType = qusetion.mQType;
            correctInfo.mIsCorrect = qusetion.mIsCorrect;
            correctInfo.mIsHandled = qusetion.mIsHandled;
            transcripts.mCorrectList.add(correctInfo);
            if (qusetion.mIsCorrect) {
                transcripts.mCorrectCount++;
            }
        }
        return transcripts;
    }

    //动态返回题目信息
    public Transcripts getTranscriptsContainsSubQuestion() {
        // Builds the score sheet with mate questions opened up into their children, so mCount, the
        // entry list and mCorrectCount all count children rather than parents. mCount comes from
        // getExamCount, not from the server's count, so it matches the number of entries.
        Transcripts transcripts = new Transcripts();

        transcripts.mCorrectRate = mExam.mCorrectRate;
        transcripts.mCostTime = mExam.mCostTime;
        transcripts.mCount = getExamCount();

        transcripts.mCorrectList = new ArrayList<>();

        List<Long> qIDList = getQuestionList();
        int globalIndex = 0;
        for (Long aQIDList : qIDList) {

            QUESTION qusetion = getQuestionInfoByID(aQIDList);

            // Side effect: an essay-like question is marked handled here if its answer has text or
            // at least one resource. This method never clears the flag, so a question with an
            // empty answer keeps whatever flag it had.
            if (qusetion.mQType == QuestionType.EssayQuestion ||
                    qusetion.mQType == QuestionType.CompositionQuestion ||
                    qusetion.mQType == QuestionType.OralQuestion) {
                ExamInfoFetcher.EssayQuestion anser = (ExamInfoFetcher.EssayQuestion) qusetion;
                if (anser.mUserAnswer != null && (!TextUtils.isEmpty(anser.mUserAnswer.answer) || (anser.mUserAnswer.resources != null && anser.mUserAnswer.resources.size() > 0))) {
                    anser.mIsHandled = true;
                }
            }

            // Each child gets its own entry, with mIndex set to the parent's position and
            // mSubIndex to the child's place in the parent. Example: a mate question at position 2
            // with three children gives entries (2,0), (2,1) and (2,2). The handled flag comes
            // from the parent, while correctness comes from each child.
            if (qusetion.mQType == QuestionType.MateQuestion) {
                MateQuestion mateQuestion = (MateQuestion) qusetion;
                int subIndex = 0;

                List<Long> list = mateQuestion.mChildQuestionList;
                for (Long childQID : list) {

                    QUESTION question = getMateSubQuestionInfoByID(childQID);
                    Transcripts.CorrectInfo correctInfo = transcripts.new CorrectInfo();
                    correctInfo.mIsMate = true;
                    correctInfo.mQID = qusetion.mQID;
                    correctInfo.mQType = qusetion.mQType;
                    // The parent's mIsHandled is the "any child handled" value that
                    // questionIsHandled last wrote, not the child's own flag.
                    correctInfo.mIsHandled = qusetion.mIsHandled;
                    correctInfo.mSubQid = question.mQID;
                    correctInfo.mIsCorrect = question.mIsCorrect;
                    correctInfo.mIndex = globalIndex;
                    correctInfo.mSubIndex = subIndex++;
                    transcripts.mCorrectList.add(correctInfo);

                    if (question.mIsCorrect) {

                        transcripts.mCorrectCount++;
                    }
                }

            } else {
                // Plain questions take sub-index 0 and sub-id 0, so mSubQid is 0 exactly when
                // mIsMate is false.
                Transcripts.CorrectInfo correctInfo = transcripts.new CorrectInfo();
                correctInfo.mIsMate = false;
                correctInfo.mIndex = globalIndex;
                correctInfo.mSubIndex = 0;
                correctInfo.mSubQid = 0l;
                correctInfo.mQID = qusetion.mQID;
                correctInfo.mQType = qusetion.mQType;
                correctInfo.mIsHandled = qusetion.mIsHandled;
                correctInfo.mIsCorrect = qusetion.mIsCorrect;
                transcripts.mCorrectList.add(correctInfo);

                if (qusetion.mIsCorrect) {

                    transcripts.mCorrectCount++;
                }
            }
            // Advances once per top-level question, so all children of one mate question share the
            // same mIndex.
            ++globalIndex;
        }

        return transcripts;
    }

    /*
     * 获取试卷题目数量
     */
    public int getExamCount() {
        // Number of answerable units: each plain question counts 1 and each mate question counts
        // its child ids. Example: three single-choice questions and one mate question with four
        // children give 7. Ids with no parsed question are skipped, and a null question list gives
        // 0.
        int nCount = 0;
        if (getQuestionList() != null) {
            for (Long qid : getQuestionList()) {
                QUESTION question = getQuestionInfoByID(qid);
                if (question == null) {
                    continue;
                }

                if (question.mQType == QuestionType.MateQuestion) {
                    MateQuestion mateQuestion = (MateQuestion) question;
                    List<Long> list = mateQuestion.mChildQuestionList;
                    if (list != null) {
                        nCount += list.size();
                    }
                } else {
                    ++nCount;
                }
            }
        }
        return nCount;
    }

    /*
     * 获取已答题的最后一道题目
     */
    public QUESTION getLatestHandledQuestion() {
        // Keeps the id of the last handled question in list order. If none is handled, it looks up
        // id 0, which gives null unless a question is stored under 0.
        long lastHandledQuestionID = 0;
        for (Long qid : getQuestionList()) {
            QUESTION question = getQuestionInfoByID(qid);

            if (question != null && question.mIsHandled) {
                lastHandledQuestionID = question.mQID;
            }
        }
        return getQuestionInfoByID(lastHandledQuestionID);
    }

    /*
     * 根据qid为一个题目设置已完成的状态
     */
    public boolean questionIsHandled(long qid) {
        // Checks the top-level map first, then the mate children, so one id can name either kind
        // of question.
        QUESTION question = getQuestionInfoByID(qid);

        if (question == null) {
            question = getMateSubQuestionInfoByID(qid);
        }

        if (question != null) {
            // For a mate question the parent's flag is recomputed here as "at least one child
            // handled" and stored on the parent. The getters that read the parent's flag depend on
            // this call having been made.
            if (question.mQType == QuestionType.MateQuestion) {
                question.mIsHandled = false;

                MateQuestion mateQuestion = (MateQuestion) question;
                List<Long> list = mateQuestion.mChildQuestionList;
                for (Long childQID : list) {
                    if (mSubQuessionMap.get(childQID) != null &&
                            mSubQuessionMap.get(childQID).mIsHandled) {

                        question.mIsHandled = true;
                        break;
                    }
                }
            }
            return question.mIsHandled;
        } else {
            return false;
        }
    }

    /**
     * True only while the exam state from the last answer card or clear reply is 0.
     */
    public boolean isExamDraft() {
        return (mExam.mState == 0) ? true : false;
    }

    public TeacherInfo getTeacherInfo() {
        return mTeacherInfo;
    }

    /**
     * isMate picks which map the id is looked up in. The cast assumes the found question is a
     * SelectionQuestion and throws ClassCastException otherwise. The caller's list is stored by
     * reference, not copied.
     */
    public void setUserSelectAnswerByQID(long qid, List<Integer> userAnswerList, boolean isMate) {
        QUESTION question;

        if (isMate) {
            question = getMateSubQuestionInfoByID(qid);
        } else {
            question = getQuestionInfoByID(qid);
        }

        if (question == null) {
            return;
        }

        SelectionQuestion selectionQuestion = (SelectionQuestion) question;
        selectionQuestion.mUserAnswer = userAnswerList;

        // An empty or null selection marks the question unanswered again, so deselecting every
        // option undoes the handled flag.
        if (userAnswerList != null && selectionQuestion.mUserAnswer.size() > 0) {

            question.mIsHandled = true;
        } else {

            question.mIsHandled = false;
        }
    }

    /**
     * True only if every entry has non-whitespace text, so a single blank entry makes the whole
     * question unanswered. An empty list gives true. The entries must not be null, since trim is
     * called on each one.
     */
    public boolean checkBlankAnswerIsHandled(List<String> userAnswerList) {

        for (String answerItem : userAnswerList) {

            if (answerItem.trim().length() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Top-level essay-like questions only. It pulls the current answer that ExamH5InfoMgr holds
     * for this id and copies it onto the question. The cast throws if the id belongs to another
     * question type.
     */
    public void setEssayAnswerByQID(long qid) {
        EssayQuestion essayQuestion = (EssayQuestion) getQuestionInfoByID(qid);
        if (essayQuestion == null) {
            return;
        }
        // When the manager has no answer for this id, the question is left exactly as it was.
        EssayQuestion userEssayQuestion = ExamH5InfoMgr.getInstance().getUserAnswers(qid);
        if (userEssayQuestion != null) {
            if (essayQuestion.mUserAnswer == null) {
                essayQuestion.mUserAnswer = essayQuestion.new UserAnser();
            }

            if (userEssayQuestion.mUserAnswer != null) {
                essayQuestion.mUserAnswer.answer = userEssayQuestion.mUserAnswer.answer;

                List<ExamInfoFetcher.RESOURCES> userResources =
                        userEssayQuestion.mUserAnswer.resources;
                if (userResources != null) {
                    // Each resource is copied field by field into a new RESOURCES object, so later
                    // changes to the manager's resource objects do not reach this question. String
                    // fields are shared, which does not matter because strings are immutable.
                    essayQuestion.mUserAnswer.resources = new ArrayList<ExamInfoFetcher.RESOURCES>();
                    for (Iterator<ExamInfoFetcher.RESOURCES> it = userResources.iterator();
                            it.hasNext(); ) {
                        ExamInfoFetcher.RESOURCES tempSrc = it.next();
                        ExamInfoFetcher.RESOURCES res = new ExamInfoFetcher.RESOURCES();
                        res.mType = tempSrc.mType;
                        res.mRID = tempSrc.mRID;
                        res.mRes = tempSrc.mRes;
                        res.mName = tempSrc.mName;
                        res.mSize = tempSrc.mSize;
                        res.mPicH = tempSrc.mPicH;
                        res.mPicW = tempSrc.mPicW;
                        essayQuestion.mUserAnswer.resources.add(res);
                    }
                }

                // Handled when the answer has text or at least one resource. Example: empty text
                // with one picture counts as answered, while empty text with a null or empty
                // resource list does not.
                if (TextUtils.isEmpty(essayQuestion.mUserAnswer.answer)
                        && (userResources == null || userResources.size() <= 0)) {
                    essayQuestion.mIsHandled = false;
                } else {
                    essayQuestion.mIsHandled = true;
                }
            }
        }
    }

    /**
     * Replaces any earlier blank answers with a new list holding one UserAnser per string, in
     * blank order. A null or empty list leaves the question with an empty answer list and marks it
     * unanswered.
     */
    public void setUserBlankAnswerByQID(long qid, List<String> userAnswerList, boolean isMate) {
        QUESTION question;

        if (isMate) {
            question = getMateSubQuestionInfoByID(qid);
        } else {
            question = getQuestionInfoByID(qid);
        }

        if (question == null) {
            return;
        }

        BlankQuestion blankQuestion = (BlankQuestion) question;

        blankQuestion.mUserAnswerList = new ArrayList<>();
        if (userAnswerList != null && userAnswerList.size() > 0) {
            for (String answerItem : userAnswerList) {

                BlankQuestion.UserAnser userAnswerItem = blankQuestion.new UserAnser();
                userAnswerItem.answer = answerItem;
                blankQuestion.mUserAnswerList.add(userAnswerItem);
            }

            // Example: ["cat", "  "] stores both entries but marks the question unhandled, because
            // the second blank is whitespace only.
            question.mIsHandled = checkBlankAnswerIsHandled(userAnswerList);
        } else {
            question.mIsHandled = false;
        }
    }

    /**
     * A nonzero value changes the count field of every later page request from DEFAULT_PAGE_SIZE
     * to this total.
     */
    public void setQuessionCountAll(int countAll) {
        mExam.mCountAll = countAll;
    }

    /**
     * Copies one wire resource into a RESOURCES object field by field. The w and h fields become
     * mPicW and mPicH.
     */
    private RESOURCES parseResources(PbCourseExam.Resources resources) {

        RESOURCES res = new RESOURCES();
        res.mRID = resources.rid.get();
        res.mRes = resources.res.get();
        res.mType = resources.type.get();
        res.mPicH = resources.h.get();
        res.mPicW = resources.w.get();
        res.mName = resources.name.get();
        res.mSize = resources.size.get();

        return res;
    }

    /**
     * Copies an option's id, its result text and its resources, keeping the order they have on the
     * wire.
     */
    private OPTION parseOption(PbCourseExam.Option srcOption) {

        OPTION option = new OPTION();

        option.mID = srcOption.id.get();

        option.mResult = srcOption.result.get();

        option.mResList = new ArrayList<RESOURCES>();
        List<PbCourseExam.Resources> Resource = srcOption.res_list.get();
        for (PbCourseExam.Resources resource : Resource) {

            option.mResList.add(parseResources(resource));
        }
        return option;
    }

    /**
     * Parses a child of a mate question. Only the selection and blank types get their own
     * subclasses here. Every other type code, including essay-like and mate codes, produces a
     * plain QUESTION holding just the common fields set below.
     */
    private QUESTION parseQuestionDetail(PbCourseExam.QuestionDetail srcDetail) {

        QUESTION question;
        // QuestionType.valueOf maps unknown codes to Question_Null, so an unrecognised type
        // reaches the default branch instead of throwing.
        QuestionType qType = QuestionType.valueOf(srcDetail.question.qtype.get());
        switch (qType) {
            case SingleSelection:
            case MultiSelection:
            case Judge: {
                SelectionQuestion selectionQuestion = new SelectionQuestion();
                selectionQuestion.mOption = new ArrayList<OPTION>();

                List<PbCourseExam.Option> option = srcDetail.question.selection.option.get();
                for (PbCourseExam.Option tempOption : option) {

                    selectionQuestion.mOption.add(parseOption(tempOption));
                }

                selectionQuestion.mAnswerSize = srcDetail.question.selection.answer_size.get();
                selectionQuestion.mAnswer = new ArrayList<Integer>();
                List<Integer> answers = srcDetail.answer.selection_answer.answer.get();
                for (Integer selectAnswer : answers) {

                    selectionQuestion.mAnswer.add(selectAnswer);
                }

                selectionQuestion.mTitle = srcDetail.question.selection.title.get();

                selectionQuestion.mResList = new ArrayList<RESOURCES>();
                List<PbCourseExam.Resources> Resource = srcDetail.question.selection.res_list.get();
                for (PbCourseExam.Resources resource : Resource) {

                    selectionQuestion.mResList.add(parseResources(resource));
                }

                question = selectionQuestion;
                break;
            }

            case BlankAnswer: {
                BlankQuestion blankQuestion = new BlankQuestion();

                blankQuestion.mAnswer = new ArrayList<String>();
                List<String> answers = srcDetail.answer.blank_answer.answer.get();
                for (String blankAnswer : answers) {

                    blankQuestion.mAnswer.add(blankAnswer);
                }

                // BlankQuestion.mResList holds the answer resources, QUESTION.mResList the question resources
                blankQuestion.mResList = new ArrayList<RESOURCES>();
                List<PbCourseExam.Resources> answersResource =
                        srcDetail.answer.blank_answer.res_list.get();
                for (PbCourseExam.Resources answerRes : answersResource) {

                    blankQuestion.mResList.add(parseResources(answerRes));
                }

                blankQuestion.mTitle = srcDetail.question.blank.title.get();

                ((QUESTION) blankQuestion).mResList = new ArrayList<RESOURCES>();
                List<PbCourseExam.Resources> questionResource =
                        srcDetail.question.blank.res_list.get();
                for (PbCourseExam.Resources questionRes : questionResource) {

                    ((QUESTION) blankQuestion).mResList.add(parseResources(questionRes));
                }

                question = blankQuestion;
                break;
            }

            // A mate question nested inside a mate question is only logged. The missing break lets
            // control fall into default, which builds a plain QUESTION.
            case MateQuestion: {
                LogUtils.e(TAG, "there should not has a MateQuestion!!!");
            }
            default:
                question = new QUESTION();
                break;
        }

        // Child questions get only id, type, finish count and analysis. Times, weight, extra info
        // and labels are left at their defaults, unlike the top-level questions parsed in
        // parseExam.
        question.mQID = srcDetail.question.qid.get();
        question.mQType = QuestionType.valueOf(srcDetail.question.qtype.get());
        question.mFinishCount = srcDetail.question.finish_count.get();

        question.mAnalyze = new Analyze();
        question.mAnalyze.mContent = srcDetail.analyze.analyze.get();

        question.mAnalyze.mResList = new ArrayList<RESOURCES>();
        List<PbCourseExam.Resources> Resource = srcDetail.analyze.res_list.get();
        for (PbCourseExam.Resources resource : Resource) {

            question.mAnalyze.mResList.add(parseResources(resource));
        }
        return question;
    }

    /**
     * Merges one page of the exam into mExam and the question maps; it does not replace them.
     * Collections are matched by their number, and a page that continues a known collection
     * appends to that collection's id list. Question objects are replaced by id, and ids already
     * known are not appended again. It is called only from QuestionListReceiver before the user
     * answers are reapplied.
     */
    private void parseExam(PbCourseExam.Exam srcExam) {
        mExam.mEid = srcExam.eid.get();
        mExam.mCount = srcExam.count.get();
        mExam.mTitle = srcExam.title.get();
        mExam.mAllCount = srcExam.all_count.get();
        mExam.mSubjectiveCount = srcExam.subjective_count.get();

        // Kept across pages, so the content grows page by page until fetchQuestionListFromBegin
        // runs. That method does not empty it.
        if (mExam.mContent == null) {
            mExam.mContent = new ArrayList<QuestionCollection>();
        }

        boolean isSameNo = false;
        List<PbCourseExam.QuestionCollection> collectionList = srcExam.content.get();
        for (PbCourseExam.QuestionCollection collection : collectionList) {

            isSameNo = false;
            QuestionCollection questionCollection = null;
            // A linear search by collection number. When found, the existing collection object is
            // updated in place and is not added again at the end of this loop.
            for (QuestionCollection findQuestionCollection : mExam.mContent) {

                if (findQuestionCollection.mNO == collection.no.get()) {

                    isSameNo = true;
                    questionCollection = findQuestionCollection;
                    break;
                }
            }

            if (!isSameNo) {
                questionCollection = new QuestionCollection();
                questionCollection.mNO = collection.no.get();
            }

            // Count and types are overwritten by each page that carries this collection, and the
            // optional types only when the page has them.
            questionCollection.mCount = collection.count.get();
            if (collection.qtype.has()) {

                questionCollection.mQType = collection.qtype.get();
            }

            if (collection.sub_qtype.has()) {

                questionCollection.mSubQtype = collection.sub_qtype.get();
            }

            if (questionCollection.mQuestionList == null) {

                questionCollection.mQuestionList = new ArrayList<Long>();
            }

            List<PbCourseExam.QuestionWeight> weightList = collection.question_weight_list.get();
            for (PbCourseExam.QuestionWeight weight : weightList) {
                // A missing qtype is read as 0, so such a question is built as a plain QUESTION
                // through the default branch.
                int qtype = weight.question.qtype.has() ? weight.question.qtype.get() : 0;
                QuestionType questionType = QuestionType.valueOf(qtype);

                QUESTION question;

                switch (questionType) {
                    case SingleSelection:
                    case MultiSelection:
                    case Judge: {
                        SelectionQuestion selectionQuestion = new SelectionQuestion();
                        selectionQuestion.mResList = new ArrayList<RESOURCES>();

                        selectionQuestion.mOption = new ArrayList<OPTION>();
                        List<PbCourseExam.Option> option =
                                weight.question.selection.option.get();
                        for (PbCourseExam.Option option1 : option) {

                            selectionQuestion.mOption.add(parseOption(option1));
                        }

                        selectionQuestion.mAnswerSize = weight.question.selection.answer_size.get();
                        selectionQuestion.mAnswer = new ArrayList<Integer>();
                        List<Integer> answers = weight.answer.selection_answer.answer.get();
                        for (Integer answer : answers) {
                            selectionQuestion.mAnswer.add(answer);
                        }

                        selectionQuestion.mTitle = weight.question.selection.title.get();

                        List<PbCourseExam.Resources> Resource = weight.question.selection.res_list.get();
                        for (PbCourseExam.Resources resource : Resource) {

                            selectionQuestion.mResList.add(parseResources(resource));
                        }

                        question = selectionQuestion;
                        break;
                    }

                    case BlankAnswer: {
                        BlankQuestion blankQuestion = new BlankQuestion();
                        ((QUESTION) blankQuestion).mResList = new ArrayList<RESOURCES>();

                        blankQuestion.mAnswer = new ArrayList<String>();
                        List<String> answer = weight.answer.blank_answer.answer.get();
                        for (String string : answer) {

                            blankQuestion.mAnswer.add(string);
                        }

                        blankQuestion.mResList = new ArrayList<RESOURCES>();
                        List<PbCourseExam.Resources> Resource =
                                weight.answer.blank_answer.res_list.get();
                        for (PbCourseExam.Resources resource : Resource) {

                            blankQuestion.mResList.add(parseResources(resource));
                        }

                        blankQuestion.mTitle = weight.question.blank.title.get();

                        List<PbCourseExam.Resources> Resource1 =
                                weight.question.blank.res_list.get();
                        for (PbCourseExam.Resources resource : Resource1) {

                            ((QUESTION) blankQuestion).mResList.add(parseResources(resource));
                        }

                        question = blankQuestion;
                        break;
                    }

                    // The mate parent stores only its children's ids. Each child object goes into
                    // mSubQuessionMap, marked as a sub-question and pointing back to this parent's
                    // id.
                    case MateQuestion: {
                        MateQuestion mateQuestion = new MateQuestion();

                        mateQuestion.mTitle = weight.question.mate.title.get();

                        mateQuestion.mResList = new ArrayList<RESOURCES>();
                        List<PbCourseExam.Resources> Resource =
                                weight.question.mate.res_list.get();
                        for (PbCourseExam.Resources resource : Resource) {

                            mateQuestion.mResList.add(parseResources(resource));
                        }

                        mateQuestion.mContent = weight.question.mate.content.get();
                        mateQuestion.mChildQuestionList = new ArrayList<Long>();

                        List<PbCourseExam.QuestionDetail> questionDetail =
                                weight.question.mate.child_question_list.get();
                        for (PbCourseExam.QuestionDetail QDetail : questionDetail) {

                            // The child id is read from the detail twice: once inside
                            // parseQuestionDetail, which gives the map key, and once for the
                            // parent's list. Both come from the same field, so the list ids always
                            // find their map entry.
                            QUESTION ques = parseQuestionDetail(QDetail);
                            ques.bSubQuestion = true;
                            ques.mParentQID = weight.question.qid.get();

                            mateQuestion.mChildQuestionList.add(QDetail.question.qid.get());
                            mSubQuessionMap.put(ques.mQID, ques);
                        }

                        mateQuestion.mExtRes = weight.question.mate.ext_res.get();

                        question = mateQuestion;
                        break;
                    }

                    // Both the answer resources and the question resources are appended to the
                    // essay's own mResList, answer resources first.
                    case EssayQuestion:
                    case CompositionQuestion:
                    case OralQuestion: {

                        EssayQuestion essayQuestion = new EssayQuestion();
                        essayQuestion.mAnswer = weight.answer.essay_answer.answer.get();

                        essayQuestion.mResList = new ArrayList<RESOURCES>();
                        List<PbCourseExam.Resources> answerResource = weight.answer.essay_answer.res_list
                                .get();
                        for (PbCourseExam.Resources answerRes : answerResource) {

                            essayQuestion.mResList.add(parseResources(answerRes));
                        }

                        essayQuestion.mTitle = weight.question.essay.title.get();

                        List<PbCourseExam.Resources> questionResource = weight.question
                                .essay.res_list.get();
                        for (PbCourseExam.Resources questionRes : questionResource) {

                            essayQuestion.mResList.add(parseResources(questionRes));
                        }
                        question = essayQuestion;
                        break;
                    }

                    default: {
                        question = new QUESTION();
                        LogUtils.i(TAG, "parse exam: question type unknow!!");
                        break;
                    }
                }

                // Common fields for every type. The type is re-read from the raw field here, so
                // for a missing qtype it is whatever that field returns, while the object's class
                // was chosen from the defaulted value.
                question.mQID = weight.question.qid.get();
                question.mCreateTime = weight.question.create_time.get();
                question.mUpdateTime = weight.question.update_time.get();
                question.mQType = QuestionType.valueOf(weight.question.qtype.get());
                question.mWeight = weight.weight.get();
                question.mFinishCount = weight.question.finish_count.get();
                question.mIsPublic = weight.question.is_public.get();
                question.mClildNo = weight.question.child_no.get();
                question.mFromType = weight.question.from_type.get();
                question.mSubQtype = weight.question.sub_qtype.get();

                question.mExtInfo = new ExtInfo();
                question.mExtInfo.mFrom = weight.question.ext_info.from.get();
                question.mExtInfo.mFromDate = weight.question.ext_info.from_date.get();
                question.mExtInfo.mPart = weight.question.ext_info.part.get();
                question.mExtInfo.mKind = weight.question.ext_info.kind.get();
                question.mExtInfo.mTheme = weight.question.ext_info.theme.get();
                question.mExtInfo.mVideoAnalyzeName = weight.question.ext_info.video_analyze_name
                        .get();
                question.mExtInfo.mSuitDate = weight.question.ext_info.suit_date.get();
                question.mExtInfo.mDifficulty = weight.question.ext_info.difficulty.get();
                question.mExtInfo.mCostTime = weight.question.ext_info.cost_time.get();
                question.mExtInfo.mWordLimit = weight.question.ext_info.word_limit.get();

                question.mExtInfo.mChKeyWord = new ArrayList<>();
                for (int i = 0; i < weight.question.ext_info.ch_keyword.size(); i++) {
                    question.mExtInfo.mChKeyWord.add(weight.question.ext_info.ch_keyword.get(i));
                }

                question.mExtInfo.mEnKeyWord = new ArrayList<>();
                for (int i = 0; i < weight.question.ext_info.en_keyword.size(); i++) {
                    question.mExtInfo.mEnKeyWord.add(weight.question.ext_info.en_keyword.get(i));
                }

                question.mAgencyLabel = new ArrayList<AgencyLabel>();
                List<PbCourseExam.AgencyLabel> agencyLabeList = weight.question
                        .agency_label.get();
                for (PbCourseExam.AgencyLabel label : agencyLabeList) {

                    AgencyLabel agencyLabel = new AgencyLabel();
                    agencyLabel.mId = label.id.get();
                    agencyLabel.mName = label.name.get();
                    agencyLabel.mCreateTime = label.create_time.get();
                    question.mAgencyLabel.add(agencyLabel);
                }

                question.mAnalyze = new Analyze();
                question.mAnalyze.mContent = weight.analyze.analyze.get();
                question.mAnalyze.mResList = new ArrayList<ExamInfoFetcher.RESOURCES>();
                List<PbCourseExam.Resources> analyzeRes = weight.analyze.res_list.get();
                for (PbCourseExam.Resources resources : analyzeRes) {

                    question.mAnalyze.mResList.add(parseResources(resources));
                }

                // Appends the id only the first time it is seen, so a page fetched twice does not
                // duplicate it in the collection's order list.
                if (mQuessionMap.get(question.mQID) == null) {
                    questionCollection.mQuestionList.add(question.mQID);
                }

                // Top-level essay-like questions are handed to ExamH5InfoMgr as both the question
                // and the answer for their id. setEssayAnswerByQID and the submit path later read
                // the user's answer back from that manager.
                if (QuestionType.valueOf(qtype) == QuestionType.EssayQuestion ||
                        QuestionType.valueOf(qtype) == QuestionType.CompositionQuestion
                        || QuestionType.valueOf(qtype) == QuestionType.OralQuestion) {
                    ExamH5InfoMgr.getInstance().setQuestionWithQid(question.mQID,
                            (EssayQuestion) question);
                    ExamH5InfoMgr.getInstance().setAnswerWithQid(question.mQID,
                            (EssayQuestion) question);
                }

                // Replaces any earlier object with this id. Answer state that was held on the old
                // object stays behind until updateUserAnswers copies the card records onto the new
                // one.
                mQuessionMap.put(question.mQID, question);
            }

            // New collections are added only after all their questions are parsed, and always
            // after the collections that already exist.
            if (!isSameNo) {
                mExam.mContent.add(questionCollection);
            }
        }
    }

    /**
     * Copies the card's scalar fields and teacher resources into the single mAnswerCard object,
     * replacing its resource list. It does not touch the user answers, which applyAnswerCard
     * parses separately.
     */
    private void parseAnswerCard(PbCourseExam.AnswerCard srcAnswerCard) {
        if (mAnswerCard == null) {
            return;
        }

        mAnswerCard.mState = srcAnswerCard.state.get();
        mAnswerCard.mLastEditTime = srcAnswerCard.last_edit_time.get();
        mAnswerCard.mScore = srcAnswerCard.score.get();
        mAnswerCard.mCostTime = srcAnswerCard.cost_time.get();
        mAnswerCard.mState = srcAnswerCard.state.get();
        mAnswerCard.mAnswerCardId = srcAnswerCard.answer_card_id.get();
        mAnswerCard.mScore = srcAnswerCard.score.get();
        mAnswerCard.mCostTime = srcAnswerCard.cost_time.get();
        mAnswerCard.mExamId = srcAnswerCard.exam_id.get();
        mAnswerCard.mCreateTime = srcAnswerCard.create_time.get();
        mAnswerCard.mAssociateId = srcAnswerCard.associate_id.get();
        mAnswerCard.mSubmitCount = srcAnswerCard.submit_count.get();
        mAnswerCard.mLikeCount = srcAnswerCard.like_count.get();
        mAnswerCard.mCanPublic = srcAnswerCard.can_public.get();
        mAnswerCard.mIsStar = srcAnswerCard.is_star.get();
        mAnswerCard.mTeacherRemark = srcAnswerCard.t_remark.get();
        mAnswerCard.mTeacherScore = srcAnswerCard.t_score.get();
        mAnswerCard.mTeacherScoreLevel = srcAnswerCard.t_score_level.get();
        mAnswerCard.mTeacherUid = srcAnswerCard.t_uid.get();
        mAnswerCard.mTeacherTime = srcAnswerCard.t_time.get();
        mAnswerCard.mIsGeneral = srcAnswerCard.is_general.get();

        mAnswerCard.mResList = new ArrayList<RESOURCES>();
        List<PbCourseExam.Resources> teacherResList = srcAnswerCard.t_res_list.get();
        for (PbCourseExam.Resources resources : teacherResList) {

            mAnswerCard.mResList.add(parseResources(resources));
        }
    }

    /**
     * Builds one teacher feedback entry: annotations, per-item scores, comment, update time and
     * teacher resources, each kept in wire order.
     */
    private AnswerEx parseAnswerExt(PbCourseExam.AnswerExt srcAnswerExt) {

        AnswerEx answerEx = new AnswerEx();

        answerEx.mQid = srcAnswerExt.qid.get();
        answerEx.mQType = QuestionType.valueOf(srcAnswerExt.qtype.get());

        answerEx.mAnnotations = new ArrayList<String>();
        for (int i = 0; i < srcAnswerExt.annotations.size(); i++) {

            answerEx.mAnnotations.add(srcAnswerExt.annotations.get(i));
        }

        answerEx.mScores = new ArrayList<AnswerEx.ScoreItem>();
        List<PbCourseExam.AnswerExt.ScoreItem> teacherItem = srcAnswerExt.scores.get();
        for (PbCourseExam.AnswerExt.ScoreItem item : teacherItem) {

            AnswerEx.ScoreItem scoreItem = answerEx.new ScoreItem();
            scoreItem.name = item.name.get();
            scoreItem.score = item.score.get();

            answerEx.mScores.add(scoreItem);
        }

        answerEx.mUpdateTime = srcAnswerExt.update_time.get();
        answerEx.mTeacherComment = srcAnswerExt.teacher_comment.get();

        answerEx.mResList = new ArrayList<RESOURCES>();
        List<PbCourseExam.Resources> teacherResource = srcAnswerExt.t_res_list.get();
        for (PbCourseExam.Resources teacher : teacherResource) {

            answerEx.mResList.add(parseResources(teacher));
        }

        return answerEx;
    }

    /**
     * 更新用户答案更新到题库
     */
    final void updateUserAnswers() {
        // Copies each card record in mUserAnswerMap onto the question with the same id, and for
        // mate questions onto each child. Answer lists are assigned by reference, so a question
        // and its record share one list. A question without a record keeps its current answer and
        // is only logged.
        for (QUESTION question : mQuessionMap.values()) {
            switch (question.mQType) {
                case SingleSelection:
                case MultiSelection:
                case Judge: {
                    // Selection answers: correctness is copied, and the handled flag is only ever
                    // set to true here. A record with an empty selection leaves an earlier true
                    // flag in place.
                    QUESTION userAnswerRecord = mUserAnswerMap.get(question.mQID);
                    if (userAnswerRecord != null) {
                        question.mIsCorrect = userAnswerRecord.mIsCorrect;
                        ((SelectionQuestion) question).mUserAnswer =
                                ((SelectionQuestion) userAnswerRecord).mUserAnswer;

                        // Example: a record holding [2] marks the question handled, while a record
                        // holding [] leaves mIsHandled as it was.
                        if (((SelectionQuestion) question).mUserAnswer != null &&
                                ((SelectionQuestion) question).mUserAnswer.size() > 0) {
                            question.mIsHandled = true;
                        }
                    } else {
                        LogUtils.i(TAG, "UpdateQuestionUserAnswer cant't find userAnswer:" +
                                question.mQID);
                    }
                    break;
                }

                case BlankAnswer: {
                    QUESTION userAnswerRecord = mUserAnswerMap.get(question.mQID);
                    if (userAnswerRecord != null) {
                        ((BlankQuestion) question).mUserAnswerList =
                                ((BlankQuestion) userAnswerRecord).mUserAnswerList;

                        question.mIsCorrect = userAnswerRecord.mIsCorrect;
                        if (((BlankQuestion) question).mUserAnswerList != null &&
                                ((BlankQuestion) question).mUserAnswerList.size() > 0) {
                            List<String> strAnswers = new ArrayList<String>();
                            for (BlankQuestion.UserAnser item :
                                    ((BlankQuestion) question).mUserAnswerList) {
                                strAnswers.add(item.answer);
                            }

                            question.mIsHandled = checkBlankAnswerIsHandled(strAnswers);
                        }
                    } else {
                        LogUtils.i(TAG, "UpdateQuestionUserAnswer cant't find userAnswer:" +
                                question.mQID);
                    }
                    break;
                }

                // Mate questions are handled per child, looking up records by child id. Only
                // selection and blank children take answers, and the parent's own correctness is
                // left for updateMateCorrect.
                case MateQuestion: {
                    MateQuestion mateQuestion = (MateQuestion) question;

                    List<Long> list = mateQuestion.mChildQuestionList;
                    for (Long childQID : list) {
                        QUESTION childQuestion = mSubQuessionMap.get(childQID);
                        if (childQuestion != null) {
                            QUESTION userAnswerRecord = mUserAnswerMap.get(childQID);
                            if (userAnswerRecord != null) {

                                // A record whose class does not match the child's type would fail
                                // the casts below. The ClassCastException is caught and printed so
                                // that the remaining children and questions still get updated.
                                try {
                                    switch (childQuestion.mQType) {
                                        case SingleSelection:
                                        case MultiSelection:
                                        case Judge: {
                                            childQuestion.mIsCorrect = userAnswerRecord.mIsCorrect;
                                            ((SelectionQuestion) childQuestion).mUserAnswer =
                                                    ((SelectionQuestion) userAnswerRecord)
                                                            .mUserAnswer;

                                            if (((SelectionQuestion) childQuestion).mUserAnswer !=
                                                    null &&
                                                    ((SelectionQuestion) childQuestion)
                                                            .mUserAnswer.size() > 0) {
                                                childQuestion.mIsHandled = true;
                                            }
                                            break;
                                        }

                                        case BlankAnswer: {
                                            ((BlankQuestion) childQuestion).mUserAnswerList =
                                                    ((BlankQuestion) userAnswerRecord)
                                                            .mUserAnswerList;

                                            childQuestion.mIsCorrect = userAnswerRecord.mIsCorrect;
                                            if (((BlankQuestion) childQuestion).mUserAnswerList !=
                                                    null &&
                                                    ((BlankQuestion) childQuestion)
                                                            .mUserAnswerList.size() > 0) {
                                                List<String> strAnswers = new ArrayList<String>();
                                                for (BlankQuestion.UserAnser item :
                                                        ((BlankQuestion)
                                                                childQuestion).mUserAnswerList) {
                                                    strAnswers.add(item.answer);
                                                }

                                                childQuestion.mIsHandled =
                                                checkBlankAnswerIsHandled(strAnswers);
                                            }
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                } catch (ClassCastException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                LogUtils.i(TAG, "UpdateQuestionUserAnswer cant't find userAnswer:" +
                                        question.mQID);
                            }
                        }
                    }
                    break;
                }

                // Essay-like answers take the handled flag straight from the record, as
                // parseUserAnswer computed it. The text is copied, and the resources are copied
                // into new objects as in setEssayAnswerByQID.
                case EssayQuestion:
                case CompositionQuestion:
                case OralQuestion: {
                    QUESTION userAnswerRecord = mUserAnswerMap.get(question.mQID);
                    if (userAnswerRecord != null) {
                        // If the record has no answer body, the question still gets an empty
                        // UserAnser, but its text and resources stay as they were.
                        question.mIsHandled = userAnswerRecord.mIsHandled;
                        EssayQuestion essayQuestion = (EssayQuestion) question;
                        if (essayQuestion.mUserAnswer == null) {
                            essayQuestion.mUserAnswer = essayQuestion.new UserAnser();
                        }
                        if (((EssayQuestion) userAnswerRecord).mUserAnswer != null) {
                            essayQuestion.mUserAnswer.answer = ((EssayQuestion) userAnswerRecord)
                                    .mUserAnswer.answer;

                            List<ExamInfoFetcher.RESOURCES> userResources = ((EssayQuestion)
                                    userAnswerRecord).mUserAnswer.resources;
                            if (userResources != null) {
                                essayQuestion.mUserAnswer.resources = new ArrayList<ExamInfoFetcher
                                        .RESOURCES>();
                                for (Iterator<ExamInfoFetcher.RESOURCES> it = userResources
                                        .iterator(); it.hasNext(); ) {
                                    ExamInfoFetcher.RESOURCES tempSrc = it.next();
                                    ExamInfoFetcher.RESOURCES res = new ExamInfoFetcher
                                            .RESOURCES();
                                    res.mType = tempSrc.mType;
                                    res.mRID = tempSrc.mRID;
                                    res.mRes = tempSrc.mRes;
                                    res.mName = tempSrc.mName;
                                    res.mSize = tempSrc.mSize;
                                    res.mPicH = tempSrc.mPicH;
                                    res.mPicW = tempSrc.mPicW;
                                    essayQuestion.mUserAnswer.resources.add(res);
                                }
                            }
                        }

                    } else {
                        LogUtils.i(TAG, "UpdateQuestionUserAnswer cant't find userAnswer:" +
                                question.mQID);
                    }
                    break;
                }

                default:
                    break;
            }
        }
    }

    /**
     * Clears every answer and flag on the top-level questions and mate children without refetching
     * anything. Selection and blank lists are emptied in place, and essay answers are set to null.
     */
    final void resetAnswers() {
        for (QUESTION question : mQuessionMap.values()) {
            question.mIsCorrect = false;
            question.mIsHandled = false;

            // The lists cleared here can be the same objects as those in mUserAnswerMap records,
            // because updateUserAnswers assigns them by reference. ClearAnswerCardReceiver empties
            // that map before calling this method.
            switch (question.mQType) {
                case SingleSelection:
                case MultiSelection:
                case Judge:
                    if (((SelectionQuestion) question).mUserAnswer != null) {
                        ((SelectionQuestion) question).mUserAnswer.clear();
                    }
                    break;

                case BlankAnswer:
                    if (((BlankQuestion) question).mUserAnswerList != null) {
                        ((BlankQuestion) question).mUserAnswerList.clear();
                    }
                    break;

                case MateQuestion: {
                    MateQuestion mateQuestion = (MateQuestion) question;

                    List<Long> list = mateQuestion.mChildQuestionList;
                    for (Long childQID : list) {
                        QUESTION question1 = mSubQuessionMap.get(childQID);
                        if (question1 != null) {
                            question1.mIsCorrect = false;
                            question1.mIsHandled = false;

                            switch (question1.mQType) {
                                case SingleSelection:
                                case MultiSelection:
                                case Judge:
                                    if (((SelectionQuestion) question1).mUserAnswer != null) {
                                        ((SelectionQuestion) question1).mUserAnswer.clear();
                                    }
                                    break;

                                case BlankAnswer:
                                    if (((BlankQuestion) question1).mUserAnswerList != null) {
                                        ((BlankQuestion) question1).mUserAnswerList.clear();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    break;
                }

                case EssayQuestion:
                case CompositionQuestion:
                case OralQuestion: {
                    ((EssayQuestion) question).mUserAnswer = null;
                    break;
                }

                default:
                    break;
            }
        }
    }

    /**
     * A mate parent is correct only when every child found in mSubQuessionMap is correct. Example:
     * children true, true, false give false. A parent with no children found stays true. It must
     * run after updateUserAnswers, because it reads the children's freshly copied flags.
     */
    final void updateMateCorrect() {
        for (QUESTION question : mQuessionMap.values()) {
            if (question.mQType == QuestionType.MateQuestion) {

                question.mIsCorrect = true;
                MateQuestion mateQuestion = (MateQuestion) question;

                List<Long> list = mateQuestion.mChildQuestionList;
                for (Long childQID : list) {
                    if (mSubQuessionMap.get(childQID) != null) {
                        QUESTION childQuestion = mSubQuessionMap.get(childQID);

                        question.mIsCorrect = question.mIsCorrect && childQuestion.mIsCorrect;
                    }
                }
            }
        }
    }

    /**
     * 获取试题列表，从头开始获取
     *
     * @param examID           试题ID
     * @param cours_id         课程ID
     * @param term_id          学期ID
     * @param task_id          作业ID
     * @param fetchQuestionCbk 获取回调
     */
    public void fetchQuestionListFromBegin(long examID, String cours_id,
                                           String term_id, String task_id, OnQuestionListFetchCallback fetchQuestionCbk) {
        // Starts paging over: the end flag is cleared and the page counter becomes 1. The merged
        // mExam content and question maps are not emptied.
        mIsEndQuestionList = false;
        mQLCurrentPage = 0;

        mFetchQLCallback = fetchQuestionCbk;

        mCourseID = cours_id;
        mTaskID = task_id;
        mTermID = term_id;
        // With this increment the counter is 1, matching the page requested below. Each successful
        // reply adds one, so fetchQuestionListNextPage asks for page 2, then 3. A second call made
        // before a reply arrives asks for the same page again.
        mQLCurrentPage++;

        requestQuestionPage(examID, 1);
    }

    /**
     * 获取下一页题目数据
     *
     * @param examID 试题ID
     */
    public void fetchQuestionListNextPage(long examID) {
        // Uses the counter that the last successful reply advanced. It does nothing once the list
        // has ended or if fetchQuestionListFromBegin never set a callback.
        requestQuestionPage(examID, mQLCurrentPage);
    }

    public boolean isQuestionListFetchCompleted() {
        return mIsEndQuestionList;
    }

    /**
     * The reply is handled by QuestionListReceiver, which parses the page, moves the page counter
     * and end flag, and then calls mFetchQLCallback.
     */
    private void requestQuestionPage(long examID, final int page) {
        // Both cases return without calling the callback, so a caller that ignores
        // isQuestionListFetchCompleted gets no reply at all.
        if (mFetchQLCallback == null || mIsEndQuestionList) {
            return;
        }

        PbCourseExam.GetExamByIdReq reqObj = new PbCourseExam.GetExamByIdReq();
        reqObj.exam_id.set(examID);
        reqObj.need_answer.set(1);
        reqObj.need_analyze.set(1);
        reqObj.page.set(page);

        // Example: before setQuessionCountAll the count sent is 20. After setQuessionCountAll(57)
        // every page asks for 57.
        if (mExam.mCountAll == 0) {

            reqObj.count.set(DEFAULT_PAGE_SIZE);
        } else {

            reqObj.count.set(mExam.mCountAll);
        }
        // The ids must be numeric strings, stored by fetchQuestionListFromBegin. A null or
        // non-numeric id throws NumberFormatException before anything is sent.
        reqObj.term_id.set(Long.parseLong(mTermID));
        reqObj.task_id.set(Long.parseLong(mTaskID));
        reqObj.course_id.set(Long.parseLong(mCourseID));

        PBMsgHelper pb = new PBMsgHelper<PbCourseExam.GetExamByIdReq>(PBMsgHelper.MsgType.MsgType_WithAuth,
                "GetExamById", reqObj);
        // The receiver holds this fetcher, so the reply updates this object even if a newer
        // request has been sent since.
        pb.setOnReceivedListener(new QuestionListReceiver(this));
        pb.send();
    }

    OnQuestionListFetchCallback mFetchQLCallback;
    private String mCourseID;
    private String mTaskID;
    private String mTermID;

    public interface OnQuestionListFetchCallback {
        void onFetchSuccess();

        void onFetchError(int error, String errorReason);
    }

    /**
     * Stores the callback and sends the card at once. bSubmit decides the state sent, and
     * SubmitAnswerCardReceiver clears the callback after its single call.
     */
    public void SubmitAnswerCard(String cours_id, String term_id, String task_id,
                                 boolean bSubmit, OnAnswerCardSubmitCallback submitACCbk) {
        mSubmitACCallback = submitACCbk;
        requestSubmitAnswerCard(cours_id, term_id, task_id, bSubmit);
    }

    /**
     * Builds the card from the local question state: one UserAnswer for each answered top-level
     * question in display order, then the answered mate children. It uses mCardID, which must
     * already come from a page or card reply.
     */
    private void requestSubmitAnswerCard(String cours_id, String term_id, String task_id,
                                         boolean bSubmit) {
        PbCourseExam.SubmitAnswerCardReq reqObj = new PbCourseExam.SubmitAnswerCardReq();
        reqObj.course_id.set(Long.parseLong(cours_id));
        reqObj.card_id.set(mCardID);
        reqObj.term_id.set(Long.parseLong(term_id));
        reqObj.task_id.set(Long.parseLong(task_id));

        PbCourseExam.AnswerCard answerCardObj = new PbCourseExam.AnswerCard();
        // Submitting sends state 0 and saving sends state 1.
        answerCardObj.state.set(bSubmit ? 0 : 1);
        answerCardObj.exam_id.set(mExam.mEid);
        answerCardObj.answer_card_id.set(mCardID);

        List<PbCourseExam.UserAnswer> userAnswerList = new ArrayList<PbCourseExam.UserAnswer>();

        if (mExam != null && mExam.mContent != null) {

            for (QuestionCollection questionCollection : mExam.mContent) {
                for (Long qid : questionCollection.mQuestionList) {
                    // Assumes every listed id has a parsed question. Ids enter the list only in
                    // parseExam, together with a map entry.
                    QUESTION question = mQuessionMap.get(qid);
                    PbCourseExam.UserAnswer answer = new PbCourseExam.UserAnswer();
                    answer.qid.set(question.mQID);
                    answer.qtype.set(question.mQType.ordinal());

                    switch (question.mQType) {
                        case SingleSelection:
                        case MultiSelection:
                        case Judge: {
                            if (((SelectionQuestion) question).mUserAnswer == null ||
                                    ((SelectionQuestion) question).mUserAnswer.size() == 0) {
                                // This continue belongs to the enclosing for loop, so an
                                // unanswered selection question is left out of the card entirely
                                // rather than sent empty.
                                continue;
                            } else {
                                PbCourseExam.UserAnswer.Selection tempSelection =
                                        new PbCourseExam.UserAnswer.Selection();
                                tempSelection.answer.set(((SelectionQuestion) question)
                                        .mUserAnswer);
                                answer.selection.set(tempSelection);
                            }
                            break;
                        }

                        case BlankAnswer: {
                            if (((BlankQuestion) question).mUserAnswerList == null ||
                                    ((BlankQuestion) question).mUserAnswerList.size() == 0) {
                                continue;
                            } else {
                                List<PbCourseExam.UserAnswer.Blank> blanks =
                                        new ArrayList<PbCourseExam.UserAnswer.Blank>();
                                for (BlankQuestion.UserAnser item :
                                        ((BlankQuestion) question).mUserAnswerList) {
                                    PbCourseExam.UserAnswer.Blank blank = new PbCourseExam.UserAnswer.Blank();
                                    blank.answer.set(item.answer);
                                    blanks.add(blank);
                                }

                                answer.blanks.set(blanks);
                            }
                            break;
                        }

                        // Essay-like answers are always added, even with no answer, in which case
                        // only qid and qtype are set. The manager's current answer for this id, if
                        // any, replaces the question's own answer object before it is read.
                        case EssayQuestion:
                        case CompositionQuestion:
                        case OralQuestion: {
                            PbCourseExam.UserAnswer.Essay userAnswer = new PbCourseExam.UserAnswer.Essay();
                            EssayQuestion userEssayAnswer = ExamH5InfoMgr.getInstance()
                                    .getUserAnswers(question.mQID);
                            if (userEssayAnswer != null) {
                                ((EssayQuestion) question).mUserAnswer =
                                        userEssayAnswer.mUserAnswer;
                            }

                            if (((EssayQuestion) question).mUserAnswer != null) {
                                userAnswer.answer.set(((EssayQuestion) question)
                                        .mUserAnswer.answer);
                                if (((EssayQuestion) question).mUserAnswer.resources != null) {
                                    for (RESOURCES resources : ((EssayQuestion) question)
                                            .mUserAnswer.resources) {
                                        PbCourseExam.Resources resource = new PbCourseExam.Resources();
                                        resource.rid.set(resources.mRID);
                                        resource.type.set(resources.mType);
                                        // Null text fields are sent as empty strings, since the
                                        // wire fields are set unconditionally.
                                        resource.res.set(resources.mRes == null ? "" :
                                                resources.mRes);
                                        resource.h.set(resources.mPicH);
                                        resource.w.set(resources.mPicW);
                                        resource.name.set(resources.mName == null ? "" :
                                                resources.mName);
                                        resource.size.set(resources.mSize);
                                        userAnswer.res_list.add(resource);
                                    }
                                }
                                answer.essay.set(userAnswer);
                            }

                            break;
                        }

                        default:
                            break;
                    }

                    // Mate parents reach this point through the default branch, so they are sent
                    // with just their id and type code.
                    userAnswerList.add(answer);
                }
            }

            // Children are sent in HashMap order, not in the parents' child order. Empty selection
            // and blank children are skipped by continue, and any other child type is sent with id
            // and type only.
            Iterator<Long> iter = mSubQuessionMap.keySet().iterator();
            while (iter.hasNext()) {
                Long subQID = iter.next();
                QUESTION subQuestion = mSubQuessionMap.get(subQID);

                PbCourseExam.UserAnswer answer = new PbCourseExam.UserAnswer();
                answer.qid.set(subQuestion.mQID);
                answer.qtype.set(subQuestion.mQType.ordinal());

                switch (subQuestion.mQType) {
                    case SingleSelection:
                    case MultiSelection:
                    case Judge:
                        if (((SelectionQuestion) subQuestion).mUserAnswer == null ||
                                ((SelectionQuestion) subQuestion).mUserAnswer.size() == 0) {
                            continue;
                        } else {
                            PbCourseExam.UserAnswer.Selection tempSelection = new PbCourseExam.UserAnswer
                                    .Selection();
                            tempSelection.answer.set(((SelectionQuestion) subQuestion)
                                    .mUserAnswer);
                            answer.selection.set(tempSelection);
                        }
                        break;

                    case BlankAnswer: {
                        PbCourseExam.BlankAnswer blankAnswer = new PbCourseExam.BlankAnswer();
                        if (((BlankQuestion) subQuestion).mUserAnswerList == null ||
                                ((BlankQuestion) subQuestion).mUserAnswerList.size() == 0) {
                            continue;
                        } else {
                            List<PbCourseExam.UserAnswer.Blank> blanks = new ArrayList<PbCourseExam
                                    .UserAnswer.Blank>();
                            for (BlankQuestion.UserAnser item :
                                    ((BlankQuestion) subQuestion).mUserAnswerList) {
                                PbCourseExam.UserAnswer.Blank blank = new PbCourseExam.UserAnswer.Blank();
                                blank.answer.set(item.answer);
                                blanks.add(blank);
                            }

                            answer.blanks.set(blanks);
                        }
                        break;
                    }

                    default:
                        break;
                }

                // Child answers follow all top-level answers in the same list, told apart only by
                // their ids.
                userAnswerList.add(answer);
            }

            answerCardObj.answers.set(userAnswerList);
            reqObj.card.set(answerCardObj);

            PBMsgHelper pb = new PBMsgHelper<PbCourseExam.SubmitAnswerCardReq>(PBMsgHelper.MsgType
                    .MsgType_WithAuth, "SubmitAnswerCard", reqObj);
            pb.setOnReceivedListener(new SubmitAnswerCardReceiver(this));
            pb.send();
        } else {
            if (mSubmitACCallback != null) {
                mSubmitACCallback.onFetchError(-1, "mExam not exist!!");
                mSubmitACCallback = null;
            }
        }
    }

    OnAnswerCardSubmitCallback mSubmitACCallback;

    public interface OnAnswerCardSubmitCallback {
        void onFetchSuccess();

        void onFetchError(int error, String errorReason);
    }

    /**
     * Stores the callback, which FetchAnswerCardReceiver keeps after use, and requests the card.
     * The four ids must be numeric strings, or parseLong throws before the request is sent.
     */
    public void FetchAnswerCard(String examID, String cours_id, String term_id,
                                String task_id, OnAnswerCardFetchCallback fetchACCbk) {
        mFetchACCallback = fetchACCbk;

        requestAnswerCard(examID, cours_id, term_id, task_id);
    }

    /**
     * The same request type is reused by ClearAnswerCard with is_clear set. Here is_clear is left
     * unset and card_id is not sent.
     */
    private void requestAnswerCard(String examID, String cours_id, String term_id, String task_id) {
        PbCourseExam.GetExamAnswerCardReq reqObj = new PbCourseExam.GetExamAnswerCardReq();
        reqObj.exam_id.set(Long.parseLong(examID));
        reqObj.course_id.set(Long.parseLong(cours_id));
        reqObj.term_id.set(Long.parseLong(term_id));
        reqObj.task_id.set(Long.parseLong(task_id));

        PBMsgHelper pb = new PBMsgHelper<PbCourseExam.GetExamAnswerCardReq>(PBMsgHelper.MsgType.MsgType_WithAuth,
                "GetExamAnswerCard", reqObj);
        pb.setOnReceivedListener(new FetchAnswerCardReceiver(this));
        pb.send();
    }

    OnAnswerCardFetchCallback mFetchACCallback;

    public interface OnAnswerCardFetchCallback {
        void onFetchSuccess(ExamState mState);

        void onFetchError(int error, String errorReason);
    }

    OnClearAnswerCardCallback mClearACCallback;

    public interface OnClearAnswerCardCallback {
        void onFetchSuccess();

        void onFetchError(int error, String errorReason);
    }

    /**
     * Asks the server to clear the current card and, on success, empties the local answers through
     * ClearAnswerCardReceiver.
     */
    public void ClearAnswerCard(String examID, String cours_id, String term_id, String task_id,
                                OnClearAnswerCardCallback cancleACCbk) {
        // With no known card id the callback fails at once with -1 and a null reason. No request
        // is sent and the callback is not stored.
        if (mCardID == -1l) {

            cancleACCbk.onFetchError(-1, null);
        } else {
            mClearACCallback = cancleACCbk;
            // The answers held in ExamH5InfoMgr are reset before the request goes out, so they are
            // gone even if the server reply later reports an error.
            ExamH5InfoMgr.getInstance().resetUserAnswer();

            PbCourseExam.GetExamAnswerCardReq reqObj = new PbCourseExam.GetExamAnswerCardReq();
            reqObj.exam_id.set(Long.parseLong(examID));
            reqObj.course_id.set(Long.parseLong(cours_id));
            reqObj.term_id.set(Long.parseLong(term_id));
            reqObj.task_id.set(Long.parseLong(task_id));
            // is_clear set to 1 together with the card id is what turns this card request into a
            // clear request.
            reqObj.is_clear.set(1);
            reqObj.card_id.set(mCardID);

            PBMsgHelper pb = new PBMsgHelper<PbCourseExam.GetExamAnswerCardReq>(PBMsgHelper.MsgType
                    .MsgType_WithAuth, "GetExamAnswerCard", reqObj);
            pb.setOnReceivedListener(new ClearAnswerCardReceiver(this));
            pb.send();
        }
    }

    public long getExamID() {
        return mExam.mEid;
    }

    public enum QuestionType {
        Question_Null,
        SingleSelection,
        MultiSelection,
        Judge,
        BlankAnswer,

        EssayQuestion,
        MateQuestion,
        IELTSQuestion,
        CompositionQuestion,
        OralQuestion;


        /**
         * Code n maps to the constant whose ordinal is n for 0 to 9, and any other code maps to
         * Question_Null. requestSubmitAnswerCard sends ordinal() back as the type code, so the
         * declaration order must stay in step with this switch.
         */
        public static QuestionType valueOf(int value) {
            switch (value) {
                case 0:
                    return Question_Null;

                case 1:
                    return SingleSelection;

                case 2:
                    return MultiSelection;

                case 3:
                    return Judge;

                case 4:
                    return BlankAnswer;

                case 5:
                    return EssayQuestion;

                case 6:
                    return MateQuestion;

                case 7:
                    return IELTSQuestion;

                case 8:
                    return CompositionQuestion;

                case 9:
                    return OralQuestion;

                default:
                    return Question_Null;
            }
        }
    }

    public enum ExamState {
        Original,
        Draft,
        Submitted,
        SubmittedNoAnswer,
        Cleared;

        /**
         * Codes 0 to 4 map to the constants in declaration order. Any other code falls through to
         * Original, the same result as 0.
         */
        public static ExamState valueOf(int value) {
            switch (value) {
                case 0:
                    return Original;

                case 1:
                    return Draft;

                case 2:
                    return Submitted;

                case 3:
                    return SubmittedNoAnswer;

                case 4:
                    return Cleared;
            }

            return Original;
        }
    }

    public static final int RESTYPE_PIC = 1;
    public static final int RESTYPE_AUDIO = 2;
    public static final int RESTYPE_VIDEO = 3;
    public static final int RESTYPE_BR = 4;
    public static final int RESTYPE_BLANK = 5;

    /**
     * A non-static inner class, so instances created in the fetcher's instance methods hold a
     * reference to that fetcher, and serialising a RESOURCES object pulls in the fetcher as well.
     */
    public class RESOURCES implements Serializable {
        private static final long serialVersionUID = -2552027196776389874L;

        public int mType;
        public int mRID;
        public String mRes;
        public String mName;
        public int mSize;
        public int mPicW;
        public int mPicH;
    }

    public class Analyze implements Serializable {
        private static final long serialVersionUID = 7825521742981439037L;

        public long mId;
        public String mContent;
        public int mStatus = 3;
        public List<RESOURCES> mResList;
    }

    public class OPTION implements Serializable {
        private static final long serialVersionUID = 2087666710526924925L;

        public int mID;
        public String mResult;
        public List<RESOURCES> mResList;
    }

    /**
     * One numbered section of the exam. mQuestionList holds its top-level question ids in display
     * order, and mCount and the type codes are copied from the last page that carried this
     * section.
     */
    public class QuestionCollection implements Serializable {
        private static final long serialVersionUID = 3042109086719263691L;

        public int mNO;
        public int mCount;
        public int mQType;
        public int mSubQtype;
        public List<Long> mQuestionList;
    }

    /**
     * mEid, mCount, mTitle, mAllCount and mSubjectiveCount come from pages. mState, mCorrectRate,
     * mCostTime and mCosSignature come from answer card or clear replies. mCountAll comes from
     * setQuessionCountAll.
     */
    public class EXAM implements Serializable {
        private static final long serialVersionUID = 5731936858847882099L;

        public long mEid;
        public long mAid;
        public String mTitle;
        public int mCount;
        public int mAllCount;
        public int mSubjectiveCount;
        public int mAveragescore;
        public int mType;
        public long mLimittime;
        public int mFinishcount;
        public int mPublishcount;
        public List<QuestionCollection> mContent;
        public int mState;
        public String mCosSignature;
        public int mCorrectRate;
        public long mCostTime;
        public int mCountAll;
    }

    public class ExtInfo implements Serializable {
        public String mFrom;
        public String mFromDate;
        public String mPart;
        public String mKind;
        public String mTheme;
        public String mVideoAnalyzeName;
        public String mSuitDate;
        public int mDifficulty;
        public int mCostTime;
        public int mWordLimit;
        public List<String> mChKeyWord; //中文关键词
        public List<String> mEnKeyWord; //英文关键词
    }

    public class AgencyLabel implements Serializable {
        public long mId;
        public String mName;
        public long mCreateTime;
    }

    /**
     * Base of every question. A plain QUESTION is used for types without a subclass, and for mate
     * children that parseQuestionDetail does not build as selection or blank. mIsHandled and
     * mIsCorrect are the answer state that the setters, updateUserAnswers and resetAnswers keep up
     * to date.
     */
    public class QUESTION implements Serializable {
        private static final long serialVersionUID = -3196584940492975889L;

        /**
         * True only for mate children, which also carry their parent's id in mParentQID.
         */
        public boolean bSubQuestion;
        public long mParentQID;
        public long mQID;
        public QuestionType mQType;
        public String mTitle;
        public int mWeight;
        public int mFinishCount;
        public int mIsPublic;
        public long mCreateTime;
        public long mUpdateTime;
        public int mClildNo;
        public int mFromType;
        public int mSubQtype;
        public List<RESOURCES> mResList = null;
        public ExtInfo mExtInfo = null;
        public List<AgencyLabel> mAgencyLabel = null;
        public Analyze mAnalyze = null;

        public boolean mIsCorrect; //是否正确
        public boolean mIsHandled = false; //是否已答题
        public int mCorrectRate;
        public long mFinishTime;
        public String mCosSignature;
    }

    public class SelectionQuestion extends QUESTION {
        private static final long serialVersionUID = -1911391919795706532L;

        public List<OPTION> mOption;
        public List<Integer> mAnswer;
        public int mAnswerSize;

        public List<Integer> mUserAnswer;
    }

    /**
     * mAnswer holds the expected texts. mUserAnswerList holds one entry per blank, as typed or as
     * returned by the card.
     */
    public class BlankQuestion extends QUESTION {
        private static final long serialVersionUID = 2213591053341723300L;

        public List<String> mAnswer;
        /**
         * This field hides QUESTION.mResList. Which of the two a read reaches depends on the
         * static type of the reference, so code that holds a blank question through a QUESTION
         * reference sees the question resources, not this list.
         */
        public List<RESOURCES> mResList;

        public List<UserAnser> mUserAnswerList;

        public class UserAnser {
            public String answer;
            public Boolean isCorrect;
        }
    }

    /**
     * Used for the essay, composition and oral types. mAnswer is the reference answer text from
     * the page.
     */
    public class EssayQuestion extends QUESTION {
        private static final long serialVersionUID = -4702276823391390668L;

        public String mAnswer;
        /**
         * Null means no answer has been recorded. resetAnswers sets it back to null, and the
         * setters create it on demand.
         */
        public List<RESOURCES> mResList;

        public UserAnser mUserAnswer;

        public class UserAnser {
            public String answer;
            public List<RESOURCES> resources;
        }
    }

    /**
     * Holds the shared stem and content of a compound question. Its children are separate
     * questions in mSubQuessionMap.
     */
    public class MateQuestion extends QUESTION {
        private static final long serialVersionUID = 4891130289536689746L;

        public String mContent;
        /**
         * Child ids in the order the page listed them. The transcript and count methods follow
         * this order.
         */
        public List<Long> mChildQuestionList;
        public String mExtRes;
    }

    public class AnswerEx implements Serializable {
        public long mQid;
        public QuestionType mQType;

        public List<String> mAnnotations;

        public class ScoreItem {
            public String name;
            public int score;
        }

        public List<ScoreItem> mScores;

        public long mUpdateTime;
        public String mTeacherComment;

        public List<RESOURCES> mResList;
    }

    public class AnswerCard implements Serializable {
        public long mAnswerCardId;
        public int mState;
        public long mLastEditTime;
        public int mScore;
        public int mCostTime;
        public long mExamId;
        public long mCreateTime;
        public String mAssociateId;
        public int mSubmitCount;
        public int mLikeCount;
        public int mCanPublic;
        public int mIsStar;
        public String mTeacherRemark;
        public long mTeacherUid;
        public int mTeacherScore;
        public int mTeacherScoreLevel;
        public long mTeacherTime;
        public int mIsGeneral;

        public List<RESOURCES> mResList;
    }

    public class TeacherInfo implements Serializable {
        public long mUin;
        public String mNickName;
        public String mFaceUrl;
        public String mRemark;
        public int mScore;
    }

    /**
     * Built fresh by the two transcript methods. mCount and the entry list count either top-level
     * questions or children, depending on which method built it, while mEid is never set by them.
     */
    public class Transcripts implements Serializable {
        private static final long serialVersionUID = 8293506909560235548L;
        public long mEid;
        public int mCount;
        public long mCostTime;
        public int mCorrectRate;
        public List<CorrectInfo> mCorrectList;
        public int mCorrectCount; // 正确题数

        /**
         * Boxed fields, all set by both transcript builders, except mIsMate, mIndex, mSubIndex and
         * mSubQid, which only getTranscriptsContainsSubQuestion fills.
         */
        public class CorrectInfo implements Serializable {
            private static final long serialVersionUID = 7723681652543386460L;
            public Long mQID;
            public Boolean mIsCorrect;
            public Boolean mIsHandled;
            public QuestionType mQType;
            public Boolean mIsMate; // 是否是复合题
            public Long mSubQid; // 复合题子题id
            public int mIndex; // 主题题下标
            public int mSubIndex; // 子题下标
        }
    }

    /**
     * Page of "GetExamById": merges the questions, advances the page, applies the user's answers
     * and tells the question list callback.
     */
    private static class QuestionListReceiver
            extends PBMsgHelper.OnReceivedListener<PbCourseExam.GetExamByIdReq, PbCourseExam.GetExamByIdRsp> {
        private final ExamInfoFetcher fetcher;

        QuestionListReceiver(ExamInfoFetcher fetcher) {
            this.fetcher = fetcher;
        }

        @Override
        public void onReceived(int errorCode, long actualErrorCode, PbCourseExam.GetExamByIdRsp rsp) {
            // The callback is read but not cleared, because requestQuestionPage refuses to send
            // once mFetchQLCallback is null and later pages still need it.
            OnQuestionListFetchCallback callback = fetcher.mFetchQLCallback;
            if (errorCode != 0 || actualErrorCode != 0 || rsp == null || rsp.exam == null) {
                LogUtils.e(TAG, "GetExamById failed: " + errorCode + "/" + actualErrorCode);
                if (callback != null) {
                    // The transport code is reported when it is nonzero. Otherwise the server's
                    // code is narrowed to int.
                    callback.onFetchError(errorCode != 0 ? errorCode : (int) actualErrorCode, "GetExamById failed");
                }
                return;
            }
            fetcher.parseExam(rsp.exam);
            // Example: a reply with is_end 1 stops all further paging, even if
            // fetchQuestionListNextPage is called again.
            fetcher.mIsEndQuestionList = rsp.is_end.get() == 1;
            fetcher.mQLCurrentPage++;
            // A page with card_id 0 leaves the known card id in place, so a card already fetched
            // is not forgotten.
            if (rsp.card_id.get() != 0) {
                fetcher.mCardID = rsp.card_id.get();
            }
            // Parsing replaced the question objects for this page, so the stored card answers are
            // copied onto them again and mate correctness is recomputed from the children.
            fetcher.updateUserAnswers();
            fetcher.updateMateCorrect();
            if (callback != null) {
                callback.onFetchSuccess();
            }
        }
    }

    /**
     * Answer of "GetExamAnswerCard": keeps the card, its state, the teacher's notes and the user's
     * answers, applies them to the questions and tells the answer card callback the state.
     */
    private static class FetchAnswerCardReceiver
            extends PBMsgHelper.OnReceivedListener<PbCourseExam.GetExamAnswerCardReq, PbCourseExam.GetExamAnswerCardRsp> {
        private final ExamInfoFetcher fetcher;

        FetchAnswerCardReceiver(ExamInfoFetcher fetcher) {
            this.fetcher = fetcher;
        }

        @Override
        public void onReceived(int errorCode, long actualErrorCode, PbCourseExam.GetExamAnswerCardRsp rsp) {
            // Kept after use, so the same callback receives every reply to later FetchAnswerCard
            // calls until it is replaced.
            OnAnswerCardFetchCallback callback = fetcher.mFetchACCallback;
            if (errorCode != 0 || actualErrorCode != 0 || rsp == null) {
                LogUtils.e(TAG, "GetExamAnswerCard failed: " + errorCode + "/" + actualErrorCode);
                if (callback != null) {
                    callback.onFetchError(errorCode != 0 ? errorCode : (int) actualErrorCode, "GetExamAnswerCard failed");
                }
                return;
            }
            fetcher.applyAnswerCard(rsp);
            if (callback != null) {
                // The state is decoded from the reply's own state field with ExamState.valueOf, so
                // an unknown code is reported as Original.
                callback.onFetchSuccess(ExamState.valueOf(rsp.state.get()));
            }
        }
    }

    /**
     * Answer of "SubmitAnswerCard": keeps the score and tells the submit callback once.
     */
    private static class SubmitAnswerCardReceiver
            extends PBMsgHelper.OnReceivedListener<PbCourseExam.SubmitAnswerCardReq, PbCourseExam.SubmitAnswerCardRsp> {
        private final ExamInfoFetcher fetcher;

        SubmitAnswerCardReceiver(ExamInfoFetcher fetcher) {
            this.fetcher = fetcher;
        }

        @Override
        public void onReceived(int errorCode, long actualErrorCode, PbCourseExam.SubmitAnswerCardRsp rsp) {
            // Cleared before either outcome, so one submit leads to at most one callback call,
            // even if a duplicate reply arrives.
            OnAnswerCardSubmitCallback callback = fetcher.mSubmitACCallback;
            fetcher.mSubmitACCallback = null;
            if (errorCode != 0 || actualErrorCode != 0 || rsp == null) {
                LogUtils.e(TAG, "SubmitAnswerCard failed: " + errorCode + "/" + actualErrorCode);
                if (callback != null) {
                    callback.onFetchError(errorCode != 0 ? errorCode : (int) actualErrorCode, "SubmitAnswerCard failed");
                }
                return;
            }
            // Only the score is kept. The card state and the local answers are not changed by a
            // successful submit.
            fetcher.mScore = rsp.score.get();
            if (callback != null) {
                callback.onFetchSuccess();
            }
        }
    }

    /**
     * Answer of "GetExamAnswerCard" with is_clear set: the server dropped the answers, so the
     * local ones are reset and a new card is kept.
     */
    private static class ClearAnswerCardReceiver
            extends PBMsgHelper.OnReceivedListener<PbCourseExam.GetExamAnswerCardReq, PbCourseExam.GetExamAnswerCardRsp> {
        private final ExamInfoFetcher fetcher;

        ClearAnswerCardReceiver(ExamInfoFetcher fetcher) {
            this.fetcher = fetcher;
        }

        @Override
        public void onReceived(int errorCode, long actualErrorCode, PbCourseExam.GetExamAnswerCardRsp rsp) {
            // Read and cleared up front, as in the submit receiver, so a clear request is answered
            // at most once.
            OnClearAnswerCardCallback callback = fetcher.mClearACCallback;
            fetcher.mClearACCallback = null;
            if (errorCode != 0 || actualErrorCode != 0 || rsp == null) {
                LogUtils.e(TAG, "clear answer card failed: " + errorCode + "/" + actualErrorCode);
                if (callback != null) {
                    callback.onFetchError(errorCode != 0 ? errorCode : (int) actualErrorCode, "clear answer card failed");
                }
                return;
            }
            // The map is emptied before resetAnswers because the question lists may be the record
            // lists themselves. Afterwards no stale record can be reapplied by a later page reply.
            fetcher.mUserAnswerMap.clear();
            fetcher.resetAnswers();
            fetcher.mCardID = rsp.card_id.get();
            fetcher.mExam.mState = rsp.state.get();
            if (callback != null) {
                callback.onFetchSuccess();
            }
        }
    }

    /**
     * Keeps what an answer card answer holds: card id, exam state, correct rate, cost time, COS
     * signature, the card, the teacher's notes and info, and the user's answers by question id.
     */
    final void applyAnswerCard(PbCourseExam.GetExamAnswerCardRsp rsp) {
        // Card id, state and scores are always overwritten, even when the reply carries no card.
        mCardID = rsp.card_id.get();
        mExam.mState = rsp.state.get();
        mExam.mCorrectRate = rsp.correct_rate.get();
        mExam.mCostTime = rsp.cost_time.get();
        mExam.mCosSignature = rsp.cos_signature.get();
        if (rsp.card != null) {
            parseAnswerCard(rsp.card);
            // The old records are dropped only when a card is present. A reply without a card
            // keeps the previous records, and they are reapplied below.
            mUserAnswerMap.clear();
            for (PbCourseExam.UserAnswer userAnswer : rsp.card.answers.get()) {
                QUESTION record = parseUserAnswer(userAnswer);
                if (record != null) {
                    mUserAnswerMap.put(record.mQID, record);
                }
            }
        }
        // Replaced with a new list on every reply, so feedback from an earlier card does not pile
        // up.
        mAnswersExList = new ArrayList<AnswerEx>();
        for (PbCourseExam.AnswerExt answerExt : rsp.answer_ext.get()) {
            mAnswersExList.add(parseAnswerExt(answerExt));
        }
        if (rsp.teacherInfo != null) {
            mTeacherInfo.mUin = rsp.teacherInfo.uin.get();
            mTeacherInfo.mNickName = rsp.teacherInfo.nick.get();
            mTeacherInfo.mFaceUrl = rsp.teacherInfo.face.get();
        }
        // Runs even before any page has arrived. The question maps are then empty and nothing is
        // copied, and the records wait in mUserAnswerMap for QuestionListReceiver to apply them.
        updateUserAnswers();
        updateMateCorrect();
    }

    /**
     * A question record holding only the user's answer, of the question type's class.
     */
    private QUESTION parseUserAnswer(PbCourseExam.UserAnswer userAnswer) {
        // Records only the user's side of one answer, in a QUESTION subclass matching its type
        // code, so that updateUserAnswers can cast it the same way as the real question.
        QuestionType type = QuestionType.valueOf(userAnswer.qtype.get());
        QUESTION record;
        switch (type) {
            case SingleSelection:
            case MultiSelection:
            case Judge: {
                SelectionQuestion selection = new SelectionQuestion();
                selection.mUserAnswer = new ArrayList<Integer>();
                if (userAnswer.selection != null) {
                    selection.mUserAnswer.addAll(userAnswer.selection.answer.get());
                    selection.mIsCorrect = userAnswer.selection.is_correct.get() == 1;
                }
                record = selection;
                break;
            }
            case BlankAnswer: {
                BlankQuestion blank = new BlankQuestion();
                blank.mUserAnswerList = new ArrayList<BlankQuestion.UserAnser>();
                // All-correct starts true only when there are blanks, so a record with no blanks
                // is not correct. Example: blanks judged correct, then wrong, give false, and two
                // correct blanks give true.
                boolean allCorrect = userAnswer.blanks.size() > 0;
                for (PbCourseExam.UserAnswer.Blank item : userAnswer.blanks.get()) {
                    BlankQuestion.UserAnser answer = blank.new UserAnser();
                    answer.answer = item.answer.get();
                    answer.isCorrect = item.is_correct.get() == 1;
                    allCorrect = allCorrect && answer.isCorrect;
                    blank.mUserAnswerList.add(answer);
                }
                blank.mIsCorrect = allCorrect;
                record = blank;
                break;
            }
            case EssayQuestion:
            case CompositionQuestion:
            case OralQuestion: {
                EssayQuestion essay = new EssayQuestion();
                if (userAnswer.essay != null) {
                    essay.mUserAnswer = essay.new UserAnser();
                    essay.mUserAnswer.answer = userAnswer.essay.answer.get();
                    essay.mUserAnswer.resources = new ArrayList<RESOURCES>();
                    for (PbCourseExam.Resources resources : userAnswer.essay.res_list.get()) {
                        essay.mUserAnswer.resources.add(parseResources(resources));
                    }
                    // Handled when there is text or at least one resource. An essay without an
                    // essay body keeps the default false and a null answer.
                    essay.mIsHandled = !TextUtils.isEmpty(essay.mUserAnswer.answer)
                            || essay.mUserAnswer.resources.size() > 0;
                }
                record = essay;
                break;
            }
            // Mate, IELTS, null and unknown codes give no record, so these answers never enter
            // mUserAnswerMap.
            default:
                return null;
        }
        // Id and type are set last, for every branch that built a record, because
        // updateUserAnswers looks records up by this id.
        record.mQID = userAnswer.qid.get();
        record.mQType = type;
        return record;
    }
}
