/*
 * Maps a message's msgType to the item builder that renders it, choosing a portrait or landscape
 * builder by the orientation flag. Each builder is created on first use and cached in its own
 * field, so one instance per type and orientation serves all rows. Callers set the info holder and
 * the orientation through the setters. Both take effect on the next findItemBuilder call, because
 * the holder is pushed into the chosen builder on each lookup rather than at creation.
 */
package com.tencent.edu.module.coursemsg.itembuilder;

import com.tencent.edu.module.audiovideo.widget.ClassroomInfoHolder;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;

public class ItemBuilderFactory {
    private ChatTextItemBuilder textBuilder;
    private ChatImageItemBuilder imageBuilder;
    private ChatFlowerItemBuilder flowerBuilder;
    private EduGuiderItemBuilder guiderBuilder;
    private FrequencyCtrlItemBuilder frequencyCtrlBuilder;
    /**
     * Holder handed to builders; it stays null until setInfoHolder is called, and builders then
     * receive null.
     */
    private ClassroomInfoHolder infoHolder;
    private ChatRichItemBuilder richBuilder;
    private ChatLotteryItemBuilder lotteryBuilder;

    private LandscapeChatTextItemBuilder landscapeTextBuilder;
    private LandscapeChatFlowerItemBuilder landscapeFlowerBuilder;
    private LandscapeChatImageItemBuilder landscapeImageBuilder;
    private LandscapeEduGuiderItemBuilder landscapeGuiderBuilder;
    private LandscapeFrequencyCtrlItemBuilder landscapeFrequencyCtrlBuilder;
    private LandscapeChatRichItemBuilder landscapeRichBuilder;
    private LandscapeChatLotteryItemBuilder landscapeLotteryBuilder;

    /**
     * Defaults to portrait, so landscape builders are used only after setIsPortrait(false).
     */
    private boolean isPortrait = true;  // 是否是竖屏的显示模式

    //通过不同的类型获取不同的Builder
    public ChatItemBuilder findItemBuilder(BaseMessage msg) {
        // Example: msgType 5 with isPortrait false creates LandscapeChatRichItemBuilder on the
        // first call; later calls update its holder and return the same instance.
        ChatItemBuilder chatItemBuilder = null;
        int type = getMessageType(msg);
        switch (type) {
            case 0: // 文本
                if (isPortrait) {
                    if (textBuilder == null) {
                        textBuilder = new ChatTextItemBuilder();
                    }
                    // The holder is set on every lookup so that a cached builder never keeps a
                    // holder that was replaced after it was created.
                    textBuilder.setInfoHolder(infoHolder);
                    chatItemBuilder = textBuilder;
                } else {
                    if (landscapeTextBuilder == null) {
                        landscapeTextBuilder = new LandscapeChatTextItemBuilder();
                    }
                    landscapeTextBuilder.setInfoHolder(infoHolder);
                    chatItemBuilder = landscapeTextBuilder;
                }

                break;
            case 1: // 图片
                if (isPortrait) {
                    if (imageBuilder == null) {
                        imageBuilder = new ChatImageItemBuilder();
                    }
                    imageBuilder.setInfoHolder(infoHolder);
                    chatItemBuilder = imageBuilder;
                } else {
                    if (landscapeImageBuilder == null) {
                        landscapeImageBuilder = new LandscapeChatImageItemBuilder();
                    }
                    landscapeImageBuilder.setInfoHolder(infoHolder);
                    chatItemBuilder = landscapeImageBuilder;
                }
                break;
            case 2: // 鲜花
                if (isPortrait){
                    if (flowerBuilder == null) {
                        flowerBuilder = new ChatFlowerItemBuilder();
                    }
                    flowerBuilder.setInfoHolder(infoHolder);
                    chatItemBuilder = flowerBuilder;
                } else {
                    if (landscapeFlowerBuilder == null) {
                        landscapeFlowerBuilder = new LandscapeChatFlowerItemBuilder();
                    }
                    landscapeFlowerBuilder.setInfoHolder(infoHolder);
                    chatItemBuilder = landscapeFlowerBuilder;
                }
                break;
            case 5: // 富文本
                if (isPortrait) {
                    if (richBuilder == null) {
                        richBuilder = new ChatRichItemBuilder();
                    }
                    richBuilder.setInfoHolder(infoHolder);
                    chatItemBuilder = richBuilder;
                } else {
                    if (landscapeRichBuilder == null) {
                        landscapeRichBuilder = new LandscapeChatRichItemBuilder();
                    }
                    landscapeRichBuilder.setInfoHolder(infoHolder);
                    chatItemBuilder = landscapeRichBuilder;
                }
                break;
            case 4: // 教务引导
                if (isPortrait) {
                    if (guiderBuilder == null) {
                        guiderBuilder = new EduGuiderItemBuilder();
                    }
                    guiderBuilder.setInfoHolder(infoHolder);
                    chatItemBuilder = guiderBuilder;
                } else {
                    if (landscapeGuiderBuilder == null) {
                        landscapeGuiderBuilder = new LandscapeEduGuiderItemBuilder();
                    }
                    landscapeGuiderBuilder.setInfoHolder(infoHolder);
                    chatItemBuilder = landscapeGuiderBuilder;
                }
                break;
            case 3: // 频率控制
                if (isPortrait) {
                    if(frequencyCtrlBuilder == null){
                        frequencyCtrlBuilder = new FrequencyCtrlItemBuilder();
                    }
                    frequencyCtrlBuilder.setInfoHolder(infoHolder);
                    chatItemBuilder = frequencyCtrlBuilder;
                } else {
                    if (landscapeFrequencyCtrlBuilder == null) {
                        landscapeFrequencyCtrlBuilder = new LandscapeFrequencyCtrlItemBuilder();
                    }
                    landscapeFrequencyCtrlBuilder.setInfoHolder(infoHolder);
                    chatItemBuilder = landscapeFrequencyCtrlBuilder;
                }
                break;
            case 6: // 抽奖
                // Lottery builders are returned without receiving the holder.
                if (isPortrait) {
                    if (lotteryBuilder == null) {
                        lotteryBuilder = new ChatLotteryItemBuilder();
                    }
                    chatItemBuilder = lotteryBuilder;
                } else {
                    if (landscapeLotteryBuilder == null) {
                        landscapeLotteryBuilder = new LandscapeChatLotteryItemBuilder();
                    }
                    chatItemBuilder = landscapeLotteryBuilder;
                }
                break;
            // Unknown types fall back to the portrait text builder whatever the orientation; its
            // getView still returns null for messages that are not ChatMessage.
            default:
                if (textBuilder == null) {
                    textBuilder = new ChatTextItemBuilder();
                }
                textBuilder.setInfoHolder(infoHolder);
                chatItemBuilder = textBuilder;
                break;
        }
        return chatItemBuilder;
    }

    /**
     * Reads msgType directly, so a null message throws a NullPointerException here.
     */
    public int getMessageType(BaseMessage msg) {
        return msg.msgType;
    }

    public void setInfoHolder(ClassroomInfoHolder infoHolder) {
        this.infoHolder = infoHolder;
    }

    /**
     * Switching orientation does not discard builders; each orientation keeps its own cached set.
     */
    public void setIsPortrait(boolean isPortrait) {
        this.isPortrait = isPortrait;
    }
}
