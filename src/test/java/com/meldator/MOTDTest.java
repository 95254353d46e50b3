/*
 * Drives the MOTD plug-in through the console server stub: each test plays console lines and
 * checks the tagged lines they printed, player fields, or the config.yml left on disk. The run
 * helper builds the Server on the temporary folder on first use, so setting server to null makes
 * the next run enable the plug-in again on the files already there. The edit helper rewrites
 * config.yml on disk and then issues /mreload, so the later lines see the edited values.
 */
package com.meldator;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MOTDTest {
	/**
	 * Matched with contains, so only this fragment of the refusal text has to stay the same.
	 */
	static final String REFUSED = "don't have premision";
	@TempDir
	File dir;
	/**
	 * Receives every line the server prints; run empties it first, so each run returns only the
	 * output of its own lines.
	 */
	final ByteArrayOutputStream seen = new ByteArrayOutputStream();
	Server server;

	// Starts the server on dir as the console does, on first use; then plays the lines and returns what they showed.
	String run(String... lines) throws Exception {
		if (server == null) {
			// The tests depend on both values: "Lobby" appears in the join, leave and welcome
			// lines, and a limit of 2 makes the third join full.
			server = new Server("Lobby", 2, dir, new PrintStream(seen, true, "UTF-8"));
		}
		seen.reset();
		for (String line : lines) {
			server.handle(line);
		}
		return new String(seen.toByteArray(), UTF_8);
	}

	Path config() {
		return dir.toPath().resolve("plugins/MOTD/config.yml");
	}

	// Edits config.yml by hand, then reloads it from the console.
	void edit(String from, String to) throws Exception {
		// Makes sure the server exists, so onEnable has written config.yml before the file is
		// read.
		run();
		// This is a plain text replace: if from is not in the file word for word, the file stays
		// unchanged and only the reload is checked.
		Files.write(config(), new String(Files.readAllBytes(config()), UTF_8).replace(from, to).getBytes(UTF_8));
		assertTrue(run("/mreload").contains("Reload Complete!"));
	}

	@Test
	void enableWritesTheBundledConfigOnlyWhenNoneIsThere() throws Exception {
		run();
		// The path is relative to the working directory, so this test has to run from the project
		// root.
		assertArrayEquals(Files.readAllBytes(Paths.get("src/main/resources/config.yml")), Files.readAllBytes(config()));
		Files.write(config(), "joinMessage: true\njoinMessages: Hi %player%\n".getBytes(UTF_8));
		// The next run builds a new server, which enables the plug-in again; the hand-written file
		// must survive that unchanged.
		server = null;
		assertEquals("[everyone] Hi Alice\n", run("join Alice"));
		assertEquals("joinMessage: true\njoinMessages: Hi %player%\n", new String(Files.readAllBytes(config()), UTF_8));
	}

	@Test
	void joinMessageIsTheConfiguredOneWhileItsToggleIsOn() throws Exception {
		// The join output starts with Alice's welcome lines, so only the broadcast at the end is
		// checked.
		assertTrue(run("join Alice").endsWith("[everyone] §bAlice §7joined §bLobby\n"));
		edit("joinMessage: true", "joinMessage: false");
		assertTrue(run("join Bob").endsWith("[everyone] Bob joined the game\n"));
	}

	@Test
	void welcomeMotdShowsTheSetLinesWhileEnabled() throws Exception {
		// Index 0 is the first welcome line, index 3 is the fourth, and index 4 is the join sound.
		String[] lines = run("join Alice").split("\n");
		assertEquals("[Alice] §7Welcome to §bLobby§7, §bAlice§7!", lines[0]);
		assertEquals("[Alice] §7Have fun!", lines[3]);
		assertEquals("[Alice] hears ENTITY_PLAYER_LEVELUP", lines[4]);
		run("/setmotd2 Hi &b%player%");
		// The stored line ends in a space, as the setmotd tests also show, so the shown line has
		// one too.
		assertEquals("[Bob] Hi §bBob ", run("join Bob").split("\n")[1]);
		edit("enabled: true", "enabled: false");
		// Bob quits and joins again, so the join handler runs after the reload with the MOTD
		// turned off.
		assertFalse(run("quit Bob", "join Bob").contains("[Bob]"));
	}

	@Test
	void joinSoundThatNamesNoSoundLosesOnlyTheSound() throws Exception {
		// The sound name is not in the Sound enum, so the handler throws after the text lines; the
		// event manager prints the failure and the server still broadcasts the join message.
		edit("ENTITY_PLAYER_LEVELUP", "NO_SUCH_SOUND");
		String shown = run("join Alice");
		assertTrue(shown.contains("[Alice] §7Have fun!\nCould not pass PlayerJoinEvent to MOTD"));
		assertFalse(shown.contains("hears"));
		assertTrue(shown.endsWith("[everyone] §bAlice §7joined §bLobby\n"));
	}

	@Test
	void leaveMessage() throws Exception {
		run("join Alice");
		assertEquals("[everyone] §bAlice §7left §bLobby\n", run("quit Alice"));
	}

	@Test
	void deathMessage() throws Exception {
		run("join Alice");
		assertEquals("[everyone] §bAlice §7died\n", run("die Alice"));
	}

	@Test
	void fullServerLetsInOnlyPlayersWithJoinFull() throws Exception {
		// Alice and Bob fill both places; Carol is refused, and Dave is let in only through
		// motd.JoinFull, which makes three players.
		run("join Alice", "join Bob");
		assertEquals("[Carol] Login refused: KICK_FULL\n", run("join Carol"));
		assertTrue(run("join Dave motd.JoinFull").endsWith("[everyone] §bDave §7joined §bLobby\n"));
		assertEquals(3, server.players.size());
	}

	@Test
	void feedFillsThePlayersFoodAndOnlyTellsTheConsole() throws Exception {
		run("join Alice motd.Feed");
		Player alice = server.players.get("Alice");
		// The public fields are set directly to start below the maximum of 20.
		alice.foodLevel = 3;
		assertEquals("[Alice] §7You have been feeded!\n", run("Alice /feed"));
		assertEquals(20, alice.foodLevel);
		assertEquals("[console] §7You have been feeded!\n", run("/feed"));
	}

	@Test
	void healRestoresThePlayersHealth() throws Exception {
		run("join Alice motd.Heal");
		Player alice = server.players.get("Alice");
		alice.health = 3;
		assertEquals("[Alice] §7You have been Healed!\n", run("Alice /heal"));
		assertEquals(20, alice.health);
	}

	@Test
	void motdShowsTheWelcomeLinesAndTheServerListMotd() throws Exception {
		String shown = run("join Alice motd.check", "Alice /motd");
		assertTrue(shown.contains("[Alice] §bWelcome MOTD4: §7Have fun!\n[Alice] §bServer MOTD: §bWelcome to the server!\n"));
	}

	@Test
	void setMotdSetsAndSavesEachLine() throws Exception {
		for (String n : new String[] {"", "2", "3", "4"}) {
			String line = "line" + (n.isEmpty() ? "1" : n);
			assertTrue(run("/setmotd" + n + " New &b" + line).endsWith(" set to: New &b" + line + " \n"));
			assertEquals("New &b" + line + " ", FileConfiguration.load(config().toFile()).getString("motd." + line));
		}
		assertEquals("[console] §cPlease specify a message!\n", run("/setmotd2"));
	}

	@Test
	void setSystemMotdChangesTheNextPing() throws Exception {
		assertEquals("[server list] §bWelcome to the server!\n", run("ping"));
		assertEquals("[console] §bMOTD set to: §aOpen \n", run("/setsystemmotd &aOpen"));
		assertEquals("[server list] §aOpen \n", run("ping"));
		assertEquals("&aOpen ", FileConfiguration.load(config().toFile()).getString("motd.system"));
	}

	@Test
	void mreloadReadsHandEditsFromDisk() throws Exception {
		edit("'&bWelcome to the server!'", "Edited");
		assertEquals("[server list] Edited\n", run("ping"));
	}

	@Test
	void mhelpListsTheCommands() throws Exception {
		assertTrue(run("/mhelp").contains("[console] §b/setmotd <text>§8: §7Set line 1\n"));
	}

	@Test
	void everyCommandWithoutItsPermissionIsRefusedAndChangesNothing() throws Exception {
		run("join Alice");
		Player alice = server.players.get("Alice");
		alice.foodLevel = 3;
		alice.health = 3;
		byte[] before = Files.readAllBytes(config());
		// Alice joined without any permissions, so the stub's hasPermission is false for each
		// command; each is sent with the argument "Hi".
		for (String command : "feed heal motd setmotd setmotd2 setmotd3 setmotd4 setsystemmotd mreload mhelp".split(" ")) {
			assertTrue(run("Alice /" + command + " Hi").contains(REFUSED), command);
		}
		assertEquals(3, alice.foodLevel);
		assertEquals(3, alice.health);
		// The file is byte-for-byte unchanged, so none of the refused commands saved the config.
		assertArrayEquals(before, Files.readAllBytes(config()));
	}
}
