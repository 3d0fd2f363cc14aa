/*
 * Drives the plug-in's proxy side end to end through Network.run, each test on a fresh folder,
 * checking printed lines in order. The proxy commands /tp, /lookup, /checkup and /mod are typed by
 * players, and some results show up on the game servers, such as a player's new position or the
 * moderator items.
 */
package fr.jalritix.proxymod;

import static fr.jalritix.proxymod.Network.assertShows;
import static fr.jalritix.proxymod.Network.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** What the proxy half does, each through the start command. */
public class ProxyJobsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void startWritesTheConfigAndReadsAnEditedOne() throws Exception {
		// The first run writes the proxy's default config, whose exact text is checked; the edited
		// copy turns the offline message French.
		File config = new File(folder.getRoot(), "proxy/plugins/ProxyMod/bungeeconfig.yml");
		assertShows(run(folder.getRoot(), "lobby", "join Mia lobby mod", "Mia /tp Ghost"), "[Mia] This player is offline!");
		assertEquals("Language: English\nNotAllowedServer: login\n", new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8));

		Files.write(config.toPath(), "Language: French\nNotAllowedServer: login\n".getBytes(StandardCharsets.UTF_8));
		assertShows(run(folder.getRoot(), "lobby", "join Mia lobby mod", "Mia /tp Ghost"), "[Mia] Ce joueur est hors ligne !");
	}

	@Test
	public void teleportToAPlayerOnAnotherServer() throws Exception {
		// /tp across servers sends Mia to game, gives her moderator mode, puts her on Tom's spot
		// and selects him, hence Distance: 0.00m.
		String out = run(folder.getRoot(), "lobby game", "join Mia lobby mod", "join Tom game", "Mia /tp Tom", "wait 2");
		assertShows(out, "Mia joined game", "[Mia] Teleportation to server game !", "Tom no longer sees Mia", "[Mia slot 0] 1 COMPASS",
				"Mia is at game (3.0, 64.0, 4.0)", "[Mia] You have selected Tom !",
				"[Mia action bar] Target: Tom     Health: 20.0   Distance: 0.00m   Frozen: NO");
	}

	@Test
	public void teleportAPlayerToAnother() throws Exception {
		// With two names Tom is moved onto Ann in lobby, (6.0, 64.0, 8.0) being Ann's spawn as
		// third to join; an offline second name has its own message.
		String out = run(folder.getRoot(), "lobby game", "join Mia lobby mod", "join Tom game", "join Ann lobby",
				"Mia /tp Tom Ann", "wait 1.5", "Mia /tp Tom Ghost");
		assertShows(out, "Tom joined lobby", "[Mia] Player Tom have been teleported to Ann on the server lobby",
				"Tom is at lobby (6.0, 64.0, 8.0)", "[Ann] Tom has been teleported to you.", "[Mia] Ghost is offline.");
	}

	@Test
	public void lookupAndCheckup() throws Exception {
		String out = run(folder.getRoot(), "lobby game", "join Mia lobby mod", "join Tom game", "Mia /lookup Tom", "Mia /checkup Mia", "Mia /lookup Ghost");
		assertShows(out, "[Mia] Username: Tom\n[Mia] Connected: Oui\n[Mia] Server: game\n[Mia] Last connection IP: 127.0.0.2\n"
				+ "[Mia] Ping: 0\n[Mia] Premium: false\n[Mia] Render Distance: 10\n[Mia] Groups: [default]",
				"[Mia] Username: Mia", "[Mia] Groups: [default, moderator]", "[Mia] Player is offline, attempt to find in data base...");
	}

	@Test
	public void moderatorModeFollowsTheModeratorAcrossServersUntilTurnedOff() throws Exception {
		// /mod on lobby enables every server, so moving to game turns it on there; after
		// disabling, returning to lobby prints no notice.
		String out = run(folder.getRoot(), "lobby game", "join Mia lobby mod", "Mia /mod", "Mia server game", "Mia /mod", "Mia server lobby");
		assertShows(out, "[Mia] Moderator mode is enabled for all servers.", "[Mia slot 8] 1 PACKED_ICE",
				"[Mia] [Connection] Moderator mode automatly enabled for this server (game !", "[Mia] Moderator mode is disabled for all servers.");
		assertFalse(out, out.contains("(lobby !"));
	}

	@Test
	public void compassTeleportsToAnotherPlayerOnceThereIsOne() throws Exception {
		// The first click finds nobody else online; once Tom is on game the compass sends Mia
		// there.
		String out = run(folder.getRoot(), "lobby game", "join Mia lobby mod", "Mia /bmod", "Mia hold 0", "Mia click",
				"join Tom game", "Mia click", "wait 1.5", "join Lea lobby mod", String.join("\n", Collections.nCopies(10, "Mia click")));
		assertShows(out, "[Mia] Error: Not many players are online.", "[Mia] Teleportation to server game !", "Mia is at game (3.0, 64.0, 4.0)");
		// Lea is a moderator: the compass never picks her
		assertFalse(out, out.contains("Teleportation to server lobby"));
	}

	@Test
	public void tabCompletesOnlineNamesForTeleportAndLookup() throws Exception {
		// Suggestions keep join order and ignore case: T gives Tom and Tina, ti only Tina, an
		// empty prefix all three, /mod none.
		String out = run(folder.getRoot(), "lobby game", "join Mia lobby mod", "join Tom game", "join Tina lobby",
				"Mia tab /tp T", "Mia tab /teleport Mia ti", "Mia tab /lookup m", "Mia tab /checkup ", "Mia tab /mod T");
		assertShows(out, "[Mia tab] [Tom, Tina]\n", "[Mia tab] [Tina]\n", "[Mia tab] [Mia]\n", "[Mia tab] [Mia, Tom, Tina]\n", "[Mia tab] []\n");
	}

	@Test
	public void teleportRefusals() throws Exception {
		// Tom, no moderator, gets Unknown command; then no argument, an offline target, herself
		// and Lea on login are refused; only the last /tp moves Mia, within lobby.
		String out = run(folder.getRoot(), "lobby game login", "join Mia lobby mod", "join Tom lobby", "join Lea login mod",
				"Tom /tp Mia", "Mia /tp", "Mia /tp Ghost", "Mia /tp Mia", "Lea /tp Tom", "Mia /tp Tom", "wait 1.5");
		assertShows(out, "[Tom] Unknown command.", "[Mia] Error: /tp <player> [<player>]", "[Mia] This player is offline!",
				"[Mia] You can't teleport to yourself", "[Lea] Error: Command not allowed here.",
				"Mia is at lobby (3.0, 64.0, 4.0)", "[Mia] You have selected Tom !");
		assertFalse(out, out.contains("Teleportation to server") || out.contains("Lea is at"));
	}
}
