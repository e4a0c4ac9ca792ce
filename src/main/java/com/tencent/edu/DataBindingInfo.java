/*
 * Marker class whose annotation records data-binding build information.
 */
package com.tencent.edu;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingInfo {
}
