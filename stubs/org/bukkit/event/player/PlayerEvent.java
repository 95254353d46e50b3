// Stand-in for the Bukkit server API, which no registry here serves.
// The message is what the server shows everyone once the event has run.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerEvent {
	protected final Player player;
	protected String message;

	public PlayerEvent(Player player, String message) {
		this.player = player;
		this.message = message;
	}

	public Player getPlayer() {
		return player;
	}

	public String getMessage() {
		return message;
	}
}
