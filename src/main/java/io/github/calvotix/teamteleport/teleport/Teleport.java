package io.github.calvotix.teamteleport.teleport;

import io.github.calvotix.teamteleport.TPlayer;
import io.github.calvotix.teamteleport.TeamTeleport;
import io.github.calvotix.teamteleport.Utils;
import io.github.calvotix.teamteleport.schedules.ScheduledTeleport;
import io.github.calvotix.teamteleport.schedules.ScheduledTimeout;

public class Teleport {

	/** /tt tele: a request when ask-permission is on, else the teleport itself. */
	public static void check(TPlayer player, TPlayer target) {
		if (!player.isInTeam()) {
			player.displayMessage("NotInTeam", null, null);
			return;
		}
		if (!target.isInTeam() || !Utils.hasTeleportPermission(player.getTeamPath(), target.getTeamPath())) {
			player.displayMessage("PlayerNotTeamMember", null, null);
			return;
		}
		if (!TeamTeleport.AskPermission) {
			teleport(player, target);
			return;
		}
		if (!TeamTeleport.tpRequests.add(player.getName() + "=>" + target.getName())) {
			player.displayMessage("TeleportRequestExists", null, null);
			return;
		}
		if (TeamTeleport.TeleportTimeout != 0)
			ScheduledTimeout.schedule(player, target);
		player.displayMessage("TeleportRequest", target, null);
	}

	/** Teleports the player to the target after teleport-delay, or now; the request goes once it is done. */
	public static void teleport(TPlayer player, TPlayer target) {
		if (TeamTeleport.TeleportDelay > 0) {
			ScheduledTeleport.schedule(player, target);
			player.displayMessage("TeleportCountdownStarted", target, null);
		} else {
			player.teleport(target);
			TeamTeleport.removeRequest(player.getName(), target.getName());
		}
	}
}
