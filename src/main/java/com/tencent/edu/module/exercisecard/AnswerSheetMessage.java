/*
 * Holds the fields decoded from one answer-sheet start push, such as seq, option count, answer
 * time in seconds and option style. get() also offers a lazily created shared instance.
 */
package com.tencent.edu.module.exercisecard;

public class AnswerSheetMessage {
    public int seq;
    public String pushType;
    public int courseId;
    public String teacherUin;
    public String startTime;
    public int optionsCount;
    public int answerTime;
    public int optionStyle;

    public static AnswerSheetMessage get() {
        return AnswerSheetMessage.InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final AnswerSheetMessage instance = new AnswerSheetMessage();
    }
}
