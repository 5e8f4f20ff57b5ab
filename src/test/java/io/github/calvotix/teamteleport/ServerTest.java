/*
 * Base for the tests. Each test gets a new temporary server folder and a new ServerConsole, which
 * enables the plug-in in that folder. System.out is replaced by a buffer so that run can return
 * what its lines printed. The server prints each message as "[receiver] text" without colour
 * codes, which is the form the tests search for. stop disables the plug-in and restores
 * System.out.
 */
package io.github.calvotix.teamteleport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.ServerConsole;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Loads the plug-in into the stand-in server, in a fresh server folder, and types console lines. */
abstract class ServerTest {
	@TempDir
	File serverFolder;
	private ServerConsole console;
	private final PrintStream systemOut = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@BeforeEach
	void start() throws Exception {
		// Autoflush is on so that every println reaches the buffer before run reads it.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		console = new ServerConsole(getClass().getClassLoader(), serverFolder);
	}

	@AfterEach
	void stop() {
		console.stop();
		System.setOut(systemOut);
	}

	/** Runs the lines and returns what was printed meanwhile. */
	String run(String... lines) throws Exception {
		// The buffer is cleared first, so the result holds only this call's output.
		out.reset();
		for (String line : lines)
			console.handle(line);
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	File dataFile(String name) {
		// The data folder is plugins/<name> below the server folder, with the name taken from
		// plugin.yml.
		return new File(serverFolder, "plugins/TeamTeleport/" + name);
	}

	String read(String name) throws IOException {
		return new String(Files.readAllBytes(dataFile(name).toPath()), StandardCharsets.UTF_8);
	}

	void write(String name, String text) throws IOException {
		Files.write(dataFile(name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	Location where(String player) {
		return Bukkit.getServer().getPlayer(player).getLocation();
	}
}
