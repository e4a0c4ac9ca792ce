/*
 * Handle for one @FE method: invokes it and reports its parameter types and name.
 */
package com.tencent.edu.flutter.core;

public interface IFEMethodHandler {
       void invoke(Object... arguments);

       Class[] getParameterTypes();

       String getName();
   }
