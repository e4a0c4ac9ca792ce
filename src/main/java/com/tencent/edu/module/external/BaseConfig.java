/*
 * Base for configs that react to one untyped argument through invoke.
 */
package com.tencent.edu.module.external;

/**
 * 外部模块配置基类
 */
public abstract class BaseConfig {
    public abstract void invoke(Object arg);
}
