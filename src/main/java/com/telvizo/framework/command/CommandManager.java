package com.telvizo.framework.command;

import com.telvizo.gui.dialog.AddCallDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Knows the program's commands by name and wraps them in tasks.
 */
public class CommandManager {

	private final Map<String, Consumer<CommandContext>> commands = new HashMap<String, Consumer<CommandContext>>();

	public CommandManager() {
		// Commands are found by this exact, case-sensitive name.
		commands.put("addCallDialog", AddCallDialog::showDialog);
	}

	/**
	 * A task running the named command with the given parameters.
	 * 
	 * @param commandName
	 *            - e.g. "addCallDialog"
	 * @param params
	 *            - the command's parameters
	 */
	public CommandTask getCommandTask(String commandName, HashMap<Object, Object> params) {
		// An unknown name gives a task whose command is null, which throws only when the task
		// runs.
		return new CommandTask(commands.get(commandName), new CommandContext(params));
	}
}
