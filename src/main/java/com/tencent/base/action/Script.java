/*
 * Holds one transition rule for an action set: when a given action returns a given string, control
 * moves to the target action.
 */
package com.tencent.base.action;

public final class Script {
	
	private Action from;
	private String result;
	private Action to;
	
	public Script(Action from, String result, Action to) {
		setFrom(from);
		setResult(result);
		setTo(to);
	}
	
	public static final Script create(Action from, String result, Action to) {
		return new Script(from, result, to);
	}
	
	/**
	 * Two scripts are equal when their source action is the same object and their strings match;
	 * the target action is ignored.
	 */
	public final boolean equals(Object script) {
		if (script == null || !(script instanceof Script))
			return false;
		
		return match(((Script) script).getFrom(), ((Script) script).getResult());
	}
	
	public final Action getFrom() {
		return from;
	}
	
	public final String getResult() {
		return result;
	}
	
	public final Action getTo() {
		return to;
	}
	
	public final boolean match(Action from, String result) {
		return getFrom() == from && getResult().equals(result);
	}
	
	public final void setFrom(Action action) {
		from = action;
	}
	
	public final void setResult(String result) {
		this.result = result;
	}
	
	public final void setTo(Action action) {
		to = action;
	}
	
	/**
	 * Prints as, for example, "A ==ok==> B".
	 */
	public String toString() {
		return getFrom() + " ==" + getResult() + "==> " + getTo();
	}
	
}
