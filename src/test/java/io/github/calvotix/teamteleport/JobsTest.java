/*
 * Runs each main feature end to end through console lines: enabling, help, listing and joining
 * teams, teleports with and without a request, deny and cancel, warps, settings, reload and
 * teamless players. Every test starts in a fresh server folder. The shipped settings therefore
 * hold (teleport-delay 3, ask-permission on) unless a test changes them with /tt set first.
 */
package io.github.calvotix.teamteleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/** One short test a job, J0 to J12. */
class JobsTest extends ServerTest {

	@Test
	void enableCopiesTheDefaultsAndReadsTheSettings() throws Exception {
		assertTrue(dataFile("config.yml").isFile());
		// The teams.yml copied from the jar already defines the team scouts.
		assertTrue(read("teams.yml").contains("scouts:"));
		assertTrue(read("users.txt").startsWith("// username"));
		assertEquals(3, TeamTeleport.TeleportDelay);
		// The full command name works as well as the /tt alias.
		assertTrue(run("/teamteleport list teams").contains("[CONSOLE] blue"));
	}

	@Test
	void help() throws Exception {
		String help = run("join Alice", "Alice: /tt help");
		assertTrue(help.contains("[Alice] ----- TeamTeleport Help --- Page 1/1 -----"));
		assertTrue(help.contains("[Alice] /tt tele <player>"));
		// A plain player lacks the reload permission, so /tt reload is left out of the help.
		assertFalse(help.contains("/tt reload"));
	}

	@Test
	void listTeamsIndentsChildTeams() throws Exception {
		// The child team scouts is listed below its parent red, indented two spaces.
		assertTrue(run("/tt list teams").contains("[CONSOLE] red\n[CONSOLE]   scouts\n[CONSOLE] blue\n"));
	}

	@Test
	void joinATeam() throws Exception {
		assertTrue(run("join Alice", "Alice: /tt join blue").contains("[Alice] You have joined team blue"));
		// Joining writes the member list to teams.yml at once.
		assertEquals(Arrays.asList("Alice"), YamlConfiguration.loadConfiguration(dataFile("teams.yml")).getStringList("blue.members"));
	}

	@Test
	void teleportToATeamMember() throws Exception {
		// With no request and no delay, the teleport happens within the same command line.
		run("/tt set ask-permission false", "/tt set teleport-delay 0", "join Alice", "join Bob", "Alice: /tt join red",
				"Bob: /tt join red", "move Bob 10 64 -5");
		assertTrue(run("Alice: /tt tele Bob").contains("[Bob] Alice teleported to you."));
		assertEquals(10, where("Alice").getX());
		assertEquals(64, where("Alice").getY());
		assertEquals(-5, where("Alice").getZ());
	}

	@Test
	void allowARequest() throws Exception {
		run("/tt set teleport-delay 0", "join Alice", "join Bob", "Alice: /tt join red", "Bob: /tt join red", "move Bob 10 64 10");
		assertTrue(run("Alice: /tt tele Bob").contains("[Bob] Alice has requested to teleport to your location."));
		assertTrue(run("Bob: /tt allow Alice").contains("[Alice] Teleported succesfully to Bob"));
		assertEquals(10, where("Alice").getX());
		// The first allow consumed the request, so a second allow finds nothing.
		assertTrue(run("Bob: /tt allow Alice").contains("[Bob] Alice has not sent a teleport-request to you..."));
	}

	@Test
	void denyARequest() throws Exception {
		run("join Alice", "join Bob", "Alice: /tt join red", "Bob: /tt join red", "Alice: /tt tele Bob");
		assertTrue(run("Bob: /tt deny Alice").contains("[Alice] Bob has denied your teleport-request."));
		// Denying removed the request, so an allow without a name finds none left.
		assertTrue(run("Bob: /tt allow").contains("[Bob] No one has sent you a teleport-request..."));
	}

	@Test
	void cancelARequest() throws Exception {
		run("join Alice", "join Bob", "Alice: /tt join red", "Bob: /tt join red", "Alice: /tt tele Bob");
		assertTrue(run("Alice: /tt cancel Bob").contains("[Bob] Alice has cancelled his/her teleport-request."));
		assertTrue(run("Alice: /tt cancel Bob").contains("[Alice] Nothing to cancel..."));
	}

	@Test
	void createUseAndRemoveAWarp() throws Exception {
		run("join Alice", "Alice: /tt join red", "move Alice 7 64 7");
		assertTrue(run("Alice: /tt warp camp --create").contains("[Alice] Warp set at your position."));
		run("move Alice 0 64 0");
		assertTrue(run("Alice: /tt warp camp").contains("[Alice] Warped succesfully."));
		assertEquals(7, where("Alice").getX());
		assertEquals(64, where("Alice").getY());
		assertTrue(run("Alice: /tt warp camp --remove").contains("[Alice] Warp camp removed."));
		assertFalse(dataFile("warps/camp.yml").exists());
	}

	@Test
	void setASetting() throws Exception {
		assertTrue(run("/tt set teleport-delay 5").contains("[CONSOLE] teleport-delay set to 5"));
		// /tt set writes the value into config.yml and also updates the static field.
		assertTrue(read("config.yml").contains("\nteleport-delay: 5\n"));
		assertEquals(5, TeamTeleport.TeleportDelay);
	}

	@Test
	void reloadReadsTheFilesAgain() throws Exception {
		write("teams.yml", "green:\n  joinable: true\n");
		// Only teleport-delay is given, so every other setting falls back to false or 0 after the
		// reload.
		write("config.yml", "teleport-delay: 7\n");
		run("/tt reload");
		assertTrue(run("/tt list teams").contains("[CONSOLE] green\n"));
		assertEquals(7, TeamTeleport.TeleportDelay);
		write("teams.yml", "");
		assertTrue(run("/tt reload").contains("[CONSOLE] The configuration file seems to be empty."));
	}

	@Test
	void aTeamlessPlayerIsWelcomed() throws Exception {
		// The welcome is sent by a delayed task, which runs only while the "wait" line ticks the
		// server.
		String login = run("join Alice", "wait 0.6");
		assertTrue(login.contains("[Alice] # You will be auto assigned into a team 3 logins from now,"));
		// The line reads as one login and zero switches.
		assertTrue(read("users.txt").contains("\nAlice:1:0\n"));
	}

	@Test
	void aTeamlessPlayerIsFrozenWhenImpaired() throws Exception {
		run("/tt set impair-teamless-players true", "join Zed", "join Alice", "Alice: /tt join red");
		run("move Zed 5 64 5", "move Alice 5 64 5");
		// Zed has no team and impair-teamless-players is on, so his move is refused and he stays
		// at x 0, while Alice, who is in a team, moves.
		assertEquals(0, where("Zed").getX());
		assertEquals(5, where("Alice").getX());
	}
}
