/*
 * Tests /tt help paging. An operator's nine command lines are split seven and two across two
 * pages, and a page past the end shows the last page. The console gets all nine lines on one page
 * even when it asks for page 2. /tt help <command> prints that command's details.
 */
package io.github.calvotix.teamteleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class HelpTest extends ServerTest {

	private static long commandLines(String help, String receiver) {
		// Only command entries count: lines starting with "[receiver] /tt ". Header lines and "# "
		// hint lines are left out.
		return Arrays.stream(help.split("\n")).filter(line -> line.startsWith("[" + receiver + "] /tt ")).count();
	}

	@Test
	void anOperatorGetsSevenLinesOnPageOneAndTheRestAfter() throws Exception {
		run("join Op", "op Op");
		String first = run("Op: /tt help");
		assertTrue(first.contains("Page 1/2"));
		assertTrue(first.contains("[Op] Type /tt help <command> for additional info."));
		assertTrue(first.contains("[Op] # Type /tt help 2 to read the next page"));
		assertEquals(7, commandLines(first, "Op"));
		String second = run("Op: /tt help 2");
		assertEquals(2, commandLines(second, "Op"));
		assertTrue(second.contains("[Op] /tt warp <name> [modifier]"));
		// Page 9 does not exist, so the last page, 2 of 2, is shown.
		assertTrue(run("Op: /tt help 9").contains("Page 2/2"));
	}

	@Test
	void theConsoleGetsOnePage() throws Exception {
		String help = run("/tt help 2");
		assertTrue(help.contains("Page 1/1"));
		assertEquals(9, commandLines(help, "CONSOLE"));
	}

	@Test
	void helpForOneCommand() throws Exception {
		String help = run("join Alice", "Alice: /tt help warp");
		assertTrue(help.contains("[Alice] # /tt warp <name> --create: create a warp point for your"));
		assertTrue(help.contains("[Alice] # type /tt list warps to get all warp points you can use."));
	}
}
