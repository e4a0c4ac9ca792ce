package com.tencent.edu.module.vodplayer.player;

public class VodPlayerInfo implements java.io.Serializable {
}
