package io.github.calvotix.teamteleport.schedules;

import io.github.calvotix.teamteleport.TPlayer;
import io.github.calvotix.teamteleport.TeamTeleport;

import java.util.TimerTask;

public class ScheduledTeleport extends TimerTask{
	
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
		TeamTeleport.timer.schedule(new ScheduledTeleport(player, target), TeamTeleport.TeleportDelay * 1000);
	}
}
