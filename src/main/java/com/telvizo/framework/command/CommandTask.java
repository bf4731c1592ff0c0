package com.telvizo.framework.command;

import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import org.jdesktop.application.Application;
import org.jdesktop.application.Task;

/**
 * A command run as an application task: the command runs on the event dispatch thread (it may show a modal
 * dialog) and, once the task has finished, the post command action runs.
 */
public class CommandTask extends Task<Object, Void> {

	private final Consumer<CommandContext> command;
	private final CommandContext commandContext;
	private PostCommandAction postCommandAction;

	/**
	 * @param command
	 *            - the command
	 * @param commandContext
	 *            - its parameters; the command writes its outcome here
	 */
	public CommandTask(Consumer<CommandContext> command, CommandContext commandContext) {
		super(Application.getInstance());
		this.command = command;
		this.commandContext = commandContext;
	}

	@Override
	protected Object doInBackground() throws Exception {
		Runnable run = () -> command.accept(commandContext);
		// invokeAndWait throws when called on the event dispatch thread, hence the check. Off it,
		// the task's thread waits until the command, a modal dialog included, has returned.
		if (SwingUtilities.isEventDispatchThread()) {
			run.run();
		} else {
			SwingUtilities.invokeAndWait(run);
		}
		return null;
	}

	@Override
	protected void finished() {
		// The action's boolean result is not used here.
		if (postCommandAction != null) {
			postCommandAction.execute();
		}
	}

	/**
	 * Sets the action run after the command.
	 */
	public void setPostCommandAction(PostCommandAction postCommandAction) {
		// Must be set before the task finishes, or the action never runs.
		this.postCommandAction = postCommandAction;
	}

	/**
	 * The command's parameters and outcome.
	 */
	public CommandContext getCommandContext() {
		return commandContext;
	}
}
