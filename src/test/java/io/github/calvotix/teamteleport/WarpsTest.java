/*
 * Tests warp rules. A name with special characters needs --ignore, and a name can be created only
 * once. A warp without room is refused, and a name such as ../x cannot reach files outside the
 * warps folder. max-team-warps binds players but not operators. Only the owning team or an
 * operator can remove a warp, and a team lists only its own warps.
 */
package io.github.calvotix.teamteleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class WarpsTest extends ServerTest {

	@Test
	void specialCharactersNeedIgnoreAndANameIsTakenOnce() throws Exception {
		run("join Alice", "Alice: /tt join red");
		assertTrue(run("Alice: /tt warp camp#1 --create").contains("[Alice] --- CAUTION! ---"));
		// Without --ignore only the caution is shown, and no file is written.
		assertFalse(dataFile("warps/camp#1.yml").exists());
		assertTrue(run("Alice: /tt warp camp#1 --create --ignore").contains("[Alice] Warp set at your position."));
		assertTrue(run("Alice: /tt warp camp#1 --create --ignore").contains("[Alice] There already exists a warp with that name."));
	}

	@Test
	void aWarpWithNoRoomIsRefused() throws Exception {
		// The warp is saved at y 300; warping there is refused, so Alice stays at y 64.
		run("join Alice", "Alice: /tt join red", "move Alice 0 300 0", "Alice: /tt warp sky --create", "move Alice 0 64 0");
		assertTrue(run("Alice: /tt warp sky").contains("[Alice] Cannot warp safely."));
		assertEquals(64, where("Alice").getY());
	}

	@Test
	void aNameMayNotLeadOutOfTheWarpsFolder() throws Exception {
		run("join Alice", "Alice: /tt join red");
		assertTrue(run("Alice: /tt warp ../x --create --ignore").contains("[Alice] Error: file could not be created."));
		assertFalse(dataFile("x.yml").exists());
		// "../config" would point at config.yml in the data folder, which must still exist
		// afterwards.
		assertTrue(run("/tt warp ../config --remove").contains("[CONSOLE] Warp doesn't exist by that name."));
		assertTrue(dataFile("config.yml").exists());
	}

	@Test
	void maxTeamWarpsHoldsButNotForOperators() throws Exception {
		run("/tt set max-team-warps 1", "join Alice", "join Op", "op Op", "Alice: /tt join red", "Op: /tt join red",
				"Alice: /tt warp one --create");
		// With max-team-warps 1, red's warp "one" already uses up the limit.
		assertTrue(run("Alice: /tt warp two --create").contains("[Alice] The maximum amount of warps your team"));
		assertTrue(run("Op: /tt warp two --create").contains("[Op] Warp set at your position."));
	}

	@Test
	void onlyTheOwnTeamOrAnOperatorRemovesAWarp() throws Exception {
		run("join Alice", "join Bob", "join Op", "op Op", "Alice: /tt join red", "Bob: /tt join blue",
				"Alice: /tt warp one --create", "Alice: /tt warp two --create");
		assertTrue(run("Bob: /tt list warps").contains("[Bob] There are no warps for your team."));
		run("Bob: /tt warp one --remove");
		// Bob is in blue, so his remove leaves red's warp file in place.
		assertTrue(dataFile("warps/one.yml").exists());
		assertTrue(run("Op: /tt warp one --remove").contains("[Op] Warp one removed."));
		assertTrue(run("Alice: /tt list warps").contains("[Alice] two\n"));
	}
}
