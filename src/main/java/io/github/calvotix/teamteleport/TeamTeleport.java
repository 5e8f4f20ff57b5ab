/*
 * Entry point that keeps all plug-in state in static fields, which stay null until onEnable has
 * run. onEnable copies the packed config.yml and teams.yml into the data folder when they are
 * absent, loads the settings, teams and users through reloadConfigs, and only then registers the
 * command executor and listener. Pending requests, delayed teleports and request timeouts are kept
 * in three collections keyed by the same "player=>target" string. The removal methods keep these
 * in step: removing a player's requests also cancels their timeouts. onDisable cancels the shared
 * Timer, which discards any task still scheduled on it.
 */
package io.github.calvotix.teamteleport;

import io.github.calvotix.teamteleport.config.Users;
import io.github.calvotix.teamteleport.schedules.ScheduledTeleport;
import io.github.calvotix.teamteleport.schedules.ScheduledTimeout;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class TeamTeleport extends JavaPlugin {

	public static TeamTeleport plugin;
	public static PluginManager pm;
	public static Logger Log;
	public static File DataFolder;
	public static File teamsConfigFile;
	public static File usersFile;
	public static FileConfiguration config;
	public static FileConfiguration defaultConfig;
	public static FileConfiguration teamsConfig;
	/**
	 * Per-user counters read from users.txt and replaced wholesale by reloadUsers; the tests read
	 * the line "Alice:2:1" as [2, 1], that is two logins and one switch.
	 */
	public static HashMap<String, List<Integer>> ServerUsers;
	/**
	 * A new Timer is made on each enable because onDisable cancels it, and a cancelled Timer
	 * accepts no further tasks.
	 */
	public static Timer timer;

	// keyed "player=>target", as the schedules put them
	public static Set<String> tpRequests;
	public static Map<String, ScheduledTeleport> tpSchedules;
	public static Map<String, ScheduledTimeout> tpTimeouts;

	// settings, read from config.yml
	public static boolean AskPermission;
	public static boolean CancelTeleport;
	public static boolean AllowSwitching;
	public static boolean AutoAssignNewbies;
	public static boolean ImpairTeamlessPlayers;
	public static int TeleportDelay;
	public static int TeleportTimeout;
	public static int MaxTeamWarps;
	public static int SwitchLimit;
	public static int LoginsToAssign;
	public static Vector TeleportOffset;

	@Override
	public void onEnable() {
		plugin = this;
		pm = getServer().getPluginManager();
		Log = getLogger();
		DataFolder = getDataFolder();
		timer = new Timer();
		// Concurrent collections are used because removeRequest(String) removes keys from
		// tpRequests while iterating over it. A ConcurrentHashMap key set has a weakly consistent
		// iterator and throws no ConcurrentModificationException there.
		tpRequests = ConcurrentHashMap.newKeySet();
		tpSchedules = new ConcurrentHashMap<>();
		tpTimeouts = new ConcurrentHashMap<>();

		teamsConfigFile = new File(DataFolder, "teams.yml");
		usersFile = new File(DataFolder, "users.txt");
		// With replace false, saveResource copies the packed file only when none exists yet, so a
		// config the user has edited is kept.
		saveResource("config.yml", false);
		saveResource("teams.yml", false);
		// Users.init runs before reloadConfigs, because reloadConfigs ends in reloadUsers, which
		// calls Users.read.
		Users.init();
		// The console is the sender, so the warning about an empty teams.yml goes to the server
		// log at startup.
		reloadConfigs(new TPlayer(getServer().getConsoleSender()));

		getCommand("teamteleport").setExecutor(new Commands());
		new EventListener();
	}

	@Override
	public void onDisable() {
		// Cancelling the timer discards every delayed teleport and timeout still pending.
		timer.cancel();
	}

	/** Reads config.yml into the settings, and teams.yml and the users file again. */
	public static void reloadConfigs(TPlayer sender) {
		config = YamlConfiguration.loadConfiguration(new File(DataFolder, "config.yml"));
		// This copy is read from the jar, not from disk, so it keeps the shipped values whatever
		// the user has written into config.yml.
		defaultConfig = YamlConfiguration.loadConfiguration(new InputStreamReader(plugin.getResource("config.yml"), StandardCharsets.UTF_8));
		// No defaults are attached to config, so a missing key gives false or 0. For example, a
		// config.yml holding only "teleport-delay: 7" gives TeleportDelay 7 and every other
		// setting false or 0.
		AskPermission = config.getBoolean("ask-permission");
		CancelTeleport = config.getBoolean("cancel-teleport");
		AllowSwitching = config.getBoolean("allow-switching");
		AutoAssignNewbies = config.getBoolean("auto-assign-newbies");
		ImpairTeamlessPlayers = config.getBoolean("impair-teamless-players");
		TeleportDelay = config.getInt("teleport-delay");
		TeleportTimeout = config.getInt("teleport-timeout");
		MaxTeamWarps = config.getInt("max-team-warps");
		SwitchLimit = config.getInt("switch-limit");
		LoginsToAssign = config.getInt("logins-to-assign");
		// The offset comes from three nested keys, teleport-offset.x, .y and .z; any missing key
		// counts as 0.
		TeleportOffset = new Vector(config.getDouble("teleport-offset.x"), config.getDouble("teleport-offset.y"),
				config.getDouble("teleport-offset.z"));

		teamsConfig = YamlConfiguration.loadConfiguration(teamsConfigFile);
		reloadUsers();
		// The check counts top-level keys only, so a teams.yml that is empty or holds only blank
		// lines triggers the EmptyConfig message.
		if (teamsConfig.getKeys(false).isEmpty())
			sender.displayMessage("EmptyConfig", null, null);
	}

	public static FileConfiguration getTeamsConfig() {
		return teamsConfig;
	}

	public static void saveTeamsConfig() {
		try {
			teamsConfig.save(teamsConfigFile);
		} catch (IOException e) {
			// A failed save is only logged; the changes stay in memory and are lost on the next
			// reload.
			Log.info("[TeamTeleport] Could not save teams.yml: " + e.getMessage());
		}
	}

	public static void reloadUsers() {
		ServerUsers = Users.read();
	}

	/** Removes one request; true when there was one. */
	public static boolean removeRequest(String player, String target) {
		return tpRequests.remove(player + "=>" + target);
	}

	/** Removes every request the player has sent, with their timeouts. */
	public static void removeRequest(String player) {
		// The "=>" in the prefix keeps a short name from matching a longer one: "Al=>" is not a
		// prefix of "Alice=>Bob". The substring strips the prefix; with player "Alice" (length 5),
		// substring(7) of "Alice=>Bob" is "Bob".
		for (String key : tpRequests)
			if (key.startsWith(player + "=>")) {
				removeRequest(player, key.substring(player.length() + 2));
				removeScheduledTimeout(player, key.substring(player.length() + 2));
			}
	}

	/** Cancels every teleport the player is waiting for, and tells them when there was one. */
	public static void removeScheduledTeleport(TPlayer player) {
		boolean removed = false;
		// The results are combined with |=, so the player gets one message however many teleports
		// were cancelled, and none when nothing matched.
		for (String key : tpSchedules.keySet())
			if (key.startsWith(player.getName() + "=>"))
				removed |= removeScheduledTeleport(player.getName(), key.substring(player.getName().length() + 2));
		if (removed)
			player.displayMessage("TeleportCancelled", null, null);
	}

	/** Cancels one pending teleport; true when there was one. */
	public static boolean removeScheduledTeleport(String player, String target) {
		// The task is taken out of the map before it is cancelled, so a later call for the same
		// pair returns false.
		ScheduledTeleport task = tpSchedules.remove(player + "=>" + target);
		if (task != null)
			task.cancel();
		return task != null;
	}

	public static boolean removeScheduledTimeout(String player, String target) {
		// There may be no timeout to remove, because Teleport.check schedules one only when
		// teleport-timeout is not 0; cancel then returns false.
		return cancel(tpTimeouts.remove(player + "=>" + target));
	}

	private static boolean cancel(TimerTask task) {
		if (task == null)
			return false;
		task.cancel();
		return true;
	}
}
