/*
 * Runs a chain of actions one after another on the caller's thread. Starting from the start
 * action, each step's returned string and the step itself are matched against the scripts to pick
 * the next action, and that step's result set becomes the next step's args. The run ends when no
 * script matches.
 */
package com.tencent.base.action;

import java.util.ArrayList;
import java.util.List;

public class ActionSet extends Action {
	
	private List<Action> actionList;
	private List<Script> scriptList;
	private Action startAction;
	private volatile Action currAction;

	public ActionSet(String name) {
		super(name);
		
		actionList = new ArrayList<Action>();
		scriptList = new ArrayList<Script>();
		
		startAction = null;
		currAction = null;
	}
	
	/**
	 * The first action added becomes the start action unless setStartAction replaces it; an action
	 * already in the list is skipped.
	 */
	public void addActions(Action... actions) {
		for (Action action : actions) {
			if (!actionList.contains(action)) {
				actionList.add(action);
				if (startAction == null) {
					setStartAction(action);
				}
			}
		}
	}
	
	public final void createScript(Action from, String result, Action to) {
		createScript(Script.create(from, result, to));
	}
	
	public final void createScript(Script script) {
		scriptList.add(script);
	}
	
	public final Action getCurrAction() {
		return currAction;
	}
	
	public final Action getStartAction() {
		return startAction;
	}
	
	/**
	 * Scripts are checked in the order added and the first match wins, so a later script for the
	 * same action and string never fires.
	 */
	protected Action nextAction(Action fromAction, String fromResult) {
		for (Script script : scriptList) {
			if (script.match(fromAction, fromResult)) {
				return script.getTo();
			}
		}
		return null;
	}

	@Override
	public String process(Object[] args, Action cause, String causeResult) {
		currAction = getStartAction();
		
		while (currAction != null) { 
			String result = currAction.process(args, cause, causeResult);
			cause = currAction;
			causeResult = result;
			args = cause.getResult();
			currAction = nextAction(cause, result);
		}
		
		// With no start action the loop never runs; if cause is then null, args pass through as the result set.
		return finish(causeResult, cause == null ? args : cause.getResult());
	}
	
	public final void setStartAction(Action action) {
		startAction = action;
	}
	
	
}
