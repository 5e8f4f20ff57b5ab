/*
 * Answers teleport requests and cancels them, working on the shared TeamTeleport.tpRequests set,
 * whose keys read "requester=>target". The forms that name a second player act on that one key,
 * while the one-player forms find the players on the other side of the keys through getOthers and
 * handle each in turn. Allowing drops the request's timeout and hands off to Teleport.teleport,
 * which removes the request once the teleport is made. Denying and cancelling go through remove,
 * and cancelling also drops a teleport scheduled in tpSchedules, so a countdown that has already
 * started can still be stopped.
 */
package io.github.calvotix.teamteleport.teleport;

import io.github.calvotix.teamteleport.TPlayer;
import io.github.calvotix.teamteleport.TeamTeleport;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;

public class TeleportRequest {

	/** Allows every request sent to the target. */
	public static void allow(TPlayer target) {
		// Gathered into a list first, so allowing each requester can remove keys from tpRequests
		// without changing the set while it is being iterated.
		List<TPlayer> requesters = getOthers(target, TeamTeleport.tpRequests, false);
		if (requesters.isEmpty())
			target.displayMessage("TeleportRequestDoesNotExistA2", null, null);
		for (TPlayer requester : requesters)
			allow(target, requester);
	}

	public static void allow(TPlayer target, TPlayer requester) {
		if (!TeamTeleport.tpRequests.contains(requester.getName() + "=>" + target.getName())) {
			target.displayMessage("TeleportRequestDoesNotExistA", requester, null);
			return;
		}
		// Only the timeout is dropped here; Teleport.teleport removes the request itself, and with
		// a teleport delay that happens after the countdown.
		TeamTeleport.removeScheduledTimeout(requester.getName(), target.getName());
		Teleport.teleport(requester, target);
	}

	/** Denies every request sent to the target. */
	public static void deny(TPlayer target) {
		List<TPlayer> requesters = getOthers(target, TeamTeleport.tpRequests, false);
		if (requesters.isEmpty()) {
			target.displayMessage("TeleportRequestDoesNotExistD", null, null);
			return;
		}
		for (TPlayer requester : requesters) {
			remove(requester, target);
			target.displayMessage("TeleportRequestDenied-b", requester, null);
		}
		target.displayMessage("TeleportRequestDenied-a", null, null);
	}

	public static void deny(TPlayer target, TPlayer requester) {
		if (!remove(requester, target)) {
			target.displayMessage("TeleportRequestDoesNotExistA", requester, null);
			return;
		}
		target.displayMessage("TeleportRequestDenied", requester, null);
	}

	/** Cancels every request and pending teleport of the player. */
	public static void cancel(TPlayer player) {
		// The requests are copied before the schedule keys are added, so tpRequests is left
		// unchanged, and a key found in both sets yields its target only once.
		Set<String> keys = new HashSet<>(TeamTeleport.tpRequests);
		keys.addAll(TeamTeleport.tpSchedules.keySet());
		List<TPlayer> targets = getOthers(player, keys, true);
		if (targets.isEmpty()) {
			player.displayMessage("TeleportRequestDoesNotExistC", null, null);
			return;
		}
		for (TPlayer target : targets) {
			remove(player, target);
			TeamTeleport.removeScheduledTeleport(player.getName(), target.getName());
			player.displayMessage("TeleportRequestCancelled-b", target, null);
		}
		player.displayMessage("TeleportRequestCancelled-a", null, null);
	}

	public static void cancel(TPlayer player, TPlayer target) {
		boolean requested = remove(player, target);
		// removeScheduledTeleport is the left operand, so it always runs; the message appears only
		// when there was neither a schedule nor a request.
		if (!TeamTeleport.removeScheduledTeleport(player.getName(), target.getName()) && !requested) {
			player.displayMessage("TeleportRequestDoesNotExistC", null, null);
			return;
		}
		player.displayMessage("TeleportRequestCancelled", target, null);
	}

	/** Removes a request with its timeout; true when there was one. */
	private static boolean remove(TPlayer player, TPlayer target) {
		TeamTeleport.removeScheduledTimeout(player.getName(), target.getName());
		return TeamTeleport.removeRequest(player.getName(), target.getName());
	}

	/** The online players on the other side of the keys "player=>target" that have this player as player (sent) or as target. */
	private static List<TPlayer> getOthers(TPlayer player, Set<String> keys, boolean sent) {
		List<TPlayer> others = new ArrayList<>();
		for (String key : keys) {
			String[] names = key.split("=>");
			// For example, with the key "Ann=>Bob" and sent false, the player Bob matches
			// names[1], and Ann from names[0] is the one returned.
			if (names[sent ? 0 : 1].equals(player.getName())) {
				TPlayer other = new TPlayer(Bukkit.getServer().getPlayer(names[sent ? 1 : 0]));
				// A name that getPlayer does not find among online players is skipped, so its key
				// stays in the set.
				if (!other.isNull())
					others.add(other);
			}
		}
		return others;
	}
}
