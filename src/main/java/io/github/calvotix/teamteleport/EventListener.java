/*
 * Bukkit listener for player movement and joins. On each move it may freeze a teamless player and,
 * when teleport cancelling is on, drops the mover's pending request and scheduled teleport. On
 * join it records the user and, for teamless players, schedules a prompt based on how many times
 * they have joined.
 */
package io.github.calvotix.teamteleport;

import io.github.calvotix.teamteleport.config.Users;
import io.github.calvotix.teamteleport.schedules.JoinMessage;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class EventListener implements Listener {
	public EventListener() {
		// Registration happens in the constructor, so creating one instance is what activates both
		// handlers.
		TeamTeleport.pm.registerEvents(this, TeamTeleport.plugin);
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerMove(PlayerMoveEvent event) {
		TPlayer player = new TPlayer(event.getPlayer());
		if (!player.isInTeam()) {
			if (TeamTeleport.ImpairTeamlessPlayers) {
				player.freeze();
			}
		}
		if (TeamTeleport.CancelTeleport) {
			TeamTeleport.removeRequest(player.getName());
			TeamTeleport.removeScheduledTeleport(player);
		}

	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onPlayerJoin(PlayerJoinEvent event) {
		TPlayer player = new TPlayer(event.getPlayer());
		Users.write(player.getName(), true, false);

		// Prompt players without a team to join one
		if (!player.isInTeam()) {
			JoinMessage.schedule(player, getTimesJoined(player));
		}
	}

	private int getTimesJoined(TPlayer player) {
		return TeamTeleport.ServerUsers.get(player.getName()).get(Users.TIMES_JOINED);
	}
}
