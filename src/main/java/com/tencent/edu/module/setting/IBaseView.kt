/*
 * Marker interface with no members, extended by IView as a base type.
 */
package com.tencent.edu.module.setting

interface IBaseView
