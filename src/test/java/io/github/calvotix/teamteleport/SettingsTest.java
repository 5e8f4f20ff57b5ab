/*
 * Tests /tt set. The three-number teleport-offset is written back as nested x, y and z keys. Bad
 * values and wrong argument counts are refused and leave both the stored value and the field
 * unchanged. An unknown key lists the available settings, and a player without permission can
 * neither set nor reload.
 */
package io.github.calvotix.teamteleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SettingsTest extends ServerTest {

	@Test
	void theNestedTeleportOffsetIsRewrittenInPlace() throws Exception {
		assertTrue(run("/tt set teleport-offset 1 2 3").contains("[CONSOLE] teleport-offset set to"));
		// The nested block is rewritten in place, and in the shipped config.yml it ends the file.
		assertTrue(read("config.yml").endsWith("teleport-offset:\n  x: 1\n  y: 2\n  z: 3\n"));
		assertEquals(2, TeamTeleport.TeleportOffset.getY());
		// Two numbers instead of three give the usage line.
		assertTrue(run("/tt set teleport-offset 1 2").contains("[CONSOLE] teleport-offset <x> <y> <z>"));
	}

	@Test
	void wrongValuesAreRefusedAndLeaveTheSetting() throws Exception {
		assertTrue(run("/tt set cancel-teleport maybe").contains("[CONSOLE] Value has to be true or false."));
		assertTrue(run("/tt set teleport-timeout -1").contains("[CONSOLE] Value has to be a positive number."));
		assertTrue(run("/tt set teleport-timeout 1 2").contains("[CONSOLE] teleport-timeout <number>"));
		// The shipped values, cancel-teleport true and teleport-timeout 30, survive all three
		// refused commands.
		assertTrue(TeamTeleport.CancelTeleport);
		assertEquals(30, TeamTeleport.TeleportTimeout);
		assertTrue(read("config.yml").contains("\nteleport-timeout: 30\n"));
	}

	@Test
	void anUnknownSettingListsTheConfigurations() throws Exception {
		String answer = run("/tt set colour red");
		assertTrue(answer.contains("[CONSOLE] Available configurations:"));
		assertTrue(answer.contains("[CONSOLE] teleport-offset <x> <y> <z>"));
		assertFalse(read("config.yml").contains("colour"));
	}

	@Test
	void playersWithoutPermissionCannotSetOrReload() throws Exception {
		run("join Alice");
		assertTrue(run("Alice: /tt set teleport-delay 0").contains("[Alice] You do not have permission"));
		assertTrue(run("Alice: /tt reload").contains("[Alice] You do not have permission"));
		assertEquals(3, TeamTeleport.TeleportDelay);
	}
}
