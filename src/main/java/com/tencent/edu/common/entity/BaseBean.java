/*
 * Empty base class with no fields or methods of its own.
 */
package com.tencent.edu.common.entity;

public class BaseBean
{
}
