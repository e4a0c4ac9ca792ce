package com.tencent.edu.module.reactnative;

/**
 * 作用：直接将webapi的js部分api暴露给Rn页面
 */

public class ReactModuleProxy {
}
