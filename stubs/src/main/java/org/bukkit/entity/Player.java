// A plain stand-in for the Bukkit API: a player on the stand-in server.
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender implements LivingEntity {
	public Player(String name, PrintStream out) {
		super(name, out);
	}

	public String getDisplayName() {
		return getName();
	}
}
