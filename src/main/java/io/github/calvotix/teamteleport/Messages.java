/*
 * Turns a message key into one or more colored chat lines and sends them. display switches on the
 * key string: a key with no matching case sends nothing, and a null key throws
 * NullPointerException from the switch itself. obj1 and obj2 carry per-message values, and their
 * expected type depends on the key. Some cases cast obj1 to TPlayer and also send lines to that
 * player, while others cast to String, int or boolean, so a wrong type raises ClassCastException.
 * TPlayer.displayMessage forwards here with the player as sender.
 */
package io.github.calvotix.teamteleport;

import org.bukkit.ChatColor;

public class Messages {
	
	/**
	 * The sender gets at least one line for every key except the -b keys, which message only
	 * obj1's player. obj1 or obj2 may be null for keys that never read them.
	 */
	public static void display(TPlayer sender, String type, Object obj1, Object obj2) {
		// Local aliases keep the message lines short. GRAY and AQUA are not aliased and are
		// referenced through ChatColor directly.
		ChatColor RED = ChatColor.RED;
		ChatColor DARK_GRAY = ChatColor.DARK_GRAY;
		ChatColor GOLD = ChatColor.GOLD;
		ChatColor YELLOW = ChatColor.YELLOW;
		ChatColor WHITE = ChatColor.WHITE;
		ChatColor GREEN = ChatColor.GREEN;
		ChatColor DARK_PURPLE = ChatColor.DARK_PURPLE;
		
		switch (type) {
		
		case "EmptyConfig":
			sender.sendMessage(RED + "The configuration file seems to be empty. " +
					"Do something about it.");
			break;
		case "ConfigurationError":
			sender.sendMessage(RED + "Error: Could not configure.");
			break;
		case "FileCouldNotBeCreated":
			sender.sendMessage(RED + "Error: file could not be created. Aborting.");
			break;
		case "FormatTemplate":
			// obj1 is the setting name and must be a String. obj2 is its syntax, shown after the
			// name on the second line.
			sender.sendMessage(RED + (String)obj1 + " has to be set in the format:");
			sender.sendMessage(RED + (String)obj1 + " " + obj2);
			break;
		case "HasToBeNatural":
			sender.sendMessage(RED + "Value has to be a positive number.");
			break;
		case "ConfigurationSet":
			// Only obj1 is cast. obj2 goes through string conversion, so a number or boolean value
			// prints as is.
			sender.sendMessage(GREEN + (String)obj1 + " set to " + GOLD + obj2);
			break;
		case "NotInTeam":
			sender.sendMessage(RED + "You have to be in a team to use this command.");
			break;
		case "PlayersOnly":
			sender.sendMessage("Only players can use this command!");
			break;
		case "OwnTeam":
			sender.sendMessage(RED + "You are already in that team!");
			break;
		case "SwitchingNotAllowed":
			sender.sendMessage(RED + "Switching teams is not allowed.");
			break;
		case "TeamDoesNotExist":
			sender.sendMessage(RED + "There is no team with that name.");
			sender.sendMessage(RED + "Type " + GOLD + "/tt list teams " + RED + "for a list of teams.");
			break;
		case "NotJoinable":
			sender.sendMessage(RED + "You cannot join this team.");
			sender.sendMessage(RED + "Type " + GOLD + "/tt list joinable-teams " + RED +
					"for a list of teams you can join in.");
			break;
		case "SwitchingLimitReached":
			sender.sendMessage(RED +
					"You have reached the amount how many times you are allowed to switch teams.");
			break;
		case "Joined":
			sender.sendMessage(GREEN + "You have joined team " + GOLD + obj1);
			break;
		case "PlayerNotTeamMember":
			sender.sendMessage(RED + "Player is not in your team!");
			break;
		case "PlayerNotOnline":
			sender.sendMessage(RED + "Player not online!");
			break;
		case "PlayerIsDead":
			// obj1 must be the dead TPlayer, and its name leads the line.
			sender.sendMessage(GOLD + ((TPlayer)obj1).getName() + RED + " is dead! The poor bastard...");
			break;
			
		case "AutoAssigned":
			sender.sendMessage(GOLD + "# " + RED + "You have been auto assigned into "
					+ "team: " + DARK_PURPLE + obj1);
			break;
		case "NewJoin-header":
			// obj2 is unboxed to boolean, so a null here throws NullPointerException. True adds
			// the clause about joining only if the player wishes to play.
			sender.sendMessage(GOLD + "# " + RED + "Welcome! You will have to join a team" +
					((boolean)obj2 == true ? ", if you wish to play." : "."));
			sender.sendMessage(GOLD + "# " + ChatColor.GRAY + "Type " + GOLD + "/tt list joinable-teams " +
					ChatColor.GRAY + "to get a list of teams you can join, and use " +
					GOLD + "/tt join <team> " + ChatColor.GRAY + "to join one.");
			break;
		case "NewJoin-body":
			// obj1 is the number of logins left. Above 1 it is spelled out, so 3 gives "3 logins
			// from now". A value of 1 or less falls back to "on your next login".
			String s_times = (int)obj1 > 1 ? (int)obj1 + " logins from now" : "on your next login";
			sender.sendMessage(GOLD + "# " + ChatColor.GRAY + "You will be auto assigned into a team " +
					GOLD + s_times + ChatColor.GRAY + ",");
			sender.sendMessage(ChatColor.GRAY + " unless you join one.");
			break;
			
		case "WarpDoesNotExist":
			sender.sendMessage(RED + "Warp doesn't exist by that name. At least not for you.");
			sender.sendMessage(RED + "Get a list of warps you can use by typing " + GOLD + "/tt list warps");
			break;
		case "NoWarps":
			sender.sendMessage(RED + "There are no warps for your team.");
			break;
		case "MaxWarps":
			sender.sendMessage(RED + "The maximum amount of warps your team is allowed to have has already been reached.");
			break;
		case "NoPermission":
			sender.sendMessage(RED + "You do not have permission to use this command.");
			break;
		case "WarpExists":
			sender.sendMessage(RED + "There already exists a warp with that name.");
			break;
		case "NotValidWarpName":
			// Multi-line warning about special characters in warp names. It ends by pointing to
			// the --ignore flag that bypasses the check.
			sender.sendMessage(YELLOW + "---" + RED + " CAUTION! " + YELLOW + "---");
			sender.sendMessage(DARK_GRAY + "# " + RED + "You are trying to use special characters in your warp name,");
			sender.sendMessage(DARK_GRAY + "# " + RED + " and since warps are saved into files, it is not recommended.");
			sender.sendMessage(DARK_GRAY + "# " + RED + "Also, the following characters are forbidden by windows:");
			sender.sendMessage(DARK_GRAY + "# " + YELLOW + "< > : \" / \\ | ? *");
			sender.sendMessage(DARK_GRAY + "# " + RED + "If you understand, but still wish to proceed,");
			sender.sendMessage(YELLOW + "# " + RED + " type " + GOLD + "/tt warps <name> --create --ignore");
			break;
		case "WarpCreated":
			sender.sendMessage(GREEN + "Warp set at your position.");
			break;
		case "WarpRemoved":
			sender.sendMessage(GREEN + "Warp " + obj1 + " removed.");
			break;
		case "WarpSuccesful":
			sender.sendMessage(GREEN + "Warped succesfully.");
			break;
		case "WarpCouldNotBeCreated":
			sender.sendMessage(RED + "Warp couldn't be created.");
			break;

		// REQUESTS
		case "TeleportRequest":
			// obj1 is the target TPlayer. The sender gets a confirmation, and the target gets the
			// request plus the allow and deny commands.
			sender.sendMessage(RED + "Request sent to " + GOLD + ((TPlayer)obj1).getName());
			((TPlayer)obj1).sendMessage(GOLD + sender.getName() + RED +
					" has requested to teleport to your location.");
			((TPlayer)obj1).sendMessage(YELLOW + "# " + GOLD + "/tt allow <player>" +
					WHITE + ": Accept request.");
			((TPlayer)obj1).sendMessage(YELLOW + "# " + GOLD + "/tt deny <player>" +
					WHITE + ": Deny request.");
			break;
		case "TeleportRequestExists":
			sender.sendMessage(RED + "You have already sent a request to that player!");
			break;
		case "TeleportRequestDoesNotExistA":
			sender.sendMessage(GOLD + ((TPlayer)obj1).getName() + RED + " has not sent a teleport-request to you...");
			break;
		case "TeleportRequestDoesNotExistA2":
			sender.sendMessage(RED + "No one has sent you a teleport-request...");
			break;
		case "TeleportRequestDoesNotExistC":
			sender.sendMessage(RED + "Nothing to cancel...");
			break;
		case "TeleportRequestDoesNotExistD":
			sender.sendMessage(RED + "Nothing to deny...");
			break;
		case "TeleportRequestTimeout":
			// The sender here is the requester whose request expired. Both the requester and
			// obj1's player are told.
			sender.sendMessage(RED + "Teleport-request sent to " + GOLD + ((TPlayer)obj1).getName()
					+ RED + " has expired.");
			((TPlayer)obj1).sendMessage(GOLD + sender.getName() +
					"'s " + RED + "teleport-request has expired.");
			break;
		// ALLOWING
		case "TeleportSuccesful":
			// The sender is the player who moved, and obj1 is the player they arrived at. Each
			// side gets its own line.
			sender.sendMessage(GREEN + "Teleported succesfully to " +
					GOLD + ((TPlayer)obj1).getName());
			((TPlayer)obj1).sendMessage(GOLD + sender.getName() +
					GREEN + " teleported to you.");
			break;
		case "TeleportCountdownStarted":
			// The delay is read from TeamTeleport.TeleportDelay when the message is sent, not
			// passed in. Only exactly 1 takes the singular, so 0 or 5 print "seconds".
			sender.sendMessage(GOLD + "" + TeamTeleport.TeleportDelay + RED +
					(TeamTeleport.TeleportDelay == 1 ? " second" : " seconds") +
					" until teleport.");
			((TPlayer)obj1).sendMessage(GOLD + sender.getName() + RED + " will teleport to you " +
					"in " + GOLD + TeamTeleport.TeleportDelay + RED +
					(TeamTeleport.TeleportDelay == 1 ? " second." : " seconds."));
			break;
		// DENIED
		case "TeleportRequestDenied":
			sender.sendMessage(RED + "You have denied " + GOLD + ((TPlayer)obj1).getName() +
			"'s " + RED + "teleport-request.");
			((TPlayer)obj1).sendMessage(GOLD + sender.getName() + RED + " has denied your teleport-request.");
			break;
		case "TeleportRequestDenied-a":
			sender.sendMessage(RED + "You have denied all teleport-requests.");
			break;
		case "TeleportRequestDenied-b":
			((TPlayer)obj1).sendMessage(GOLD + sender.getName() + RED + " has denied your teleport-request.");
			break;
		// CANCELLED
		case "TeleportRequestCancelled":
			sender.sendMessage(RED + "Teleport cancelled.");
			((TPlayer)obj1).sendMessage(GOLD + sender.getName() +
					RED + " has cancelled his/her teleport-request.");
			break;
		case "TeleportRequestCancelled-a":
			sender.sendMessage(RED + "All teleport-requests cancelled.");
			break;
		case "TeleportRequestCancelled-b":
			((TPlayer)obj1).sendMessage(GOLD + sender.getName() + RED +
					" has cancelled his/her teleport-request.");
			break;
		// NOT LONGER EXISTING
		case "TeamNoLongerExists":
			sender.sendMessage(RED + "Congratulations! You are the unluckiest bastard who ever existed:");
			sender.sendMessage(RED + "The team stopped existing in the middle of executing the command.");
			break;
		case "PlayerNoLongerOnline":
			// Here obj1 is a String name rather than a TPlayer, so the player object is not
			// needed.
			sender.sendMessage(GOLD + (String)obj1 + RED + " is no longer online!");
			break;
		// GENERAL
		case "TeleportCancelled":
			sender.sendMessage(RED + "Teleport cancelled.");
			break;
		case "CannotTeleportSafely":
			// Both the player trying to teleport and the target are told the teleport failed.
			sender.sendMessage(RED + "Cannot teleport safely to " + GOLD + ((TPlayer)obj1).getName());
			((TPlayer)obj1).sendMessage(GOLD + sender.getName() + RED + " cannot teleport safely to you");
			break;
		case "CannotWarpSafely":
			sender.sendMessage(RED + "Cannot warp safely.");
			break;

		case "HelpHeader":
			// obj1 is the current page and obj2 the page count. Both are appended by string
			// conversion.
			sender.sendMessage(YELLOW + "----- " + RED + "TeamTeleport Help" + YELLOW + " --- " + RED + "Page "
					+ GOLD + obj1 + RED + "/" + GOLD + obj2 + YELLOW + " -----");
			break;
		case "HelpHeaderEnd1":
			// obj1 is placed into the /tt help command hint as the page to read next.
			sender.sendMessage(YELLOW + "#" + RED + " Type " + GOLD + "/tt help " + obj1 + RED +
			" to read the next page " + YELLOW + "----");
			break;
		case "HelpHeaderEnd2":
			sender.sendMessage(YELLOW + "---------------------------------------");
			break;
		case "HelpAdditionalInfo":
			sender.sendMessage(RED + "Type " + GOLD + "/tt help <command> " + RED + "for additional info.");
			break;
		case "HasToBeBoolean":
			sender.sendMessage(RED + "Value has to be true or false.");
			break;
		}		
	}
}
