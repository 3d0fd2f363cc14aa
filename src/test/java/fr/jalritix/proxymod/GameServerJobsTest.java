/*
 * Drives the plug-in's game-server side end to end: each test passes typed player lines to
 * Network.run, then checks with assertShows that expected lines print in order, or with
 * assertFalse that a text never prints. The rule gives every test a fresh folder, so config files
 * start absent unless a test writes one, and a player joined with a trailing mod is a moderator.
 */
package fr.jalritix.proxymod;

import static fr.jalritix.proxymod.Network.assertShows;
import static fr.jalritix.proxymod.Network.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** What the game-server half does, each through the start command. */
public class GameServerJobsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void startWritesTheConfigAndReadsAnEditedOne() throws Exception {
		// The server named lobby keeps its plug-in files under the lobby folder; the first run
		// finds no config and writes the default, which must match the packaged resource byte for
		// byte.
		File config = new File(folder.getRoot(), "lobby/plugins/ProxyMod/config.yml");
		assertShows(run(folder.getRoot(), "lobby", "join Mia lobby mod", "join Tom lobby", "Mia /freeze Tom", "Tom move 1 64 1"),
				"[Tom] You have been frozen, go to discord: https://discord.gg/your-invite");
		assertArrayEquals(Files.readAllBytes(Paths.get("src/main/resources/config.yml")), Files.readAllBytes(config.toPath()));

