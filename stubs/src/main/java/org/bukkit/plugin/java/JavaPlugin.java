// Stand-in for the Bukkit server API: the base of a plug-in's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private String name;
	private File dataFolder;

	/** Called by the server when it loads the plug-in, before onEnable. */
	public void init(String name, File dataFolder) {
		this.name = name;
		this.dataFolder = dataFolder;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Logger getLogger() {
		return Logger.getLogger(name);
	}

	public PluginCommand getCommand(String name) {
		return getServer().getPluginCommand(name);
	}

	public InputStream getResource(String filename) {
		return getClass().getClassLoader().getResourceAsStream(filename);
	}

	/** Copies a file of the plug-in's jar into its data folder. */
	public void saveResource(String path, boolean replace) {
		File file = new File(dataFolder, path);
		if (file.exists() && !replace)
			return;
		file.getParentFile().mkdirs();
		try (InputStream in = getResource(path)) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			getLogger().severe("Could not save " + path + ": " + e.getMessage());
		}
	}
}
