package com.tencent.qcloud.logutils;

public final class R {
  private R() {}

  public static final class color {
    public static final int burlywood = 0x7f06004d;

    public static final int translucent_background = 0x7f06019b;

    private color() {}
  }

  public static final class drawable {
    public static final int ic_keyboard_arrow_left_white_36dp = 0x7f080340;

    public static final int ic_share_black_24dp = 0x7f080397;

    private drawable() {}
  }

  public static final class id {
    public static final int backId = 0x7f090089;

    public static final int item_list = 0x7f09043f;

    public static final int noId = 0x7f0905e9;

    public static final int pathId = 0x7f09061f;

    public static final int titleId = 0x7f090816;

    public static final int titleLayoutId = 0x7f090817;

    public static final int yesId = 0x7f09094b;

    private id() {}
  }

  public static final class layout {
    public static final int activity_log = 0x7f0c0046;

    public static final int dialog_log = 0x7f0c00a0;

    public static final int item_log = 0x7f0c00e6;

    private layout() {}
  }

  public static final class string {
    public static final int dialog_title = 0x7f0e017b;

    public static final int no = 0x7f0e02d6;

    public static final int yes = 0x7f0e04a0;

    private string() {}
  }
}
