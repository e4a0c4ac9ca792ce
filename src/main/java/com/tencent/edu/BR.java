/*
 * Assigns integer ids to data-binding variable names, zero for _all.
 */
package com.tencent.edu;

public class BR {
  public static final int _all = 0;

  public static final int upgradeViewModel = 1;

  public static final int user_interest = 2;
}
