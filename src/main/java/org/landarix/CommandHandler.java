package org.landarix;

/**
 * Answers a command that {@link Midlet#doCommand(String, String[])} does not know.
 */
public interface CommandHandler {
	Object execute();
}
