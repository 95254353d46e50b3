// Stand-in for the Bukkit server API, which no registry here serves.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.List;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	private final List<String> permissions;
	public int foodLevel = 20;
	public double health = 20;

	public Player(String name, List<String> permissions, PrintStream out) {
		super(name, out);
		this.permissions = permissions;
	}

	public String getDisplayName() {
		return name;
	}

	@Override
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public void setHealth(double health) {
		// Negative health is accepted here, whereas Bukkit's setHealth also throws below 0.
		if (health > 20) {
			throw new IllegalArgumentException("Health must be between 0 and 20, not " + health);
		}
		this.health = health;
	}

	public Player getLocation() {
		return this;
	}

	public void playSound(Player location, Sound sound, float volume, float pitch) {
		out.println("[" + location.name + "] hears " + sound);
	}
}
