/*
 * Keeps per-question JSON for an H5 exam page in four maps keyed by question id: the teacher's
 * review, the reference answer, the question body and the user's answer, plus one signature
 * string. The setters turn fetched essay-question objects, or JSON strings sent by the page, into
 * JSONObjects and store them. getQuestionWithQid merges the four entries for a qid into one object
 * for the page to read. The instance comes from the app core, so every caller shares these maps
 * until reset clears all of them or resetUserAnswer clears only the user side. translateForH5 and
 * translateForApp convert plain text to and from the escaped form the page uses.
 */
package com.tencent.edu.module.exam.data;

import android.text.Html;
import android.text.TextUtils;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将考试中的数据写入到ExamH5InfoMgr中，供H5层读取。
 */
public class ExamH5InfoMgr extends AppMgrBase {

    private static final String logTag = "ExamH5InfoMgr";
    /**
     * Passed to the page as "cos_signature". reset sets it to "" and resetUserAnswer sets it to
     * null, and getQuestionWithQid leaves the key out in both cases because TextUtils.isEmpty
     * treats both as empty.
     */
    private String cosSignature;
    /**
     * Teacher review per qid as built by setTeacherAnswerWithQid, holding teacher_comment,
     * t_res_list and scores, optionally annotations, and teacher_face once setTeacherFaceUrl has
     * run.
     */
    private Map<Long, JSONObject> teacherAnswers;
    /**
     * Reference answer per qid, holding qid, qtype, sub_qtype and an essay_answer object.
     */
    private Map<Long, JSONObject> answers;
    /**
     * Question body per qid, holding metadata fields and an essay object with title and res_list.
     */
    private Map<Long, JSONObject> questions;
    /**
     * User answer per qid, normally with answer and res_list keys; entries come from
     * setUserAnswers, setUserAnswerWithQid or updateUserAnswerWithQid.
     */
    private Map<Long, JSONObject> userAnswers;

    /**
     * Returns the instance the app core keeps for this class, so setters and getters called from
     * different places work on the same maps.
     */
    public static ExamH5InfoMgr getInstance() {
        return getAppCore().getAppMgr(ExamH5InfoMgr.class);
    }

    public ExamH5InfoMgr () {
        teacherAnswers = new HashMap<>();
        answers = new HashMap<>();
        questions = new HashMap<>();
        userAnswers = new HashMap<>();
    }

    @Override
    protected void onTerminate() {

    }

    /**
     * After this call, getQuestionWithQid returns only qid plus empty answer and question objects
     * for any nonzero qid.
     */
    public void reset() {
        teacherAnswers.clear();
        answers.clear();
        questions.clear();
        userAnswers.clear();
        cosSignature = "";
    }

