/*
 * Keeps warps as one YAML file per warp in a warps folder under the plugin data folder. The file
 * name is the warp name plus ".yml", and the file holds world, x, y, z, yaw, pitch and team.
 * create checks the name, the team and the team's limit, then reserves an empty file through
 * createWarpFile before it writes the player's position. remove, getLocation and createWarpFile
 * build the file path from the given name and pass it through isInWarpDir before they use it. The
 * listing methods scan the folder and return null instead of an empty list.
 */
package io.github.calvotix.teamteleport.warp;

import io.github.calvotix.teamteleport.TPlayer;
import io.github.calvotix.teamteleport.TeamTeleport;
import io.github.calvotix.teamteleport.Teams;
import io.github.calvotix.teamteleport.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Warps {

	/***
	 * Create a warp in the folder warps/
	 */
	public static void create(TPlayer player, String warpName, boolean ignore) {
		File warpFile;

		// ignore skips only the name check; the team and limit checks still run.
		if (!ignore && !warpNameIsValid(warpName)) {
			player.displayMessage("NotValidWarpName", null, null);
			return;
		}
		if (!player.isInTeam()) {
			player.displayMessage("NotInTeam", null, null);
			return;
		}
		int warps = numTeamWarps(player.getTeam());
		// A MaxTeamWarps of 0 means no limit; with a limit of 3 and 3 existing team warps,
		// creation stops unless the player has the op permission.
		if (warps >= TeamTeleport.MaxTeamWarps
				&& TeamTeleport.MaxTeamWarps != 0
				&& !player.hasPermission("teamteleport.warp.create.op")) {
			player.displayMessage("MaxWarps", null, null);
			return;
		}
		try {
			// createWarpFile throws exceptions whose messages are message keys ("WarpExists",
			// "FileCouldNotBeCreated"), which go straight to displayMessage.
			warpFile = createWarpFile(warpName);
		} catch (Exception e) {
			player.displayMessage(e.getMessage(), null, null);
			return;
		}
		String world = player.getWorld().getName();
		double x = player.getLocation().getX();
		double y = player.getLocation().getY();
		double z = player.getLocation().getZ();
		float yaw = player.getLocation().getYaw();
		float pitch = player.getLocation().getPitch();
		String team = player.getTeam();
		// The file was just created empty, so the loaded config starts blank and the following
		// sets fill it.
		FileConfiguration warpConfig = YamlConfiguration
				.loadConfiguration(warpFile);
		warpConfig.set("world", world);
		warpConfig.set("x", x);
		warpConfig.set("y", y);
		warpConfig.set("z", z);
		warpConfig.set("yaw", yaw);
		warpConfig.set("pitch", pitch);
		warpConfig.set("team", team);

		try {
			warpConfig.save(warpFile);
		} catch (IOException e) {
			TeamTeleport.Log.info(e.getMessage());
			player.displayMessage("WarpCouldNotBeCreated", null, null);
			// Deleting the reserved file after a failed save stops a later create under the same
			// name from reporting WarpExists.
			warpFile.delete();
			return;
		}
		player.displayMessage("WarpCreated", null, null);
	}
	
	private static boolean warpNameIsValid(String warpName){
		// Letters, digits and . , ! ; ( ) only, with no slash, so a name can't name a subfolder;
		// the * also lets the empty name match, giving the file ".yml".
		String regex = "[A-Za-z\\d.,!;\\(\\)]*";
		return Pattern.matches(regex, warpName);
	}

	/***
	 * Remove a warp from the file named name.yml in the folder warps/
	 */
	public static void remove(TPlayer sender, String warpName) {

		// getLocation doubles as the existence check: it returns null when the folder or file is
		// missing or the path resolves outside the folder.
		Location location = getLocation(warpName);
		if (location == null) {
			sender.displayMessage("WarpDoesNotExist", null, null);
			return;
		}

		File warpFile = new File(getWarpDir(), warpName + ".yml");
		if (!isInWarpDir(warpFile)) {
			sender.displayMessage("WarpDoesNotExist", null, null);
			return;
		}

		// With the op permission any team's warp is deleted; otherwise only the sender's own
		// team's, and a foreign warp gets the same reply as a missing one.
		if (!sender.hasPermission("teamteleport.warp.remove.op")) {
			if (!sender.isInTeam()) {
				sender.displayMessage("NotInTeam", null, null);
				return;
			}
			FileConfiguration warpConfig = YamlConfiguration
					.loadConfiguration(warpFile);
			String playerTeam = sender.getTeam();
			if (warpConfig.getString("team").equals(playerTeam)) {
				warpFile.delete();
				sender.displayMessage("WarpRemoved", warpName, null);
			}
			else
				sender.displayMessage("WarpDoesNotExist", null, null);
			return;
		} else {
			warpFile.delete();
			sender.displayMessage("WarpRemoved", warpName, null);
			return;
		}
	}

	/***
	 * Get the location of a warp, or return null if the warp could not be
	 * found.
	 */
	public static Location getLocation(String name) {
		if (!getWarpDir().exists()) {
			return null;
		}
		File warpFile = new File(getWarpDir(), name + ".yml");
		// The containment check comes before the exists check, so a name such as "../x" counts as
		// missing even if that file exists.
		if (!isInWarpDir(warpFile) || !warpFile.exists()) {
			return null;
		}

		FileConfiguration warpConfig = YamlConfiguration
				.loadConfiguration(warpFile);

		World world = Bukkit.getWorld(warpConfig.getString("world"));
		double x = warpConfig.getDouble("x");
		double y = warpConfig.getDouble("y");
		double z = warpConfig.getDouble("z");
		// getString gives the text form of the stored number, which is parsed back to a float.
		float yaw = Float.parseFloat(warpConfig.getString("yaw"));
		float pitch = Float.parseFloat(warpConfig.getString("pitch"));

		return new Location(world, x, y, z, yaw, pitch);
	}

	/***
	 * Get all warps the player is allowed to teleport to
	 */
	public static List<String> getAvailable(TPlayer player) {

		// Do not list warps unless the warp directory exists
		if (!getWarpDir().exists()) {
			return null;
		}

		// List of warp-files that the player can teleport to
		List<String> warps = new ArrayList<>();
		// List of all warp-files in the warp directory
		File[] warpFiles = getWarpDir().listFiles();

		// Go thru all warp-files
		for (File warpFile : warpFiles) {
			String warpFileName = warpFile.getName();
			// Only regular files ending in .yml or .YML count; subfolders and other files are
			// skipped.
			if (warpFile.isFile()
					&& (warpFileName.endsWith(".yml") || warpFileName
							.endsWith(".YML"))) {
				FileConfiguration warpConfig = YamlConfiguration
						.loadConfiguration(warpFile);

				String playerTeamPath = player.getTeamPath();
				String warpTeamPath = Teams.getPathOfTeam(warpConfig
						.getString("team"));

				// Only list warps of teams the player may teleport to
				if (Utils.hasTeleportPermission(playerTeamPath, warpTeamPath)) {
					// Both accepted extensions are four characters, so "home.yml" gives "home".
					warps.add(warpFileName.substring(0,
							warpFileName.length() - 4));
				}
			}
		}

		// An empty result becomes null, so callers must test for null rather than emptiness.
		if (warps.isEmpty()) {
			return null;
		} else {
			return warps;
		}
	}

	/***
	 * Get all warps
	 */
	public static List<String> getAll(TPlayer player) {
		if (!getWarpDir().exists()) {
			return null;
		}
		List<String> warps = new ArrayList<>();
		File[] warpFiles = getWarpDir().listFiles();
		// Unlike getAvailable, this lists every warp file regardless of team.
		for (File warpFile : warpFiles) {
			String warpFileName = warpFile.getName();
			if (warpFile.isFile()
					&& (warpFileName.endsWith(".yml") || warpFileName
							.endsWith(".YML"))) {
				warps.add(warpFileName.substring(0, warpFileName.length() - 4));
			}
		}

		if (warps.isEmpty()) {
			return null;
		} else {
			return warps;
		}
	}

	/***
	 * Create a warp file
	 */
	private static File createWarpFile(String name) throws Exception {
		File warpDir = getWarpDir();

		if (!warpDir.exists()) {
			warpDir.mkdirs();
		}
		File warpFile = new File(warpDir, name + ".yml");
		// A name that resolves outside the warp folder, or to the folder itself, is refused.
		if (!isInWarpDir(warpFile)) {
			throw new Exception("FileCouldNotBeCreated");
		}
		if (warpFile.exists()) {
			throw new Exception("WarpExists");
		} else {
			if (!Utils.createFile(warpFile)) {
				throw new Exception("FileCouldNotBeCreated");
			} else {
				return warpFile;
			}
		}
	}

	/***
	 * Get the Warp-directory
	 */
	private static File getWarpDir() {
		// A new File each call, relative to TeamTeleport.DataFolder, so a later change to
		// DataFolder is picked up.
		return new File(TeamTeleport.DataFolder, "warps/");
	}

	/***
	 * Check that a file lies inside the Warp-directory
	 */
	private static boolean isInWarpDir(File file) {
		try {
			// Canonical paths resolve ".." and links, and Path.startsWith compares whole path
			// parts; the equals test excludes the warp folder itself.
			return file.getCanonicalFile().toPath()
					.startsWith(getWarpDir().getCanonicalFile().toPath())
					&& !file.getCanonicalFile().equals(
							getWarpDir().getCanonicalFile());
		} catch (IOException e) {
			return false;
		}
	}

	/***
	 * Get the number of warps for the given team
	 */
	private static int numTeamWarps(String team) {
		if (!getWarpDir().exists()) {
			return 0;
		}
		int warps = 0;
		File[] warpFiles = getWarpDir().listFiles();
		for (File warpFile : warpFiles) {
			String warpFileName = warpFile.getName();
			if (warpFile.isFile()
					&& (warpFileName.endsWith(".yml") || warpFileName
							.endsWith(".YML"))) {
				FileConfiguration warpConfig = YamlConfiguration
						.loadConfiguration(warpFile);
				String warpTeam = warpConfig.getString("team");
				// Team names are matched exactly, so warps of other teams are not counted.
				if (warpTeam.equals(team)) {
					warps++;
				}
			}
		}
		return warps;
	}
}
