/*
 * Supplies the exported components that a package makes available for a given app context.
 */
package com.tencent.edu.lapp.runtime;

import com.tencent.edu.lapp.core.IExportedComponent;

import java.util.List;

public interface IExportedPackage {

    List<IExportedComponent> createExportedComponents(ILappContext context);

}
