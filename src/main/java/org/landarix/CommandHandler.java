package org.landarix;

/**
 * Answers a command that {@link Midlet#doCommand(String, String[])} does not know,
 * given its name and values; <tt>null</tt> leaves it to the next handler.
 */
public interface CommandHandler {
	/**
	 * Values are the arguments after the command name; any non-null result is taken as the answer.
	 */
	Object execute(String command, String[] values);
}
