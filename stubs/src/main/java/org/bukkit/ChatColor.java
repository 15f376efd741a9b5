// A plain stand-in for the Bukkit API: the chat colours that NoobProtect uses.
package org.bukkit;

public enum ChatColor {
	/**
	 * Only two of Bukkit's colours.
	 */
	BLUE('9'), LIGHT_PURPLE('d');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	// The colour code that a client reads
	public String toString() {
		return "\u00a7" + code;
	}
}
