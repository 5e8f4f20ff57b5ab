// Stand-in for a Minecraft server: loads a plug-in as a server does and runs the lines typed at its console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ServerConsole {
	private final Server server = new Server();
	private final JavaPlugin plugin;

	/** Reads plugin.yml, creates the main class, gives it its data folder below the server folder and enables it. */
	public ServerConsole(ClassLoader loader, File serverFolder) throws Exception {
		Bukkit.setServer(server);
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		Map<?, ?> commands = (Map<?, ?>) description.get("commands");
		for (Map.Entry<?, ?> command : commands.entrySet()) {
			PluginCommand pluginCommand = new PluginCommand(command.getKey().toString());
			server.commands.put(pluginCommand.getName(), pluginCommand);
			Object aliases = ((Map<?, ?>) command.getValue()).get("aliases");
			if (aliases instanceof List)
				for (Object alias : (List<?>) aliases)
					server.commands.put(alias.toString(), pluginCommand);
		}
		Map<?, ?> permissions = (Map<?, ?>) description.get("permissions");
		for (Map.Entry<?, ?> permission : permissions.entrySet())
			server.permissionDefaults.put(permission.getKey().toString(), String.valueOf(((Map<?, ?>) permission.getValue()).get("default")));
		String name = description.get("name").toString();
		plugin = (JavaPlugin) loader.loadClass(description.get("main").toString()).getDeclaredConstructor().newInstance();
		plugin.init(name, new File(serverFolder, "plugins/" + name));
		// Only onEnable is called here; a real Bukkit server calls the plug-in's onLoad before
		// enabling it.
		plugin.onEnable();
	}

	/** Runs one console line; see README. */
	public void handle(String line) throws InterruptedException {
		String[] words = line.trim().split("\\s+");
		if (line.startsWith("/")) {
			run(server.getConsoleSender(), line);
		} else if (words[0].endsWith(":") && words.length > 1) {
			Player player = server.getPlayer(words[0].substring(0, words[0].length() - 1));
			if (player == null)
				System.out.println("* " + words[0] + " is not online");
			else
				run(player, line.substring(line.indexOf(':') + 1).trim());
		} else if (words[0].equals("join") && words.length == 2) {
			Player player = server.players.get(words[1].toLowerCase());
			if (player == null) {
				player = new Player(words[1], new Location(server.world, 0, World.GROUND, 0, 0, 0));
				server.players.put(words[1].toLowerCase(), player);
			}
			player.online = true;
			System.out.println("* " + player.getName() + " joined the game");
			server.getPluginManager().callEvent(new PlayerJoinEvent(player));
		} else if (words[0].equals("wait") && words.length == 2) {
			long end = System.currentTimeMillis() + (long) (Double.parseDouble(words[1]) * 1000);
			// Queued tasks run only inside this loop and the polling loop in main, not on a steady
			// 50 ms tick as on a real server.
			do {
				Thread.sleep(Math.max(0, Math.min(50, end - System.currentTimeMillis())));
				server.runTasks();
			} while (System.currentTimeMillis() < end);
		} else if (words.length > 1 && server.getPlayer(words[1]) != null) {
			Player player = server.getPlayer(words[1]);
			if (words[0].equals("quit"))
				player.online = false;
			else if (words[0].equals("op"))
				player.op = true;
			else if (words[0].equals("kill"))
				player.dead = true;
			else if (words[0].equals("move") && words.length == 5)
				player.move(new Location(server.world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), 0, 0));
			else
				System.out.println("* Unknown line: " + line);
		} else if (!line.trim().isEmpty()) {
			System.out.println("* Unknown line, or the player is not online: " + line);
		}
	}

	private void run(CommandSender sender, String line) {
		String[] words = line.substring(1).split("\\s+");
		PluginCommand command = server.commands.get(words[0].toLowerCase());
		if (command == null)
			System.out.println("* Unknown command: " + words[0]);
		else
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/** Disables the plug-in, as a server does when it stops. */
	public void stop() {
		// Only onDisable is called; tasks still queued on the server stay queued, whereas a real
		// server cancels a plug-in's scheduled tasks when it disables it.
		plugin.onDisable();
	}

	/** java -jar bukkit-standin.jar PLUGIN.jar [SERVER-FOLDER]: runs console lines from standard input until its end, and the due tasks each tick. */
	public static void main(String[] args) throws Exception {
		ClassLoader loader = new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, ServerConsole.class.getClassLoader());
		ServerConsole console = new ServerConsole(loader, new File(args.length > 1 ? args[1] : "server"));
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line; (line = in.readLine()) != null;)
					lines.add(line);
			} catch (IOException e) {
				e.printStackTrace();
			}
		});
		reader.start();
		while (reader.isAlive() || !lines.isEmpty()) {
			String line = lines.poll(50, TimeUnit.MILLISECONDS);
			try {
				console.server.runTasks();
				if (line != null)
					console.handle(line);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		console.stop();
	}
}
