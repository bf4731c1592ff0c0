package com.telvizo.framework.command;

/**
 * Action run after a command task has finished.
 */
public interface PostCommandAction {

	/**
	 * Runs the action; the command's outcome is in the task's command context.
	 * 
	 * @return true when the action was carried out
	 */
	boolean execute();
}
