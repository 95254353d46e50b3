// Stand-in for the Bukkit server API, which no registry here serves.
package org.bukkit;

public enum ChatColor {
	GRAY('7'), DARK_GRAY('8'), AQUA('b'), RED('c'), BOLD('l');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "§" + code;
	}
}
