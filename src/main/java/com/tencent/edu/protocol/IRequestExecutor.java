/*
 * Transport that sends a request and reports raw bytes or an error to its listener.
 */
package com.tencent.edu.protocol;

public interface IRequestExecutor {
    void execute(ICSRequest request, IExecuteListener listener);
}
