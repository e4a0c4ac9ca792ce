package com.tencent.edu.eduvodsdk;

public final class R {
  private R() {}

  public static final class color {
    private color() {}
    public static final int ef__black = 2131099890;
    public static final int ef__blue = 2131099891;
    public static final int ef__gray = 2131099892;
    public static final int ef__green = 2131099893;
    public static final int ef__red = 2131099894;
    public static final int ef__white = 2131099895;
    public static final int primary_color = 2131100005;
  }
  public static final class drawable {
    private drawable() {}
    public static final int ef__action_back_drawable = 2131231276;
    public static final int ef__action_back_drawable_black = 2131231277;
    public static final int ef__action_back_drawable_gray = 2131231278;
    public static final int ef__actionbar_back = 2131231279;
    public static final int ef__actionbar_back_black = 2131231280;
    public static final int ef__actionbar_back_gray = 2131231281;
    public static final int ef__actionbar_back_press = 2131231282;
  }
  public static final class id {
    private id() {}
    public static final int ef__action_bar_back = 2131296925;
    public static final int ef__action_bar_title = 2131296926;
    public static final int ef__action_right = 2131296927;
    public static final int ef__center_view_container = 2131296928;
  }
  public static final class layout {
    private layout() {}
    public static final int ef__common_actionbar = 2131493051;
  }
  public static final class string {
    private string() {}
    public static final int app_name = 2131624047;
    public static final int fhd = 2131624395;
    public static final int hd = 2131624470;
    public static final int hd540P = 2131624471;
    public static final int ijkplayer_dummy = 2131624513;
    public static final int mp4 = 2131624626;
    public static final int msd = 2131624627;
    public static final int sd = 2131624863;
    public static final int shd = 2131624932;
  }
}
