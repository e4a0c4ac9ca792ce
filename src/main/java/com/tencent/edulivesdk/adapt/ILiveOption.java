/*
 * Fixes Self to ILiveOption so that inherited setters return ILiveOption for chaining.
 */
package com.tencent.edulivesdk.adapt;

public class ILiveOption extends ILiveConfig<ILiveOption> {
}
