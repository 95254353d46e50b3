// Stand-in for the Bukkit server API, which no registry here serves: the server and its console.
// It loads the plug-in that plugin.yml names, enables it, then plays one console line at a time:
//   join NAME [PERMISSION...] | quit NAME | die NAME | ping | [NAME] /COMMAND [ARGS...]
// Every line it prints starts with who sees it.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerLoginEvent.Result;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	final String name;
	private final int maxPlayers;
	private final PrintStream out;
	private final CommandSender console;
	private final JavaPlugin plugin;
	private final PluginManager pluginManager;
	private final Map<String, Object> commands;
	public final Map<String, Player> players = new LinkedHashMap<>();

	public static void main(String[] args) throws Exception {
		Server server = new Server(args.length > 0 ? args[0] : "Server", args.length > 1 ? Integer.parseInt(args[1]) : 20,
				new File("."), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			try {
				server.handle(line);
			} catch (RuntimeException e) {
				System.out.println("Error: " + e);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public Server(String name, int maxPlayers, File workDir, PrintStream out) throws ReflectiveOperationException {
		this.name = name;
		this.maxPlayers = maxPlayers;
		this.out = out;
		console = new CommandSender("console", out);
		Bukkit.server = this;
		Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		commands = (Map<String, Object>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.name = (String) description.get("name");
		plugin.dataFolder = new File(workDir, "plugins/" + plugin.name);
		pluginManager = new PluginManager(plugin, out);
		plugin.onEnable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public void handle(String line) {
		String[] words = line.trim().split(" +");
		Player player = players.get(words.length > 1 ? words[1] : "");
		if (words[0].equals("join") && words.length > 1) {
			join(new Player(words[1], Arrays.asList(words).subList(2, words.length), out));
		} else if (words[0].equals("quit") && player != null) {
			broadcast(new PlayerQuitEvent(player, words[1] + " left the game"));
			players.remove(words[1]);
		} else if (words[0].equals("die") && player != null) {
			broadcast(new PlayerDeathEvent(player, words[1] + " died"));
		} else if (words[0].equals("ping")) {
			ServerListPingEvent ping = new ServerListPingEvent("A Minecraft Server");
			pluginManager.callEvent(ping);
			out.println("[server list] " + ping.getMotd());
		} else if (words[0].startsWith("/")) {
			command(console, words, 0);
		} else if (players.containsKey(words[0]) && words.length > 1 && words[1].startsWith("/")) {
			command(players.get(words[0]), words, 1);
		} else {
			out.println("Lines: join NAME [PERMISSION...] | quit NAME | die NAME | ping | [NAME] /COMMAND [ARGS...]");
		}
	}

	private void join(Player player) {
		PlayerLoginEvent login = new PlayerLoginEvent(player, players.size() < maxPlayers ? Result.ALLOWED : Result.KICK_FULL);
		pluginManager.callEvent(login);
		if (login.getResult() != Result.ALLOWED) {
			player.sendMessage("Login refused: " + login.getResult());
			return;
		}
		players.put(player.getDisplayName(), player);
		broadcast(new PlayerJoinEvent(player, player.getDisplayName() + " joined the game"));
	}

	// Fires the event, then shows its message, if any, to everyone online.
	private void broadcast(PlayerEvent event) {
		pluginManager.callEvent(event);
		if (event.getMessage() != null) {
			out.println("[everyone] " + event.getMessage());
		}
	}

	private void command(CommandSender sender, String[] words, int at) {
		String label = words[at].substring(1);
		// Only names listed under commands in plugin.yml match here, while Bukkit also accepts
		// their aliases.
		if (commands.containsKey(label.toLowerCase())) {
			// The stub neither checks a permission set for the command in plugin.yml nor sends the
			// usage text when onCommand returns false, as Bukkit does.
			plugin.onCommand(sender, new Command(label.toLowerCase()), label, Arrays.copyOfRange(words, at + 1, words.length));
		} else {
			sender.sendMessage("Unknown command");
		}
	}
}
