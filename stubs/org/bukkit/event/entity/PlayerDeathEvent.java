// Stand-in for the Bukkit server API, which no registry here serves.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class PlayerDeathEvent extends PlayerEvent {
	public PlayerDeathEvent(Player player, String message) {
		super(player, message);
	}

	public Player getEntity() {
		return player;
	}

	public void setDeathMessage(String message) {
		this.message = message;
	}
}
