/*
 * Runs one delayed teleport of a player to a target, then clears the pending request and the
 * schedule entry that the constructor registered under "player=>target".
 */
package io.github.calvotix.teamteleport.schedules;

import io.github.calvotix.teamteleport.TPlayer;
import io.github.calvotix.teamteleport.TeamTeleport;

import org.bukkit.scheduler.BukkitRunnable;

public class ScheduledTeleport extends BukkitRunnable{
	
	TPlayer player, target;
	
	private ScheduledTeleport(TPlayer player, TPlayer target){
		this.player = player;
		this.target = target;
		TeamTeleport.tpSchedules.put(player.getName() + "=>" + target.getName(), this);
	}

	@Override
	public void run() {
		if (player.isOnline() && target.isOnline())
			player.teleport(target);

		TeamTeleport.removeRequest(player.getName(), target.getName());
		TeamTeleport.removeScheduledTeleport(player.getName(), target.getName());
	}
	
	public static void schedule(TPlayer player, TPlayer target){
		// The delay is in seconds; Bukkit ticks run at 20 per second, so a delay of 5 waits 100
		// ticks.
		new ScheduledTeleport(player, target).runTaskLater(TeamTeleport.plugin, TeamTeleport.TeleportDelay * 20);
	}
}
