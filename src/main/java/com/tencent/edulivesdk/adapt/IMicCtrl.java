/*
 * Declares no methods, so it serves only as a type name.
 */
package com.tencent.edulivesdk.adapt;

public interface IMicCtrl {
}
