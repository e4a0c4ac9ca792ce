/*
 * A plain ArrayList of VideoInfo entries, the type setPlayList accepts.
 */
package com.tencent.edu.video.player;

import java.util.ArrayList;

public class PlayList extends ArrayList<VideoInfo> {
}
