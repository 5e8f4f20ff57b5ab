/*
 * Tests the team membership rules. A player cannot join their own team, an unknown team or a
 * closed one, though an operator may join admins. A switch moves the name between member lists and
 * counts against switch-limit. Login and switch counts survive a reload through users.txt.
 * Auto-assignment picks the default team with the fewest members, and members-all spans the parent
 * and child teams.
 */
package io.github.calvotix.teamteleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class TeamsTest extends ServerTest {

	@Test
	void joinIsRefusedForTheOwnTeamAnUnknownTeamAndAClosedTeam() throws Exception {
		run("join Alice", "join Op", "op Op", "Alice: /tt join red");
		assertTrue(run("Alice: /tt join red").contains("[Alice] You are already in that team!"));
		assertTrue(run("Alice: /tt join green").contains("[Alice] There is no team with that name."));
		assertTrue(run("Alice: /tt join admins").contains("[Alice] You cannot join this team."));
		assertTrue(run("Op: /tt join admins").contains("[Op] You have joined team admins"));
	}

	@Test
	void aSwitchMovesThePlayerAndIsCountedAgainstTheLimit() throws Exception {
		run("/tt set switch-limit 1", "join Alice", "Alice: /tt join red", "Alice: /tt join blue");
		YamlConfiguration teams = YamlConfiguration.loadConfiguration(dataFile("teams.yml"));
		// Once Alice leaves, red has no members left, and its members key is removed entirely.
		assertFalse(teams.contains("red.members"));
		assertEquals(Arrays.asList("Alice"), teams.getStringList("blue.members"));
		// With switch-limit 1, the earlier move from red to blue used up the limit.
		assertTrue(run("Alice: /tt join red").contains("[Alice] You have reached the amount how many times"));
		assertTrue(run("/tt set allow-switching false", "Alice: /tt join red").contains("[Alice] Switching teams is not allowed."));
	}

	@Test
	void loginsAndSwitchesAreCountedAcrossAReload() throws Exception {
		run("join Alice", "quit Alice", "join Alice", "Alice: /tt join red", "Alice: /tt join blue", "/tt reload");
		// Two joins and one switch: the first join to red, made while Alice had no team, does not
		// count as a switch.
		assertTrue(read("users.txt").contains("Alice:2:1\n"));
		assertEquals(Arrays.asList(2, 1), TeamTeleport.ServerUsers.get("Alice"));
	}

	@Test
	void autoAssignPicksTheDefaultTeamWithTheFewestMembers() throws Exception {
		// With logins-to-assign 1, Zed's first login does not assign him yet, so blue still has no
		// member list afterwards.
		run("/tt set logins-to-assign 1", "join Bob", "Bob: /tt join red", "join Zed", "wait 0.6");
		assertFalse(TeamTeleport.getTeamsConfig().contains("blue.members"));
		// On the second login, blue, with no members, is chosen over red, which has Bob.
		assertTrue(run("quit Zed", "join Zed", "wait 0.6").contains("[Zed] # You have been auto assigned into team: blue"));
		assertEquals(Collections.singletonList("Zed"), TeamTeleport.getTeamsConfig().getStringList("blue.members"));
	}

	@Test
	void membersAllNamesTheParentAndChildTeamsOnly() throws Exception {
		run("join Alice", "join Bob", "join Carol", "join Dave", "Alice: /tt join red", "Bob: /tt join red",
				"Carol: /tt join scouts", "Dave: /tt join blue");
		// Carol in scouts sees the members of the parent team red.
		assertTrue(run("Carol: /tt list members-all").contains("[Carol] Alice, Bob\n"));
		// From red, members-all adds the child team's Carol and leaves Alice herself out; plain
		// members lists red alone.
		assertTrue(run("Alice: /tt list members-all").contains("[Alice] Carol, Bob\n"));
		assertTrue(run("Alice: /tt list members").contains("[Alice] Bob\n"));
		assertTrue(run("Dave: /tt list members-all").contains("[Dave] You have no team members."));
	}
}