    /**
     * Returns null for qid 0; otherwise builds a new object each call. teacher_answer and
     * user_answer are left out when nothing is stored, while answer and question fall back to
     * empty objects so the page can always read those two keys. The stored JSONObjects are put by
     * reference, not copied.
     */
    public JSONObject getQuestionWithQid(long qid) {
        JSONObject jsonRet = null;

        if(qid == 0) {
            LogUtils.e(logTag, "qid == 0!");
        } else {
            JSONObject teacherAnswer = null;
            JSONObject answer = null;
            JSONObject question = null;
            JSONObject userAnswer = null;

            teacherAnswer = teacherAnswers.get(qid);
            answer = answers.get(qid);
            question = questions.get(qid);
            userAnswer = userAnswers.get(qid);

            jsonRet = new JSONObject();
            try {
                jsonRet.put("qid", qid);
                if(teacherAnswer!=null)
                {
                    jsonRet.put("teacher_answer", teacherAnswer);
                }
                if(userAnswer!=null)
                {
                    jsonRet.put("user_answer", userAnswer);
                }
                if(!TextUtils.isEmpty(cosSignature))
                {
                    jsonRet.put("cos_signature", cosSignature);
                }
                jsonRet.put("answer", answer == null ? (new JSONObject()) : answer);
                jsonRet.put("question", question == null ? (new JSONObject()) : question);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonRet;
    }

    /**
     * Returns false as soon as one stored entry has a non-empty answer string. An entry with no
     * answer key throws in getString, which is logged and skipped, so an entry holding only
     * resources still counts as empty.
     */
    public boolean isUserAnswersEmpty() {
        if (userAnswers.isEmpty()) {
            return true;
        }

        Iterator iterator = userAnswers.values().iterator();
        while (iterator.hasNext()) {
            JSONObject userAnswer = (JSONObject) iterator.next();
            if(userAnswer != null) {
                try {
                    if(!TextUtils.isEmpty(userAnswer.getString("answer"))) {
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    /**
     * Rebuilds an EssayQuestion that carries only mUserAnswer from the stored JSON, or returns
     * null when nothing is stored for qid. Reading stops at the first missing key. For example, an
     * entry made by updateUserAnswerWithQid has answer but no res_list, so getJSONArray throws and
     * resources is never assigned by this method.
     */
    public ExamInfoFetcher.EssayQuestion getUserAnswers(long qid) {
        ExamInfoFetcher.EssayQuestion question = null;
        JSONObject jsonRet = null;

        jsonRet = userAnswers.get(qid);

        if(jsonRet != null) {

            // EssayQuestion and UserAnser are inner classes, so an enclosing ExamInfoFetcher
            // instance is needed to create them.
            ExamInfoFetcher fetcher = new ExamInfoFetcher();
            question = fetcher.new EssayQuestion();
            question.mUserAnswer = question.new UserAnser();

            try {

                question.mUserAnswer.answer = jsonRet.getString("answer");

                JSONArray arr = jsonRet.getJSONArray("res_list");
                 question.mUserAnswer.resources = new ArrayList<>();
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        // RESOURCES is also an inner class, so each item is created through a new
                        // enclosing fetcher.
                        ExamInfoFetcher.RESOURCES resources = new ExamInfoFetcher().new RESOURCES();

                        resources.mRes = obj.getString("res");
                        resources.mRID = obj.getInt("rid");
                        resources.mType = obj.getInt("type");

                        question.mUserAnswer.resources.add(resources);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return question;
    }

    /**
     * Expects a JSON string with a qid and an essay object, and stores the essay as the user
     * answer for that qid. If parsing stops partway, the values read so far are still stored: a
     * valid qid with no essay stores an empty object, and an unparsable string leaves qid at 0 and
     * stores an empty object under 0.
     */
    public void setUserAnswers(String userAnswer) {
        if(TextUtils.isEmpty(userAnswer)) {
            LogUtils.e(logTag, "set User Answsers is empty!");
        } else {
            JSONObject json = new JSONObject();

            long qid = 0;
            JSONObject answer = new JSONObject();

            try {
                json = new JSONObject(userAnswer);
                qid = json.getLong("qid");
                answer  = json.getJSONObject("essay");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            userAnswers.put(qid, answer);
        }
    }

    /**
     * Stored as given; null or "" makes getQuestionWithQid omit cos_signature.
     */
    public void setCosSigns(String cossigns) {
        cosSignature = cossigns;
    }

    /**
     * Stored under the qid argument, while the "qid" field inside the JSON comes from
     * question.mQID. qtype is the enum's ordinal, so reordering that enum changes the numbers the
     * page receives. A null title or resource string becomes "" so the page never reads null.
     */
    public void setQuestionWithQid(long qid, ExamInfoFetcher.EssayQuestion question) {

        if(qid == 0 || question == null) {
            LogUtils.e(logTag, "not valid data!");
        } else {
            JSONObject jsonRet = new JSONObject();

            try {
                jsonRet.put("qid", question.mQID);
                jsonRet.put("qtype", question.mQType.ordinal());
                jsonRet.put("sub_qtype", question.mSubQtype);
                jsonRet.put("correct_rate", question.mCorrectRate);
                jsonRet.put("update_time", question.mUpdateTime);
                jsonRet.put("create_time", question.mCreateTime);
                jsonRet.put("is_public", question.mIsPublic);

                JSONObject essay = new JSONObject();

                essay.put("title", question.mTitle == null ? "": question.mTitle);

                JSONArray resListArr = new JSONArray();
                // A null or empty list still produces an empty res_list array, so the key is
                // always present.
                if (question.mResList != null && question.mResList.size() != 0) {
                    for (ExamInfoFetcher.RESOURCES resources : question.mResList) {
                        JSONObject objectRes = new JSONObject();
                        objectRes.put("rid", resources.mRID);
                        objectRes.put("res", resources.mRes == null ? "" : resources.mRes);
                        objectRes.put("type", resources.mType);
                        resListArr.put(objectRes);
                    }
                }

                essay.put("res_list", resListArr);

                jsonRet.put("essay", essay);

            } catch (JSONException e) {
                // On failure the partly filled object is still stored for qid.
                e.printStackTrace();
            }

            questions.put(qid, jsonRet);

        }
    }

    /**
     * Stores the reference answer text under essay_answer, with null text sent as "", and the
     * resources in the same rid/res/type shape as setQuestionWithQid. Any earlier entry for qid is
     * replaced.
     */
    public void setAnswerWithQid(long qid, ExamInfoFetcher.EssayQuestion question) {
        if(qid == 0 || question == null) {
            LogUtils.e(logTag, "not valid data!");
        } else {
            JSONObject jsonRet = new JSONObject();

            try {
                jsonRet.put("qid", question.mQID);
                jsonRet.put("qtype", question.mQType.ordinal());
                jsonRet.put("sub_qtype", question.mSubQtype);

                JSONObject obj = new JSONObject();
                obj.put("answer", question.mAnswer == null ? "" : question.mAnswer);

                JSONArray resListArr = new JSONArray();
                if (question.mResList != null && question.mResList.size() != 0) {
                    for (ExamInfoFetcher.RESOURCES resources : question.mResList) {
                        JSONObject objectRes = new JSONObject();
                        objectRes.put("res", resources.mRes == null ? "" : resources.mRes);
                        objectRes.put("rid", resources.mRID);
                        objectRes.put("type", resources.mType);
                        resListArr.put(objectRes);
                    }
                }

                obj.put("res_list", resListArr);

                jsonRet.put("essay_answer", obj);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            answers.put(qid, jsonRet);
        }
    }

    /**
     * Replaces any earlier entry for qid with a new object, so keys added before, such as by
     * updateUserAnswerWithQid, are dropped.
     */
    public void setUserAnswerWithQid(long qid, ExamInfoFetcher.EssayQuestion.UserAnser userAnswer) {
        if(qid == 0 || userAnswer == null) {
            LogUtils.e(logTag, "not valid data!");
        } else {
            JSONObject jsonRet = new JSONObject();

            try {
                jsonRet.put("answer", userAnswer.answer == null ? "" : userAnswer.answer);

                JSONArray resListArr = new JSONArray();
                if (userAnswer.resources != null && userAnswer.resources.size() != 0) {
                    for (ExamInfoFetcher.RESOURCES resources : userAnswer.resources) {
                        JSONObject objectRes = new JSONObject();
                        objectRes.put("res", resources.mRes == null ? "" : resources.mRes);
                        objectRes.put("rid", resources.mRID);
                        objectRes.put("type", resources.mType);
                        resListArr.put(objectRes);
                    }
                }

                jsonRet.put("res_list", resListArr);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            userAnswers.put(qid, jsonRet);
        }
    }

    /**
     * Changes only the answer text and keeps the res_list of an existing entry; with no entry it
     * creates one that holds only answer. Empty text is rejected, so this method cannot set an
     * answer to "".
     */
    public void updateUserAnswerWithQid(long qid, String userAnswer) {
        if(qid == 0 || TextUtils.isEmpty(userAnswer)) {
            LogUtils.e(logTag, "not valid data!");
        } else {
            // The stored object is changed in place; the put afterwards matters only when a new
            // object was created.
            JSONObject json = userAnswers.get(qid);

            if(json == null) {
                json = new JSONObject();
            }

            try {
                json.put("answer", userAnswer);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            userAnswers.put(qid, json);
        }
    }

    /**
     * Returns the score of the first item named "judgeScore" in the teacher's scores list. It
     * returns -1 when qid is 0, no review is stored, no item matches or a read fails. Example:
     * scores [{name:"total",score:8},{name:"judgeScore",score:5}] returns 5.
     */
    public int getTeacherScoreWithQid(long qid) {
        if(qid == 0) {
            return -1;
        }

        JSONObject teacherAnswer = teacherAnswers.get(qid);

        if(teacherAnswer == null) {
            return -1;
        }

        try {
            JSONArray scors = teacherAnswer.getJSONArray("scores");

            if(scors == null) {
                return -1;
            }

            for(int index = 0;index < scors.length();++index) {
                JSONObject scorItem = scors.getJSONObject(index);
                if(scorItem != null) {
                    String itemName = scorItem.getString("name");
                    if(itemName != null && itemName.equals("judgeScore")) {
                        return scorItem.getInt("score");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Adds teacher_face to a review already stored in place, and does nothing when no review
     * exists for qid, so it has to run after setTeacherAnswerWithQid. A later
     * setTeacherAnswerWithQid call replaces the object and drops the face.
     */
    public void setTeacherFaceUrl(long qid, String face) {
        JSONObject answer = teacherAnswers.get(qid);

        if(answer != null) {
            try {
                answer.put("teacher_face", face == null ? "" : face);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces any earlier review for qid. Null strings in the comment, resources, score names and
     * annotations become "", and t_res_list and scores are always written, empty when there is no
     * input.
     */
    public void setTeacherAnswerWithQid(long qid, ExamInfoFetcher.AnswerEx answerEx) {
        if(qid == 0 || answerEx == null) {
            LogUtils.e(logTag, "not valid data!");
        } else {
            JSONObject jsonRet = new JSONObject();

            try {
                // 普通批注
                jsonRet.put("teacher_comment", answerEx.mTeacherComment == null ? "" : answerEx.mTeacherComment);

                // resource列表
                JSONArray resListArr = new JSONArray();
                if(answerEx.mResList != null && answerEx.mResList.size() != 0) {
                    for (ExamInfoFetcher.RESOURCES resources : answerEx.mResList) {
                        JSONObject objectRes = new JSONObject();
                        objectRes.put("res", resources.mRes == null ? "" : resources.mRes);
                        objectRes.put("rid", resources.mRID);
                        objectRes.put("type", resources.mType);
                        resListArr.put(objectRes);
                    }
                }
                jsonRet.put("t_res_list", resListArr);

                // score_list
                JSONArray scoreListArr = new JSONArray();
                if(answerEx.mScores != null &&answerEx.mScores.size() != 0) {
                    for (ExamInfoFetcher.AnswerEx.ScoreItem scoreItem : answerEx.mScores) {
                        JSONObject objectScoreItem = new JSONObject();
                        objectScoreItem.put("name", scoreItem.name == null ? "" : scoreItem.name);
                        objectScoreItem.put("score", scoreItem.score);
                        scoreListArr.put(objectScoreItem);
                    }
                }
                jsonRet.put("scores", scoreListArr);

                // annotations
                // annotations 为空时不写入
                JSONArray annotationsArr = new JSONArray();
                if(answerEx.mAnnotations != null && answerEx.mAnnotations.size() != 0) {
                    for(String strA: answerEx.mAnnotations) {
                        annotationsArr.put(strA == null ? "": strA);
                    }
                }
                if(annotationsArr.length() != 0) {
                    jsonRet.put("annotations", annotationsArr);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            teacherAnswers.put(qid, jsonRet);
        }
    }

    /**
     * Unlike reset, this keeps the teacher, reference-answer and question entries.
     */
    public void resetUserAnswer() {
        userAnswers.clear();
        cosSignature = null;
    }

    /**
     * 将文本两次转义为html的escape字符，并把换行和空格替换为html元素.
     * @param src 文本
     * @return html的escape字符
     */
    public String translateForH5(String src) {
        String ret;

        // A null input and an empty input both give "", never null.
        if (TextUtils.isEmpty(src)) {
            ret = "";
        } else {
            // Text is encoded twice. Example: "a<b" becomes "a&lt;b", then "a&amp;lt;b". Newlines
            // are replaced after encoding so "<br/>" stays unescaped. Spaces become "&nbsp"
            // without a semicolon, the same token translateForApp turns back into a space.
            ret = TextUtils.htmlEncode(TextUtils.htmlEncode(src));
            ret = ret.replaceAll("\\n", "<br/>");
            ret = ret.replaceAll(" ", "&nbsp");
        }

        return ret ;
    }

    /**
     * 将h5传来的html转义文本还原为普通文本.
     * @param src html元素
     * @return 文本
     */
    public String translateForApp(String src) {
        String ret;

        // A null input and an empty input both give "", never null.
        if (TextUtils.isEmpty(src)) {
            ret = "";
        } else {
            // Turning "<br/>" into escaped text first lets the first fromHtml pass yield a literal
            // "<br/>", which the second pass renders as a line break. Example: "a&amp;lt;b"
            // becomes "a&lt;b", then "a<b".
            src = src.replaceAll("<br/>", "&lt;br/&gt;");
            ret = Html.fromHtml(Html.fromHtml(src).toString()).toString();
            ret = ret.replaceAll("&nbsp", " ");
        }

        return ret;
    }
}
