// A plain stand-in for the Bukkit API: whoever types a command, the console when it is no Player.
package org.bukkit.command;

import java.io.PrintStream;

public class CommandSender {
	private final String name;
	private final PrintStream out;
	// An operator has every permission, others none
	public boolean op;

	public CommandSender(String name, PrintStream out) {
		this.name = name;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	// Printed with whom it went to
	public void sendMessage(String message) {
		out.println("[" + name + "] " + message);
	}

	/**
	 * Ignores the permission; Bukkit checks it.
	 */
	public boolean hasPermission(String permission) {
		return op;
	}
}
