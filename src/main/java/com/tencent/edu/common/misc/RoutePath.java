/*
 * Constants naming two routes, short video and login, as plain path strings.
 */
package com.tencent.edu.common.misc;

/**
 * 路由
 */
public interface RoutePath
{
     String shortVideoPath = "shortvideo";

     String loginPath = "login";
}
