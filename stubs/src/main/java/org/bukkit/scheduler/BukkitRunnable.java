// Stand-in for the Bukkit server API: a task that the server runs on its main thread.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

	/** Runs this task on the main thread once that many ticks (20 a second) have passed. */
	public void runTaskLater(Plugin plugin, long delay) {
		// The plugin argument is ignored here, unlike Bukkit, which uses it.
		Bukkit.getServer().runTaskLater(this, delay);
	}

	public void cancel() {
		Bukkit.getServer().cancelTask(this);
	}
}
