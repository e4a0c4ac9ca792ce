package com.tencent.imsdk;

public final class R
{
  private R() {}

  public static final class string
  {
    public static final int app_name = 2131624047;

    private string() {}
  }
}
