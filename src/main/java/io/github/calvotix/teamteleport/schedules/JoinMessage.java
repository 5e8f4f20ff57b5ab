/*
 * Runs handleNewPlayer for a joining player after a fixed delay of 200 on the shared
 * TeamTeleport.timer, passing along the join count.
 */
package io.github.calvotix.teamteleport.schedules;

import io.github.calvotix.teamteleport.TPlayer;
import io.github.calvotix.teamteleport.TeamTeleport;

import java.util.TimerTask;

public class JoinMessage extends TimerTask {
	
	private TPlayer player;
	private int timesJoined;

	/**
	 * Private, so instances come only from schedule.
	 */
	private JoinMessage(TPlayer player, int timesJoined){
		this.player = player;
		this.timesJoined = timesJoined;
	}

	@Override
	public void run() {
		player.handleNewPlayer(timesJoined);
	}
	
	public static void schedule(TPlayer player, int timesJoined){
		TeamTeleport.timer.schedule(new JoinMessage(player, timesJoined), 200);
	}
}
