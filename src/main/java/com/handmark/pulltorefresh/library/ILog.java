/*
 * Logging sink with separate debug and error methods, each taking a tag.
 */
package com.handmark.pulltorefresh.library;

public interface ILog {

	public void debug(String tag, String content);

	public void error(String tag, String error);

}
