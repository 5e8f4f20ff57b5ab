/*
 * Ends a teleport request after TeleportTimeout seconds. It removes the request and its registry
 * entry, then tells the requesting player.
 */
package io.github.calvotix.teamteleport.schedules;

import io.github.calvotix.teamteleport.TPlayer;
import io.github.calvotix.teamteleport.TeamTeleport;

import java.util.TimerTask;

public class ScheduledTimeout extends TimerTask{
		
	TPlayer player, target;
	
	private ScheduledTimeout(TPlayer player, TPlayer target){
		this.player = player;
		this.target = target;
		// The task is registered under "player=>target" as soon as it is built, so other code can
		// find it by name pair.
		TeamTeleport.tpTimeouts.put(player.getName() + "=>" + target.getName(), this);
	}

	@Override
	public void run() {
		// A zero timeout turns expiry off, so the task does nothing.
		if (TeamTeleport.TeleportTimeout != 0){
			TeamTeleport.removeRequest(player.getName(), target.getName());
			TeamTeleport.removeScheduledTimeout(player.getName(), target.getName());
			player.displayMessage("TeleportRequestTimeout", target, null);
		}
	}
	
	public static void schedule(TPlayer player, TPlayer target){
		// The timeout is in seconds and is scaled by 1000, so 30 gives a delay of 30000.
		TeamTeleport.timer.schedule(new ScheduledTimeout(player, target), TeamTeleport.TeleportTimeout * 1000);
	}
}
