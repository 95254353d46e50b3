// Stand-in for the Bukkit server API, which no registry here serves.
// The console sender itself: it has every permission.
package org.bukkit.command;

import java.io.PrintStream;

public class CommandSender {
	protected final String name;
	protected final PrintStream out;

	public CommandSender(String name, PrintStream out) {
		this.name = name;
		this.out = out;
	}

	public boolean hasPermission(String permission) {
		return true;
	}

	public void sendMessage(String message) {
		out.println("[" + name + "] " + message);
	}
}
