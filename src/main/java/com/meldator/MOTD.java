/*
 * Greets players, customises server messages and serves a set of admin commands, all driven by
 * config.yml values that are read again at every use. Event handlers rewrite the join, quit and
 * death messages and send a four-line welcome with a sound on join. They also set the server-list
 * text and let permitted players past a full server. onCommand routes by command name to feed,
 * heal, show, set, reload and help branches. The set branches write config.yml, which the handlers
 * read again on their next event.
 */
package com.meldator;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class MOTD extends JavaPlugin implements Listener {
	FileConfiguration config;

	public void onEnable() {
		// saveDefaultConfig copies the bundled config.yml only when no file exists yet, so an
		// admin's edits survive restarts.
		this.saveDefaultConfig();
		// Registers this same instance as the listener; without this call none of the
		// @EventHandler methods below would ever run.
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
	}

	@EventHandler
	public void JoinMessage(PlayerJoinEvent e) {
		// The switch is read from "joinMessage" but the text from "joinMessages". When the switch
		// is true the text key must exist, because getString returns null for a missing path and
		// the replace call would then throw.
		Boolean joinMessages = getConfig().getBoolean("joinMessage");
		if (joinMessages) {
			Player player = e.getPlayer();
			// The ampersand is swapped for the section sign before the placeholders are filled. A
			// display name containing "&a" therefore stays literal. For example, "&e%player%
			// joined" becomes "§eSteve joined".
			e.setJoinMessage(getConfig().getString("joinMessages").replace("&", "§")
					.replace("%player%", player.getDisplayName()).replace("%server%", Bukkit.getServerName()));
		}

	}

	/**
	 * Handles the same PlayerJoinEvent as JoinMessage; nothing in this code sets an order between
	 * the two handlers.
	 */
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		Player player = e.getPlayer();

		Boolean enabled = getConfig().getBoolean("motd.enabled");
		// The four configured lines go out as four separate chat messages in order 1 to 4,
		// followed by the join sound.
		if (enabled) {
			String motd = getConfig().getString("motd.line1").replace("&", "§").replace("%player%",
					player.getDisplayName()).replace("%server%", Bukkit.getServerName());
			motd = motd.replaceAll("&", "§");
			player.sendMessage(motd);

			String motd2 = getConfig().getString("motd.line2").replace("&", "§").replace("%player%",
					player.getDisplayName()).replace("%server%", Bukkit.getServerName());
			motd2 = motd2.replaceAll("&", "§");
			player.sendMessage(motd2);

			String motd3 = getConfig().getString("motd.line3").replace("&", "§").replace("%player%",
					player.getDisplayName()).replace("%server%", Bukkit.getServerName());
			motd3 = motd3.replaceAll("&", "§");
			player.sendMessage(motd3);

			String motd4 = getConfig().getString("motd.line4").replace("&", "§").replace("%player%",
					player.getDisplayName()).replace("%server%", Bukkit.getServerName());
			motd4 = motd4.replaceAll("&", "§");
			player.sendMessage(motd4);
			// Join_Sound must match a Sound enum constant name exactly, or valueOf throws
			// IllegalArgumentException after the four lines were already sent. The call plays at
			// volume 1 and pitch 0.
			String joinSound = getConfig().getString("Join_Sound");
			player.playSound(player.getLocation(), Sound.valueOf(joinSound), 1, 0);
		}

	}

	@EventHandler
	public void playerDeath(PlayerDeathEvent event) {
		// The switch key "deathmessages" and the text key "deathmessage" are separate entries.
		Boolean deathmessages = getConfig().getBoolean("deathmessages");
		if (deathmessages) {
			// For a PlayerDeathEvent, getEntity returns the Player who died, so the display name
			// is available for %player%.
			Player player = event.getEntity();
			event.setDeathMessage(getConfig().getString("deathmessage").replace("&", "§")
					.replace("%player%", player.getDisplayName()).replace("%server%", Bukkit.getServerName()));
		}
	}

	@EventHandler
	public void PlayerLeave(PlayerQuitEvent e) {
		// The switch "leaveMessage" and the text "leaveMessages" are separate keys. The same
		// ampersand-first replacement order applies as for joins.
		Boolean leaveMessage = getConfig().getBoolean("leaveMessage");
		if (leaveMessage) {
			Player player = e.getPlayer();
			e.setQuitMessage(getConfig().getString("leaveMessages").replace("&", "§")
					.replace("%player%", player.getDisplayName()).replace("%server%", Bukkit.getServerName()));
		}

	}

	@EventHandler
	public void onServerPing(ServerListPingEvent e) {
		// There is no player behind a list ping, so only colour codes are converted here. A
		// %player% or %server% in motd.system is shown literally.
		String motd = getConfig().getString("motd.system");
		motd = motd.replaceAll("&", "§");
		e.setMotd(motd);
	}

	// Lets players with the permission join even when the server is full
	@EventHandler
	public void onPlayerLogin(PlayerLoginEvent e) {
		// Only server-full rejections are overridden; bans, whitelist kicks and other results keep
		// their outcome.
		if (e.getResult() == PlayerLoginEvent.Result.KICK_FULL) {
			if (e.getPlayer().hasPermission("motd.JoinFull")) {
				e.allow();
			}
		}
	}

	@SuppressWarnings("deprecation")
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// p is null for the console or command blocks. Those senders still get the confirmation
		// text, but no food or health is changed.
		Player p = sender instanceof Player ? (Player) sender : null;
		// Command names are compared ignoring case. Every matched branch returns true, so Bukkit
		// never prints the usage text from plugin.yml.
		if (cmd.getName().equalsIgnoreCase("feed")) {
			if (sender.hasPermission("motd.Feed")) {
				sender.sendMessage(ChatColor.GRAY + "You have been feeded!");
				if (p != null) {
					// 20 is a full hunger bar.
					p.setFoodLevel(20);
				}
				return true;

			}

			else {
				sender.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "[" + ChatColor.AQUA + "MOTD"
						+ ChatColor.GRAY + "" + ChatColor.BOLD + "]" + ChatColor.GRAY
						+ " Hey you don't have premision to do that!");
				return true;
			}
		}
		if (cmd.getName().equalsIgnoreCase("Heal")) {
			if (sender.hasPermission("motd.Heal")) {
				sender.sendMessage(ChatColor.GRAY + "You have been Healed!");
				if (p != null) {
					// 20 is the default maximum health of ten hearts.
					p.setHealth(20);
				}

				return true;

			}

			else {
				sender.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "[" + ChatColor.AQUA + "MOTD"
						+ ChatColor.GRAY + "" + ChatColor.BOLD + "]" + ChatColor.GRAY
						+ " Hey you don't have premision to do that!");
				return true;
			}
		}

		if (cmd.getName().equalsIgnoreCase("motd")) {
			if (sender.hasPermission("motd.check")) {
				// Shows the stored lines with colour codes converted. Placeholders are not filled
				// in here, so %player% appears as typed.
				String motd = getConfig().getString("motd.line1");
				motd = motd.replaceAll("&", "§");
				String motd2 = getConfig().getString("motd.line2");
				motd2 = motd2.replaceAll("&", "§");
				String motd3 = getConfig().getString("motd.line3");
				motd3 = motd3.replaceAll("&", "§");
				String motd4 = getConfig().getString("motd.line4");
				motd4 = motd4.replaceAll("&", "§");
				String system = getConfig().getString("motd.system");
				system = system.replaceAll("&", "§");
				sender.sendMessage(ChatColor.GRAY + "[==============================================]");
				sender.sendMessage(ChatColor.AQUA + "Welcome MOTD1: " + motd);
				sender.sendMessage(ChatColor.AQUA + "Welcome MOTD2: " + motd2);
				sender.sendMessage(ChatColor.AQUA + "Welcome MOTD3: " + motd3);
				sender.sendMessage(ChatColor.AQUA + "Welcome MOTD4: " + motd4);
				sender.sendMessage(ChatColor.AQUA + "Server MOTD: " + system);
				sender.sendMessage(ChatColor.GRAY + "[==============================================]");
				return true;
			}

			else {
				sender.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "[" + ChatColor.AQUA + "MOTD"
						+ ChatColor.GRAY + "" + ChatColor.BOLD + "]" + ChatColor.GRAY
						+ " Hey you don't have premision to check that!");
				return true;
			}
		}
		if (cmd.getName().equalsIgnoreCase("setmotd")) {
			if (sender.hasPermission("motd.set")) {
				if (args.length == 0) {
					sender.sendMessage(ChatColor.RED + "Please specify a message!");
					return true;
				}

				// Arguments are joined with a space after each one. For example, ["&aHello",
				// "world"] becomes "&aHello world " with a trailing space.
				StringBuilder str = new StringBuilder();

				for (int i = 0; i < args.length; i++) {
					str.append(args[i] + " ");
				}

				String motd = str.toString();

				// The text is stored with raw ampersands and written to disk at once, so it
				// survives a restart. onPlayerJoin reads it on the next join without a reload.
				getConfig().set("motd.line1", motd);
				saveConfig();
				// Reads back the value just stored, so the echo shows the ampersand codes as typed
				// rather than as colours.
				String newmotd = getConfig().getString("motd.line1");
				motd = motd.replaceAll("&", "§");
				sender.sendMessage(ChatColor.AQUA + "MOTD1 set to: " + newmotd);
				return true;
			}

			else {
				sender.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "[" + ChatColor.AQUA + "MOTD"
						+ ChatColor.GRAY + "" + ChatColor.BOLD + "]" + ChatColor.GRAY
						+ " Hey you don't have premision to set that!");
				return true;
			}
		}

		// Same flow as setmotd, targeting motd.line2 and the same motd.set permission.
		if (cmd.getName().equalsIgnoreCase("setmotd2")) {
			if (sender.hasPermission("motd.set")) {
				if (args.length == 0) {
					sender.sendMessage(ChatColor.RED + "Please specify a message!");
					return true;
				}

				StringBuilder str = new StringBuilder();

				for (int i = 0; i < args.length; i++) {
					str.append(args[i] + " ");
				}

				String motd = str.toString();

				getConfig().set("motd.line2", motd);
				saveConfig();
				String newmotd = getConfig().getString("motd.line2");
				motd = motd.replaceAll("&", "§");
				sender.sendMessage(ChatColor.AQUA + "MOTD2 set to: " + newmotd);
				return true;
			}

			else {
				sender.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "[" + ChatColor.AQUA + "MOTD"
						+ ChatColor.GRAY + "" + ChatColor.BOLD + "]" + ChatColor.GRAY
						+ " Hey you don't have premision to that!");
				return true;
			}
		}

		// Same flow as setmotd, targeting motd.line3.
		if (cmd.getName().equalsIgnoreCase("setmotd3")) {
			if (sender.hasPermission("motd.set")) {
				if (args.length == 0) {
					sender.sendMessage(ChatColor.RED + "Please specify a message!");
					return true;
				}

				StringBuilder str = new StringBuilder();

				for (int i = 0; i < args.length; i++) {
					str.append(args[i] + " ");
				}

				String motd = str.toString();

				getConfig().set("motd.line3", motd);
				saveConfig();
				String newmotd = getConfig().getString("motd.line3");
				motd = motd.replaceAll("&", "§");
				sender.sendMessage(ChatColor.AQUA + "MOTD3 set to: " + newmotd);
				return true;
			}

			else {
				sender.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "[" + ChatColor.AQUA + "MOTD"
						+ ChatColor.GRAY + "" + ChatColor.BOLD + "]" + ChatColor.GRAY
						+ " Hey you don't have premision to set that!");
				return true;
			}
		}

		// Same flow as setmotd, targeting motd.line4.
		if (cmd.getName().equalsIgnoreCase("setmotd4")) {
			if (sender.hasPermission("motd.set")) {
				if (args.length == 0) {
					sender.sendMessage(ChatColor.RED + "Please specify a message!");
					return true;
				}

				StringBuilder str = new StringBuilder();

				for (int i = 0; i < args.length; i++) {
					str.append(args[i] + " ");
				}

				String motd = str.toString();

				getConfig().set("motd.line4", motd);
				saveConfig();
				String newmotd = getConfig().getString("motd.line4");
				motd = motd.replaceAll("&", "§");
				sender.sendMessage(ChatColor.AQUA + "MOTD4 set to: " + newmotd);
				return true;
			}

			else {
				sender.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "[" + ChatColor.AQUA + "MOTD"
						+ ChatColor.GRAY + "" + ChatColor.BOLD + "]" + ChatColor.GRAY
						+ " Hey you don't have premision to set that!");
				return true;
			}
		}

		// Stores the server-list text. onServerPing reads it on the next ping, so it shows in the
		// list without a reload.
		if (cmd.getName().equalsIgnoreCase("setsystemmotd")) {
			if (sender.hasPermission("motd.set")) {
				if (args.length == 0) {
					sender.sendMessage(ChatColor.RED + "Please specify a message!");
					return true;
				}

				StringBuilder str = new StringBuilder();

				for (int i = 0; i < args.length; i++) {
					str.append(args[i] + " ");
				}

				String motd = str.toString();

				getConfig().set("motd.system", motd);
				saveConfig();
				String system = getConfig().getString("motd.system");
				// Unlike the per-line set commands, this echo converts colour codes, so the sender
				// sees the text as it will look.
				system = system.replaceAll("&", "§");
				sender.sendMessage(ChatColor.AQUA + "MOTD set to: " + system);
				return true;

			}

			else {
				sender.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "[" + ChatColor.AQUA + "MOTD"
						+ ChatColor.GRAY + "" + ChatColor.BOLD + "]" + ChatColor.GRAY
						+ " Hey you don't have premision to set that!");
				return true;
			}
		}
		if (cmd.getName().equalsIgnoreCase("mreload")) {
			if (sender.hasPermission("motd.reload")) {
				// Looks up the plugin registered under the name "MOTD" and reloads its
				// configuration from disk.
				Bukkit.getPluginManager().getPlugin("MOTD").reloadConfig();
				sender.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "[" + ChatColor.AQUA + "MOTD" + ChatColor.GRAY
						+ "" + ChatColor.BOLD + "]" + ChatColor.GRAY + " Reload Complete!");
				// Writes the in-memory configuration of this instance back to config.yml after the
				// reload.
				saveConfig();
				return true;
			} else {
				sender.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "[" + ChatColor.AQUA + "MOTD" + ChatColor.GRAY
						+ "" + ChatColor.BOLD + "]" + ChatColor.GRAY + " Hey you don't have premision to reload that!");
				return true;
			}

		}

		// Prints a fixed help list. It covers /motd, /setmotd, /setmotd2, /setsystemmotd and
		// /mreload, but not setmotd3, setmotd4, feed or heal.
		if (cmd.getName().equalsIgnoreCase("mhelp")) {
			if (sender.hasPermission("motd.help")) {
				sender.sendMessage(ChatColor.GRAY + "======================[ " + ChatColor.AQUA + "MOTD" + ChatColor.GRAY
						+ "]======================");
				sender.sendMessage(ChatColor.AQUA + "/Motd " + ChatColor.DARK_GRAY + ": " + ChatColor.GRAY
						+ "see your messeges");
				sender.sendMessage(
						ChatColor.AQUA + "/setmotd <text>" + ChatColor.DARK_GRAY + ": " + ChatColor.GRAY + "Set line 1");
				sender.sendMessage(
						ChatColor.AQUA + "/setmotd2 <text>" + ChatColor.DARK_GRAY + ": " + ChatColor.GRAY + "Set line2");
				sender.sendMessage(ChatColor.AQUA + "/setsystemmotd <text>" + ChatColor.DARK_GRAY + ": "
						+ ChatColor.GRAY + "Set multiplayer list!");
				sender.sendMessage(
						ChatColor.AQUA + "/Mreload" + ChatColor.DARK_GRAY + ": " + ChatColor.GRAY + "Reload config.yml!");
				sender.sendMessage(ChatColor.GRAY + "==================================================");
				return true;
			} else {
				sender.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "[" + ChatColor.AQUA + "MOTD" + ChatColor.GRAY
						+ "" + ChatColor.BOLD + "]" + ChatColor.GRAY + " Hey, you don't have premision to use help!");
				return true;
			}
		}
		// Reached only for command names that match no branch above. Returning true keeps Bukkit
		// from printing a usage message.
		return true;
	}
}