		// The edited file drops the other keys, yet the second run in the same folder must switch
		// to French and use the new link.
		Files.write(config.toPath(), "Language: French\nDiscord: https://discord.gg/edited\n".getBytes(StandardCharsets.UTF_8));
		assertShows(run(folder.getRoot(), "lobby", "join Mia lobby mod", "join Tom lobby", "Mia /freeze Tom", "Tom move 1 64 1"),
				"[Mia] Vous avez gelé Tom !", "[Tom] Vous avez été freeze, rendez vous directement sur le discord: https://discord.gg/edited");
	}

	@Test
	public void freezeHoldsAPlayerAndTellsModeratorsWhenHeQuits() throws Exception {
		// /freeze toggles: the first freezes Tom so his move is cancelled, the second frees him so
		// he reaches (2, 64, 2), the third freezes again, and his quit reaches both moderators.
		String out = run(folder.getRoot(), "lobby", "join Mia lobby mod", "join Lea lobby mod", "join Tom lobby",
				"Mia /freeze Tom", "Tom move 1 64 1", "Mia /freeze Tom", "Tom move 2 64 2", "Mia /freeze Tom", "Tom quit");
		assertShows(out, "[Mia] You have frozen Tom !", "[Tom] You have been frozen, go to discord:", "Tom move: cancelled",
				"[Mia] You have unfrozen Tom !", "Tom move: done\nTom is at lobby (2.0, 64.0, 2.0)",
				"[Mia] Tom have left when he's frozen.", "[Lea] Tom have left when he's frozen.");
	}

	@Test
	public void selectShowsTheTargetInTheActionBar() throws Exception {
		// The waits let the repeating action-bar update run; PlayerConnection prints an action bar
		// only when its text changes, so NO and YES each appear once, and nobody moves, so the
		// distance stays 5.00m.
		String out = run(folder.getRoot(), "lobby", "join Mia lobby mod", "join Tom lobby", "Mia /select Tom", "wait 0.3",
				"Mia /freeze Tom", "wait 1.3", "Mia /select Tom");
		assertShows(out, "[Mia] You have selected Tom !", "[Mia action bar] Target: Tom     Health: 20.0   Distance: 5.00m   Frozen: NO",
				"[Mia action bar] Target: Tom     Health: 20.0   Distance: 5.00m   Frozen: YES", "[Mia] You have unselected Tom !");
	}

	@Test
	public void vanishHidesFromNonModeratorsEvenThoseWhoJoinLater() throws Exception {
		// Ann and Lea join after Mia vanished: Ann, no moderator, is hidden from too, Lea, a
		// moderator, never is; /v then shows Mia again.
		String out = run(folder.getRoot(), "lobby", "join Mia lobby mod", "join Tom lobby", "wait 1", "Mia /vanish",
				"join Ann lobby", "join Lea lobby mod", "Mia /v");
		assertShows(out, "Mia joins team VANISH: Mia [VANISH]", "Mia is listed as Mia [VANISH]", "[Mia] You are invisible for other players.",
				"Tom no longer sees Mia", "Ann no longer sees Mia", "[Mia] You are visible for other players.", "Tom sees Mia again", "Ann sees Mia again");
		assertFalse(out, out.contains("Lea no longer sees Mia"));
	}

	@Test
	public void moderatorModeGivesTheItemsAndHidesUntilTurnedOff() throws Exception {
		// Mia joined as a moderator and so flies; the second /bmod stops the flight and shows her
		// to Tom again.
		String out = run(folder.getRoot(), "lobby", "join Tom lobby", "join Mia lobby mod", "wait 1", "Mia /bmod", "wait 0.3", "Mia /bmod");
		assertShows(out, "[Mia slot 0] 1 COMPASS \"Random TP (Right Click)\"", "[Mia slot 1] 1 PAPER \"Informations (Right Click)\"",
				"[Mia slot 2] 1 STICK \"Anti-KB\" {KNOCKBACK=4}", "[Mia slot 7] 1 CHEST \"Inventory (Right Click)\"",
				"[Mia slot 8] 1 PACKED_ICE \"Freeze (Right Click)\"", "Mia is listed as Mia [MOD]", "Mia joins team MOD: Mia [MOD]",
				"Tom no longer sees Mia", "[Mia action bar] Moderator mode enabled.", "Mia stops flying", "Tom sees Mia again");
	}

	@Test
	public void moderatorItemsActOnTheClickedPlayer() throws Exception {
		// Holding a slot picks the item and clicking Tom applies it: slot 1 prints his details, 8
		// freezes him, 7 opens his inventory; Tom joined second, hence 127.0.0.2.
		String out = run(folder.getRoot(), "lobby", "join Mia lobby mod", "join Tom lobby", "Mia /bmod",
				"Mia hold 1", "Mia click Tom", "Mia hold 8", "Mia click Tom", "Mia hold 7", "Mia click Tom");
		assertShows(out, "[Mia] Username: Tom\n[Mia] Connected: Oui\n[Mia] Last connection IP: 127.0.0.2", "[Mia] You have frozen Tom !",
				"Mia opens Tom's inventory:");
	}

	@Test
	public void vanishedPlayersLimitsFollowTheConfig() throws Exception {
		// Only game gets this config before the start, so lobby keeps its defaults: after /vanish
		// there every action is cancelled, while on game the same actions are all done.
		File config = new File(folder.getRoot(), "game/plugins/ProxyMod/config.yml");
		config.getParentFile().mkdirs();
		Files.write(config.toPath(), "CanPickupItem: true\nCanDropItem: true\nCanBreakBlocks: true\nCanPlaceBlocks: true\n".getBytes(StandardCharsets.UTF_8));
		String out = run(folder.getRoot(), "lobby game", "join Mia lobby mod", "Mia break", "Mia /vanish",
				"Mia break", "Mia place", "Mia drop", "Mia pickup", "Mia server game", "Mia /vanish", "Mia break", "Mia place", "Mia drop", "Mia pickup");
		assertShows(out, "Mia break: done\n> Mia /vanish", "Mia break: cancelled\n> Mia place\nMia place: cancelled\n> Mia drop\nMia drop: cancelled\n"
				+ "> Mia pickup\nMia pickup: cancelled", "Mia break: done\n> Mia place\nMia place: done\n> Mia drop\nMia drop: done\n> Mia pickup\nMia pickup: done");
	}

	@Test
	public void moderatorsJoinAndLeaveSilentlyAndFlying() throws Exception {
		// Mia, a moderator, joins and quits with no message to Tom, unlike Ann.
		String out = run(folder.getRoot(), "lobby", "join Tom lobby", "join Mia lobby mod", "Mia quit", "join Ann lobby", "Ann quit");
		assertShows(out, "Mia joined lobby at lobby (3.0, 64.0, 4.0)\nMia flies", "[Tom] Ann joined the game.", "[Tom] Ann left the game.");
		assertFalse(out, out.contains("Mia joined the game") || out.contains("Mia left the game"));
	}

	@Test
	public void nonModeratorsCanNotFreezeSelectOrVanish() throws Exception {
		// Tom is no moderator, so his /freeze leaves Mia's move done and nothing vanishes or is
		// selected.
		String out = run(folder.getRoot(), "lobby", "join Mia lobby", "join Tom lobby", "Tom /freeze Mia", "Tom /select Mia", "Tom /vanish",
				"Mia move 1 64 1", "Tom /fly");
		assertShows(out, "Mia move: done", "[Tom] Unknown command. Type \"/help\" for help.");
		assertFalse(out, out.contains("You have") || out.contains("no longer sees") || out.contains("invisible"));
	}
}
