/*
 * Wraps a CommandSender so the rest of the plugin can handle players and the console through one
 * type. It forwards team, request, message, help and list calls to the static helpers Teams,
 * TeleportRequest, Teleport, Messages, Help and Lists. Methods needing a world presence cast the
 * sender to Player, so they throw ClassCastException for a non-player; isPlayer lets callers check
 * first. It also handles a new player's logins, either auto-assigning a default team or printing a
 * welcome banner. Finally, it performs teleports by searching upward for two free blocks.
 */
package io.github.calvotix.teamteleport;

import io.github.calvotix.teamteleport.teleport.Teleport;
import io.github.calvotix.teamteleport.teleport.TeleportRequest;
import io.github.calvotix.teamteleport.warp.Warps;

import java.util.ArrayList;
import java.util.Collections;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class TPlayer {

	/**
	 * May be null, which isNull reports. Left package-private.
	 */
	CommandSender core;
	
	public TPlayer(CommandSender core) {
		this.core = core;
	}
	
	public boolean isNull() {
		if (core == null)
			return true;
		return false;
	}
	
	public boolean isDead() {
		return ((Player)core).isDead();
	}
	
	public boolean hasPermission(String permission) {
		return core.hasPermission(permission);
	}
	
	public void sendMessage(String msg) {
		core.sendMessage(msg);
	}
	
	public void displayMessage(String msg, Object obj1, Object obj2) {
		Messages.display(this, msg, obj1, obj2);
	}
	
	public void displayHelpMessage(String msg) {
		Help.get(this, msg);
	}
	
	public void displayLists() {
		new Lists(this);
	}
	
	public void displayList(String msg) {
		Lists.list(this, msg);
	}
	
	public void checkTeleport(TPlayer target) {
		Teleport.check(this, target);
	}
	
	public void allowAll() {
		TeleportRequest.allow(this);
	}
	
	public void allow(TPlayer requestingPlayer) {
		TeleportRequest.allow(this, requestingPlayer);
	}
	
	public void denyAll() {
		TeleportRequest.deny(this);
	}
	
	public void deny(TPlayer requestingPlayer) {
		TeleportRequest.deny(this, requestingPlayer);
	}
	
	public void cancelAll() {
		TeleportRequest.cancel(this);
	}
	
	public void cancel(TPlayer cancelledPlayer) {
		TeleportRequest.cancel(this, cancelledPlayer);
	}
	
	public String getName() {
		return ((Player)core).getName();
	}
	
	public boolean isPlayer() {
		return (core instanceof Player);
	}
	
	public boolean isOnline() {
		return ((Player)core).isOnline();
	}
	
	public boolean joinTeam(String team) {
		return Teams.join(this, team);
	}
	
	public boolean isInTeam() {
		return Teams.isInTeam(this);
	}
	
	public World getWorld() {
		return ((Player)core).getWorld();
	}
	
	public Location getLocation() {
		return ((Player)core).getLocation();
	}
	
	public String getTeam() {
		// The team name is the last part of the team path, extracted by Utils.getPathName.
		return Utils.getPathName(getTeamPath());
	}

	public String getTeamPath() {
		return Teams.getTeamPath(this);
	}
	
	public void removeFromTeam() {
		Teams.removePlayerFromTeam(this);
	}
	
	public void handleNewPlayer(int timesJoined) {
		// Auto-assigns once the logins before this one reach the limit. With LoginsToAssign 3, a
		// fourth login gives 3 >= 3 and assigns, while a third login gives 2 and shows the banner
		// instead.
		if (TeamTeleport.AutoAssignNewbies && (timesJoined - 1) >= TeamTeleport.LoginsToAssign) {
			autoAssignTeam();
			return;
		}
		
		sendMessage(ChatColor.GOLD + "========== " + ChatColor.AQUA + "T" + ChatColor.DARK_AQUA + "eam" +
				ChatColor.AQUA + "T" + ChatColor.DARK_AQUA + "eleport " + ChatColor.GOLD + "==========");
		sendMessage(ChatColor.GOLD + "");
		if (TeamTeleport.ImpairTeamlessPlayers)
			displayMessage("NewJoin-header", TeamTeleport.LoginsToAssign - timesJoined, true);
		else
			displayMessage("NewJoin-header", TeamTeleport.LoginsToAssign - timesJoined, false);
		
		// Counts the current login as used. With LoginsToAssign 3 and timesJoined 2 this passes 2,
		// and timesJoined 3 passes 1, which the body words as "on your next login".
		if (TeamTeleport.AutoAssignNewbies)
			displayMessage("NewJoin-body", TeamTeleport.LoginsToAssign - timesJoined + 1, null);
		sendMessage(ChatColor.GOLD + "");
		sendMessage(ChatColor.GOLD + "=================================");
	}
	
	public void autoAssignTeam() {
		ArrayList<TeamMap> defaultTeams = Teams.getDefaultTeams();
		
		// Sorts by TeamMap's natural ordering and takes the first entry. An empty list of default
		// teams throws IndexOutOfBoundsException.
		Collections.sort(defaultTeams);
		
		String teamToJoin = defaultTeams.get(0).getKey();
		
		joinTeam(teamToJoin);
		displayMessage("AutoAssigned", teamToJoin, null);
	}
	
	public void teleport(Object target) {
		boolean targetIsPlayer = target instanceof TPlayer;
		// Location.add changes and returns the same object, so the offset is applied to the
		// location object that getLocation returned.
		Location location = targetIsPlayer ? ((TPlayer)target).getLocation().add(TeamTeleport.TeleportOffset)
												: (Location)target;
		Block block, block2;
		double y;
		
		// Scans upward from the destination for the first spot where the block and the block above
		// it are both air.
		for (int i = 0; i < 255; i++) {
			// clone is needed because add mutates; without it each step would shift the base
			// location cumulatively.
			y = location.clone().add(new Vector(0, i, 0)).getY();
			// Stopping above 254 keeps the upper block checked at height 255 or below.
			if (y > 254) break;
			
			World world = location.getWorld();
			block = world.getBlockAt(location.clone().add(new Vector(0,i,0)));
			block2 = world.getBlockAt(location.clone().add(new Vector(0,i+1,0)));

			if (isAir(block) && isAir(block2)) {
				((Player)core).teleport(location.clone().add(new Vector(0,i,0)));
				if (targetIsPlayer)
					displayMessage("TeleportSuccesful", target, null);
				else
					displayMessage("WarpSuccesful", null, null);
				return;
			}
		}
		// Reached only when no free pair was found. obj1 lets the player-target message also
		// notify the target.
		displayMessage(targetIsPlayer ? "CannotTeleportSafely" : "CannotWarpSafely", target, null);
	}
	
	public void warp(String warpName) {
		Location location = Warps.getLocation(warpName);
		if (location == null) {
			displayMessage("WarpDoesNotExist", null, null);
			return;
		}
		teleport(location);
	}
	
	private boolean isAir(Block b) {
		// Type id 0 is air in the numeric block ids.
		if (b.getTypeId() == 0)
			return true;
		return false;
	}
	
	/** Teleports the player to its own current location. */
	public void freeze() {
		((Player)core).teleport((Player)core);
	}
}
