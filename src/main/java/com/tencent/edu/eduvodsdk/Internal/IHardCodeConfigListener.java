/*
 * Single-method callback that answers with a boolean enabled flag; InternalApplication stores the
 * registered instance.
 */
package com.tencent.edu.eduvodsdk.Internal;

public interface IHardCodeConfigListener {
    boolean checkEnabled();
}
