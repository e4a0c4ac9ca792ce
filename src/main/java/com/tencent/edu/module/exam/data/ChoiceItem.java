/*
 * Holds one option of a choice question, with a short numeric id, a label string, the content
 * text, and flags for whether the option is a correct answer and whether it is selected; the
 * snake_case accessor names read and write the camelCase fields.
 */
package com.tencent.edu.module.exam.data;

public class ChoiceItem {
    private short id; /* 选项ID */
    private String choiceId; /* 选项标志 */
    private String choiceContent; /* 选项内容 */
    private boolean answer; /* 是否是答案 */
    private boolean selected; /* 是否选中 */

    public short getId() {
        return id;
    }

    public void setId(short id) {
        this.id = id;
    }

    public String getChoice_id() {
        return choiceId;
    }

    public void setChoice_id(String choice_id) {
        this.choiceId = choice_id;
    }

    public String getChoice_content() {
        return choiceContent;
    }

    public void setChoice_content(String choice_content) {
        this.choiceContent = choice_content;
    }

    public boolean isAnswer() {
        return answer;
    }

    public void setAnswer(boolean isAnswer) {
        this.answer = isAnswer;
    }

    public void setSelected(boolean seclected) {
        this.selected = seclected;
    }
}
