/*
 * Orders transcode items by pixel area, largest first. Equal areas go by size, smallest first.
 * When both sizes are 0, speed-HD items come first.
 */
package com.tencent.edu.eduvodsdk.player.arm;

import com.tencent.edu.eduvodsdk.qcloud.qcloud.TranscodeItem;

import java.util.Comparator;

public class DescentDefinitionComparator implements Comparator<TranscodeItem> {

    @Override
    public int compare(TranscodeItem o1, TranscodeItem o2) {
        // Example: 1280x720 (921600) sorts before 854x480 (409920).
        if (o2.getHeight() * o2.getWidth() == o1.getHeight() * o1.getWidth()) {
            if (o1.getSize() == 0 && o2.getSize() == 0) {
                return o1.isSpeedHd() == o2.isSpeedHd() ? 0 : (o1.isSpeedHd() ? -1 : 1);
            }
            return (int) (o1.getSize() - o2.getSize());
        } else {
            return o2.getHeight() * o2.getWidth() - o1.getHeight() * o1.getWidth();
        }
    }
}
