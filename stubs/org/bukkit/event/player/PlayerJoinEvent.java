// Stand-in for the Bukkit server API, which no registry here serves.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerJoinEvent extends PlayerEvent {
	public PlayerJoinEvent(Player player, String message) {
		super(player, message);
	}

	public void setJoinMessage(String message) {
		this.message = message;
	}
}
