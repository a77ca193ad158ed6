package com.evmedor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evmedor.Compass.TargetColor;
import com.evmedor.Compass.TargetLocationAPI;
import com.evmedor.Compass.compass;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each job of the plug-in, typed on the console of the stand-in server that has loaded Main from
 * its plugin.yml, as the README's start does. Steve is an operator, Alex is not.
 */
class MainTest {
	static final String USAGE = "/targetloc [add|color|remove|allremove|reload]";
	static final String REACH = "event PlayerTargetReachEvent";

	/**
	 * A fresh folder for each test, so each test starts from the default config.yml that enabling
	 * writes there.
	 */
	@TempDir
	File root;
	Server server;
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	final PrintStream console = System.out;

	@BeforeEach
	void start() throws Exception {
		// The plug-in keeps targets and bars in static maps that outlive a server; they are
		// cleared so one test's entries don't reach the next.
		TargetLocationAPI.playertargetlocationlist.clear();
		compass.playerbossbar.clear();
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		server = new Server(root);
		// This needs a prior build, because plugin.yml and config.yml must be in target/classes;
		// load also calls onEnable.
		server.load(new File("target/classes"));
		// Both players join at world 0 64 0 with yaw 0, looking to +z; only Steve passes the op
		// check.
		run(0, "join Steve op", "join Alex");
	}

	@AfterEach
	void restore() {
		System.setOut(console);
	}

