/*
 * Receives a request's outcome: 0 and body, or error code and message.
 */
package com.tencent.oedmobileverifyexample.net;

public interface IRequestCallback {
  void onResult(int errorCode, String responseString);
}
