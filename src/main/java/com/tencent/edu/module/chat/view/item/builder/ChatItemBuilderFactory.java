/*
 * Picks the row builder for a chat message from its integer type and hands back a shared instance.
 * Each builder is created on first request and cached in a field, so later messages of the same
 * type reuse one object and its getView method. Codes 0 to 7 each map to a distinct builder, and
 * any other code falls back to the same TextOtherItemBuilder that code 1 returns.
 */
package com.tencent.edu.module.chat.view.item.builder;

import com.tencent.edu.module.chat.model.entity.BaseChatMessage;

public class ChatItemBuilderFactory {
    private CourseMineItemBuilder textMineBuilder;
    private CourseOtherItemBuilder textOtherBuilder;
    private PicMineItemBuilder    picMineBuilder;
    private PicOtherItemBuilder   picOtherBuilder;
    private SystemItemBuilder     systemBuilder;
    private TimeItemBuilder       timeBuilder;
    private TextMineItemBuilder courseMineBuilder;
    private TextOtherItemBuilder courseOtherBuilder;

    /**
     * The class assigned, not the field name, decides the result: code 0 yields
     * TextMineItemBuilder through courseMineBuilder, while code 5 yields CourseMineItemBuilder
     * through textMineBuilder, and the Other pair follows the same pattern.
     */
    public BaseChatItemBuilder findItemBuidler(BaseChatMessage msg) {
        BaseChatItemBuilder builder = null;
        switch (getMessageType(msg)) {
            case 0:
                if (courseMineBuilder == null) {
                    courseMineBuilder = new TextMineItemBuilder();
                }
                builder = courseMineBuilder;
                break;
            case 1:
                if (courseOtherBuilder == null) {
                    courseOtherBuilder = new TextOtherItemBuilder();
                }
                builder = courseOtherBuilder;
                break;
            case 2:
                if (picMineBuilder == null) {
                    picMineBuilder = new PicMineItemBuilder();
                }
                builder = picMineBuilder;
                break;
            case 3:
                if (picOtherBuilder == null) {
                    picOtherBuilder = new PicOtherItemBuilder();
                }
                builder = picOtherBuilder;
                break;
            case 4:
                if (systemBuilder == null) {
                    systemBuilder = new SystemItemBuilder();
                }
                builder = systemBuilder;
                break;
            case 5:
                if (textMineBuilder == null) {
                    textMineBuilder = new CourseMineItemBuilder();
                }
                builder = textMineBuilder;
                break;
            case 6:
                if (textOtherBuilder == null) {
                    textOtherBuilder = new CourseOtherItemBuilder();
                }
                builder = textOtherBuilder;
                break;
            case 7:
                if (timeBuilder == null) {
                    timeBuilder = new TimeItemBuilder();
                }
                builder = timeBuilder;
                break;
            // Unknown codes share the code-1 instance instead of creating another builder.
            default:
                if (courseOtherBuilder == null) {
                    courseOtherBuilder = new TextOtherItemBuilder();
                }
                builder = courseOtherBuilder;
                break;
        }
        return builder;
    }
    
    /**
     * Reads the message's type field directly, so a null message throws NullPointerException here.
     */
    public int getMessageType(BaseChatMessage msg){
    	return msg.type;
    }
}