	/** Types the lines, then lets the ticks pass; gives what was printed. */
	String run(int ticks, String... lines) {
		out.reset();
		for (String line : lines) {
			server.dispatch(line);
		}
		for (int i = 0; i < ticks; i++) {
			server.tick();
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	String bars(String player) {
		// strip drops the trailing newline; when a player is on several bars, they stay separated
		// by "\n".
		return run(0, "bars " + player).strip();
	}

	void editConfig(String from, String to) throws IOException {
		Path config = root.toPath().resolve("plugins/TargetCompass/config.yml");
		// If from does not occur, the file is written back unchanged.
		Files.writeString(config, Files.readString(config).replace(from, to));
	}

	@Test
	void enableSavesTheConfigAndUpdatesEveryUpdateTick() {
		assertTrue(new File(root, "plugins/TargetCompass/config.yml").isFile());
		run(1);
		String facingSouth = bars("Steve");
		// The turn is still unshown after tick 5 and shows on tick 6, when the next update runs.
		run(4, "tp Steve world 0 64 0 180 0");
		assertEquals(facingSouth, bars("Steve"));
		run(1);
		assertTrue(bars("Steve").contains("§cN"));
	}

	@Test
	void compassBarMarksTargetsAtTheirBearingAndTurnsWithThePlayer() {
		run(1, "targetloc add Steve home world 100 64 0", "tp Steve world 0 64 0 270 0");
		// At yaw 270 Steve looks to +x and the target at x 100 is dead ahead, so its yellow marker
		// takes the middle of 37 slots, 18 slots from the NE and SE edge labels, which lie 45° to
		// either side.
		assertEquals("WHITE §f[ §fNE" + "§7-".repeat(17) + "§e*" + "§7-".repeat(17) + "§fSE§f ]", bars("Steve"));
		assertEquals("WHITE §f[ §fSE" + "§7-".repeat(17) + "§fS" + "§7-".repeat(17) + "§fSW§f ]", bars("Alex"));
		run(5, "tp Steve world 0 64 0 0 0");
		// At yaw 0 the target lies 90° to the left, past the 45° edge, so after the next update
		// Steve's bar equals Alex's.
		assertEquals(bars("Alex"), bars("Steve"));
	}

	@Test
	void compassLabelsAndMarkersOnTheWrappedSlots() {
		run(1, "tp Steve world 0 64 0 180 0");
		String north = bars("Steve");
		assertTrue(north.contains("§fNW") && north.contains("§cN") && north.contains("§fNE"), north);
		run(5, "targetloc add Steve home world 100 64 0", "tp Steve world 0 64 0 90 0");
		// At yaw 90 Steve looks to -x, so the target at +x is behind him and gets no marker.
		assertFalse(bars("Steve").contains("§e*"));
	}

	@Test
	void targetBarsAreRebuiltAfterAnAddAndARemove() throws IOException {
		editConfig("target-bossbar-use: false", "target-bossbar-use: true");
		run(1, "targetloc reload");
		run(5, "targetloc add Steve home world 30 64 40");
		String[] bars = bars("Steve").split("\n");
		assertEquals(2, bars.length);
		// The target at 30, 40 is sqrt(900 + 1600) = 50 blocks from 0, 0, and is shown as 50m on a
		// second, yellow bar.
		assertTrue(bars[1].startsWith("YELLOW ") && bars[1].contains("§e* home 50m"), bars[1]);
		run(5, "targetloc remove Steve home");
		assertEquals(1, bars("Steve").split("\n").length);
	}

	@Test
	void reachEventIsCalledWithinFiveBlocks() {
		// Distance 3 is within five, so the event appears in this run; after the tp to x -7 the
		// target is 10 away and no event is printed.
		assertTrue(run(1, "targetloc add Steve home world 3 64 0").contains(REACH));
		assertFalse(run(5, "tp Steve world -7 64 0 0 0").contains(REACH));
	}

	@Test
	void reachCountsFiveBlocksInAndOtherWorldsOut() {
		String events = run(1, "targetloc add Steve edge world 3 68 0", "targetloc add Steve nether world_nether 0 64 0");
		// The edge target is sqrt(9 + 16) = 5 blocks off, so exactly five counts as reached, while
		// the target in the other world does not. Limit -1 keeps a trailing empty piece, so the
		// number of pieces minus one is the count.
		assertEquals(1, events.split(REACH, -1).length - 1);
	}

	@Test
	void helpListsTheSubCommandsToTheConsoleAndAnOperator() {
		assertTrue(run(0, "targetloc").startsWith("§e/targetloc add [playername] [targetname] [world] [x] [y] [z]\n"));
		// Replies to a player carry the "[Steve] " prefix of Player.sendMessage.
		assertTrue(run(0, "as Steve targetloc").contains("[Steve] §fTarget Color List:\n"));
	}

	@Test
	void addMakesAYellowTargetAndCallsTheEvent() {
		// A target added without a colour is yellow; the usage still follows because onCommand
		// returned false.
		assertEquals("event PlayerAddTargetEvent\n§aAdd home TargetLocation\n" + USAGE + "\n", run(0, "targetloc add Steve home world 10 64 0"));
		assertEquals(TargetColor.YELLOW, TargetLocationAPI.getTargetLocation(server.getPlayer("Steve"), "home").getTargetColor());
	}

	@Test
	void addRepliesToEachWrongInput() {
		run(0, "targetloc add Steve home world 10 64 0");
		assertEquals("§cThe player is not on the server\n" + USAGE + "\n", run(0, "targetloc add Bob home world 1 2 3"));
		assertTrue(run(0, "targetloc add Steve x nowhere 1 2 3").startsWith("§cThe world doesn't exist\n"));
		assertTrue(run(0, "targetloc add Steve x world a 2 b").startsWith("§c[x]: Not a number\n§c[z]: Not a number\n" + USAGE));
		assertTrue(run(0, "targetloc add Steve home world 1 2 3").startsWith("§cAlready exists\n"));
		assertTrue(run(0, "targetloc add Steve x world 1 2").startsWith("§cPlease write all\n"));
		assertTrue(run(0, "targetloc remove Steve x world 1").startsWith("§cWrite in the correct format\n"));
		assertTrue(run(0, "targetloc move Steve x").startsWith("§cInvalid command\n"));
		// None of the wrong lines added a target.
		assertEquals(1, TargetLocationAPI.getNumberofTargetLocation(server.getPlayer("Steve")));
	}

	@Test
	void colorChangesTheMarker() {
		run(0, "targetloc add Steve home world 100 64 0", "tp Steve world 0 64 0 270 0");
		assertTrue(run(1, "targetloc color Steve home RED").startsWith("§aSet TargetColor RED\n"));
		// The next update redraws the marker, still dead ahead, in red.
		assertTrue(bars("Steve").contains("§c*"));
	}

	@Test
	void removeTakesOneTargetAndCallsTheEvent() {
		run(0, "targetloc add Steve home world 10 64 0", "targetloc add Steve cave world 20 64 0");
		assertTrue(run(0, "targetloc remove Steve cave").startsWith("event PlayerRemoveTargetEvent\n§aRemove target location called cave\n"));
		assertFalse(TargetLocationAPI.isTargetLocation(server.getPlayer("Steve"), "cave"));
		assertTrue(TargetLocationAPI.isTargetLocation(server.getPlayer("Steve"), "home"));
	}

	@Test
	void allremoveTakesEveryTarget() {
		run(0, "targetloc add Steve home world 10 64 0", "targetloc add Steve cave world 20 64 0");
		String reply = run(0, "targetloc allremove Steve");
		// There is one remove event per target, two here, before the reply.
		assertTrue(reply.startsWith("event PlayerRemoveTargetEvent\nevent PlayerRemoveTargetEvent\n§aDeleted all target locations for that player\n"));
		assertEquals(0, TargetLocationAPI.getNumberofTargetLocation(server.getPlayer("Steve")));
	}

	@Test
	void colorRemoveAndAllremoveReplyToUnknownNames() {
		run(0, "targetloc add Steve home world 10 64 0");
		assertTrue(run(0, "as Steve targetloc color Steve home PINKISH").startsWith("[Steve] §cColor doesn't exist\n"));
		assertTrue(run(0, "targetloc color Steve cave RED").startsWith("§cThe target location does not exist\n"));
		assertTrue(run(0, "targetloc remove Steve cave").startsWith("§cThe target location does not exist\n"));
		assertTrue(run(0, "targetloc allremove Alex").startsWith("§cThis player has no target location\n"));
		assertTrue(run(0, "targetloc color Bob home RED").startsWith("§cThe player is not on the server\n"));
	}

	@Test
	void reloadShowsNewValuesFromTheNextUpdate() throws IOException {
		run(1);
		editConfig("display_start: '§f[ '", "display_start: '<<'");
		assertTrue(run(0, "targetloc reload").startsWith("§aReload complete\n"));
		// Reload answers at once, but the title keeps the old start until the next update, five
		// ticks on.
		assertTrue(bars("Steve").startsWith("WHITE §f[ "));
		run(5);
		assertTrue(bars("Steve").startsWith("WHITE <<"));
	}

	@Test
	void aPlayerWhoIsNotAnOperatorHasNoPermission() {
		// Alex is not an operator: he is refused, then shown the usage, and nothing is added.
		assertEquals("[Alex] §cYou do not have permission\n[Alex] " + USAGE + "\n", run(0, "as Alex targetloc add Alex home world 1 2 3"));
		assertTrue(TargetLocationAPI.isTargetLocationEmpty(server.getPlayer("Alex")));
	}

	@Test
	void disableTakesEveryPlayerOffTheirBars() {
		run(1);
		run(0, "stop");
		// run(1) put both players on bars first; after stop neither is on any bar, so both
		// listings are empty.
		assertEquals("", bars("Steve") + bars("Alex"));
	}

	@Test
	void apiActsOnTheTargetsOfTheCommandAndTheCompass() {
		Player steve = server.getPlayer("Steve");
		run(0, "targetloc add Steve home world 0 64 30");
		TargetLocationAPI.setTarget_Color(steve, "home", TargetColor.GREEN);
		TargetLocationAPI.addTargetLocation(steve, new Location(server.getWorld("world"), 0, 64, -30), "back", TargetColor.BLUE);
		assertEquals(2, TargetLocationAPI.getNumberofTargetLocation(steve));
		// From 0 64 0, home at z 30 is 30 blocks off at yaw 0, toward +z, and back at z -30 lies
		// at yaw 180.
		assertEquals(30.0, TargetLocationAPI.getTargetDistance(steve, "home"));
		assertEquals(0.0, TargetLocationAPI.getPlayerLocationTargetLocationYaw(steve, "home"));
		assertEquals(180.0, TargetLocationAPI.getPlayerLocationTargetLocationYaw(steve, "back"));
		assertTrue(TargetLocationAPI.isTargetLocationColor(steve, "home", TargetColor.GREEN));
		run(1);
		// Steve faces +z, so the green home marker sits mid-bar between grey dashes.
		assertTrue(bars("Steve").contains("§7-§a*§7-"));
		assertTrue(run(0, "targetloc remove Steve back").startsWith("event PlayerRemoveTargetEvent\n"));
		// Clears every target of Steve, which allremove then reports.
		TargetLocationAPI.deleteTargetLocation(steve);
		assertTrue(run(0, "targetloc allremove Steve").startsWith("§cThis player has no target location\n"));
	}
}
