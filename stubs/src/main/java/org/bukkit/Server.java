// Stand-in for the Bukkit server API: the server's players, world, commands, permission defaults and main-thread tasks.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class Server {
	final World world = new World("world");
	final Map<String, Player> players = new LinkedHashMap<>();
	final Map<String, PluginCommand> commands = new HashMap<>();
	final Map<String, String> permissionDefaults = new HashMap<>();
	private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final CommandSender console = new CommandSender() {
		public String getName() {
			return "CONSOLE";
		}

		public boolean hasPermission(String permission) {
			return true;
		}

		public void sendMessage(String message) {
			print(getName(), message);
		}
	};

	/** The online player of that name, or null. */
	public Player getPlayer(String name) {
		// Exact names only, in any case; Bukkit's getPlayer also matches a name's start.
		Player player = players.get(name.toLowerCase());
		return player != null && player.isOnline() ? player : null;
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	/** Whether plugin.yml gives the permission to every player, not to operators alone. */
	public boolean isDefaultPermission(String permission) {
		return "true".equals(permissionDefaults.get(permission));
	}

	/** Queues a task for the main thread; a tick is 50 ms. */
	public void runTaskLater(Runnable task, long ticks) {
		tasks.put(task, System.currentTimeMillis() + ticks * 50);
	}

	public void cancelTask(Runnable task) {
		tasks.remove(task);
	}

	/** Runs the queued tasks that are due; called on the main thread only. */
	void runTasks() {
		long now = System.currentTimeMillis();
		for (Map.Entry<Runnable, Long> task : new ArrayList<>(tasks.entrySet()))
			if (task.getValue() <= now && tasks.remove(task.getKey()) != null)
				task.getKey().run();
	}

	/** Prints a message as its receiver sees it, without colour codes. */
	public void print(String receiver, String message) {
		System.out.println("[" + receiver + "] " + message.replaceAll("\u00A7.", ""));
	}
}
