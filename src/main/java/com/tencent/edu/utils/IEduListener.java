/*
 * Result callback: onComplete delivers a code and typed result, onError a code and message.
 */
package com.tencent.edu.utils;

public interface IEduListener<T> {
	void onComplete(int code, T result);

	void onError(int code, String msg);
}
