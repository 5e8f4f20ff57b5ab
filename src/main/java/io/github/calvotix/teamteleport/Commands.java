/*
 * Handles the /teamteleport (or /tt) command by sending its first argument to one private handler
 * per subcommand. Each handler wraps the sender in a TPlayer and checks, in order, whether a
 * player is required, then permission, then argument count, then whether a named target is online.
 * Only then does it hand off to TPlayer, TeamTeleport, Warps, Configure or Teams. A false return
 * tells Bukkit the command failed, and most failed checks have already sent their own message.
 */
package io.github.calvotix.teamteleport;

import io.github.calvotix.teamteleport.config.Configure;
import io.github.calvotix.teamteleport.warp.Warps;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Commands implements CommandExecutor {
	// /tt warp <warp> --create && /tt warp <warp> --remove && /tt warp <warp>
	// /tt join <team>
	// /tt cancel [player]
	// /tt list <list>
	// /tt tele <player>
	// /tt set <setting> <value>
	// /tt allow [player]
	// /tt deny [player]
	// /tt reload
	// /tt help [page/command]
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// The executor answers to either command name, so both names lead to the same dispatch.
		if (cmd.getName().equalsIgnoreCase("teamteleport") || cmd.getName().equalsIgnoreCase("tt")) {
			TPlayer player = new TPlayer(sender);
			// A bare command shows help page 1 and still returns false.
			if (args.length == 0) {
				new Help(player, 1);
				return false;
			}
			// Only the subcommand is lowercased, so player, warp and team names after it keep
			// their case. An unknown subcommand shows help page 1 and falls through to return
			// true.
			switch (args[0].toLowerCase()) {
				case "deny":
					return deny(player, args);
				case "cancel":
					return cancel(player, args);
				case "set":
					return set(player, args);
				case "tele":
					return tele(player, args);
				case "list":
					return list(player, args);
				case "reload":
					return reload(player);
				case "warp":
					return warp(player, args);
				case "allow":
					return allow(player, args);
				case "join":
					return join(player, args);
				case "help":
					return help(player, args);
				default:
					new Help(player, 1);
			}
		}
		return true;
	}

	private boolean reload(TPlayer sender) {
		if (!sender.hasPermission("teamteleport.reload")) {
			sender.displayMessage("NoPermission", null, null);
			return false;
		}
		TeamTeleport.reloadConfigs(sender);
		return true;
	}

	private boolean tele(TPlayer player, String[] args) {
		if (!player.isPlayer()) {
			player.displayMessage("PlayersOnly", null, null);
			return false;
		}
		if (!player.hasPermission("teamteleport.tele")) {
			player.displayMessage("NoPermission", null, null);
			return false;
		}
		if (args.length != 2) {
			player.displayHelpMessage("tele");
			return false;
		}
		// Bukkit returns null for a name with no online player; TPlayer wraps that null and isNull
		// reports it.
		TPlayer targetPlayer = new TPlayer(Bukkit.getServer().getPlayer(args[1]));
		if (targetPlayer.isNull()) {
			player.displayMessage("PlayerNotOnline", null, null);
			return false;
		}
		if (targetPlayer.isDead()) {
			player.displayMessage("PlayerIsDead", targetPlayer, null);
			return false;
		}
		player.checkTeleport(targetPlayer);
		return true;
	}
	private boolean warp(TPlayer player, String[] args) {
		// Create and remove are recognised by argument count before the player and permission
		// checks, which createWarp and removeWarp do themselves. For example, "/tt warp home
		// --create --ignore" has four arguments, so ignore is true.
		if (args.length == 3 || args.length == 4) {
			boolean ignore = false;
			if (args.length == 4)
				ignore = args[3].equals("--ignore");
			if (args[2].equals("--create"))
				return createWarp(player, args[1], ignore);
			else if (args[2].equals("--remove"))
				return removeWarp(player, args[1]);
			else
				player.displayHelpMessage("warp");
				// This is reached only when the third argument is neither flag, because both other
				// branches return.
				return false;
				
		}
		if (!player.isPlayer()) {
			player.displayMessage("PlayersOnly", null, null);
			return false;
		}
		if (!player.hasPermission("teamteleport.warp")) {
			player.displayMessage("NoPermission", null, null);
			return false;
		}
		
		// After the three- and four-argument forms, only "/tt warp <name>" teleports; one argument
		// or five or more shows warp help.
		if (args.length != 2) {
			player.displayHelpMessage("warp");
			return false;
		}
		String warpName = args[1];
		player.warp(warpName);
		return true;
	}

	private boolean allow(TPlayer player, String[] args) {
		if (!player.isPlayer()) {
			player.displayMessage("PlayersOnly", null, null);
			return false;
		}
		if (!player.hasPermission("teamteleport.tele.allow")) {
			player.displayMessage("NoPermission", null, null);
			return false;
		}
		if (args.length > 2) {
			player.displayHelpMessage("allow");
			return false;
		}
		// With no name given, every pending request to this player is accepted at once.
		if (args.length == 1) {
			player.allowAll();
			return true;
		}

		TPlayer requestingPlayer = new TPlayer(Bukkit.getServer().getPlayer(args[1]));
		// Requests and timeouts are keyed by requester name first and target name second. That
		// lets an offline requester's entries still be removed by the typed name.
		if (requestingPlayer.isNull()) {
			player.displayMessage("PlayerNoLongerOnline", args[1], null);
			TeamTeleport.removeRequest(args[1], player.getName());
			TeamTeleport.removeScheduledTimeout(args[1], player.getName());
			return false;
		}
		// A dead requester cannot be accepted, and the request is left in place.
		if (requestingPlayer.isDead()) {
			player.displayMessage("PlayerIsDead", requestingPlayer, null);
			return false;
		}
		player.allow(requestingPlayer);
		return true;
	}

	private boolean deny(TPlayer player, String[] args) {
		if (!player.isPlayer()) {
			player.displayMessage("PlayersOnly", null, null);
			return false;
		}
		if (!player.hasPermission("teamteleport.tele.deny")) {
			player.displayMessage("NoPermission", null, null);
			return false;
		}
		if (args.length > 2) {
			player.displayHelpMessage("deny");
			return false;
		}
		if (args.length == 1) {
			player.denyAll();
			return true;
		}

		TPlayer requestingPlayer = new TPlayer(Bukkit.getServer().getPlayer(args[1]));
		if (requestingPlayer.isNull()) {
			player.displayMessage("PlayerNoLongerOnline", args[1], null);
			// Only the request entry is removed here; the timeout is left alone.
			TeamTeleport.removeRequest(args[1], player.getName());
			return false;
		}
		player.deny(requestingPlayer);
		return true;
	}

	private boolean cancel(TPlayer player, String[] args) {
		if (!player.isPlayer()) {
			player.displayMessage("PlayersOnly", null, null);
			return false;
		}

		if (!player.hasPermission("teamteleport.tele.cancel")) {
			player.displayMessage("NoPermission", null, null);
			return false;
		}
		if (args.length > 2) {
			player.displayHelpMessage("cancel");
			return false;
		}
		if (args.length == 1) {
			player.cancelAll();
			return true;
		}
		TPlayer cancelledPlayer = new TPlayer(Bukkit.getServer().getPlayer(args[1]));
		// Here the canceller is the requester, so their own name comes first in each key.
		if (cancelledPlayer.isNull()) {
			// The other player may have logged out; requests and schedules
			// are tracked by name, so they are still cleaned up.
			player.displayMessage("PlayerNoLongerOnline", args[1], null);
			TeamTeleport.removeRequest(player.getName(), args[1]);
			TeamTeleport.removeScheduledTeleport(player.getName(), args[1]);
			TeamTeleport.removeScheduledTimeout(player.getName(), args[1]);
			return false;
		}
		player.cancel(cancelledPlayer);
		return true;

	}

	/**
	 * Set and list run without an isPlayer check, so a sender that is not a player can use them if
	 * it holds the permission.
	 */
	private boolean set(TPlayer sender, String[] args) {
		if (!sender.hasPermission("teamteleport.set")) {
			sender.displayMessage("NoPermission", null, null);
			return false;
		}
		// At least a setting and a value are needed. For example, "/tt set delay 5" has three
		// arguments, and Configure receives the whole array including "set".
		if (args.length > 2) {
			Configure.setConfig(sender, args);
			return true;
		} else {
			sender.displayHelpMessage("set");
			return false;
		}
	}

	private boolean createWarp(TPlayer player, String warpName, boolean ignore) {
		if (!player.isPlayer()) {
			player.displayMessage("PlayersOnly", null, null);
			return false;
		}
		if (!player.hasPermission("teamteleport.warp.create")) {
			player.displayMessage("NoPermission", null, null);
			return false;
		}
		Warps.create(player, warpName, ignore);
		return true;
	}

	/**
	 * Unlike createWarp, removal needs no player, only the permission.
	 */
	private boolean removeWarp(TPlayer sender, String warpName) {
		if (!sender.hasPermission("teamteleport.warp.remove")) {
			sender.displayMessage("NoPermission", null, null);
			return false;
		}
		Warps.remove(sender, warpName);
		return true;
	}

	private boolean join(TPlayer player, String[] args) {
		if (!player.isPlayer()) {
			player.displayMessage("PlayersOnly", null, null);
			return false;
		}
		if (!player.hasPermission("teamteleport.join")) {
			player.displayMessage("NoPermission", null, null);
			return false;
		}
		if (args.length != 2) {
			player.displayHelpMessage("join");
			return false;
		}

		// isJoinable returns "true" or a message key, and that key is shown when joining is
		// refused. The anyTeam permission skips the check. If joinTeam fails, no message is sent
		// from here.
		String joinable = Teams.isJoinable(args[1]);
		if (joinable.equals("true") || player.hasPermission("teamteleport.join.anyTeam")) {
			if (player.joinTeam(args[1])) {
				player.displayMessage("Joined", args[1], null);
				return true;
			}
			return false;
		}
		player.displayMessage(joinable, null, null);
		return false;
	}

	private boolean list(TPlayer sender, String[] args) {
		if (!sender.hasPermission("teamteleport.list")) {
			sender.displayMessage("NoPermission", null, null);
			return false;
		}
		// Exactly one list name is accepted.
		if (args.length == 1 || args.length > 2) {
			sender.displayHelpMessage("list");
			return false;
		}
		sender.displayList(args[1]);
		return true;
	}

	private boolean help(TPlayer sender, String[] args) {
		if (args.length == 1) {
			new Help(sender, 1);
			return false;
		}
		// A numeric second argument picks a help page, so "/tt help 2" opens page 2. Any other
		// word is treated as a command name, as in "/tt help warp".
		if (Utils.isInteger(args[1])) {
			new Help(sender, Integer.parseInt(args[1]));
			return true;
		}
		sender.displayHelpMessage(args[1]);
		return true;
	}
}
