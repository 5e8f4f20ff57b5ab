/*
 * Builds help output for a command sender in two ways: constructing Help sends a paged list of the
 * command summaries the sender has permission for, and the static get prints detailed lines for
 * one named command. Page 1 carries an extra info line and so holds one summary fewer than later
 * pages. Senders that are not players get every entry on a single page.
 */
package io.github.calvotix.teamteleport;

import io.github.calvotix.teamteleport.config.Configure;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;

public class Help {

	final ChatColor RED = ChatColor.RED; 
	final ChatColor GOLD = ChatColor.GOLD; 
	final ChatColor YELLOW = ChatColor.YELLOW;  
	final ChatColor WHITE = ChatColor.WHITE;
	/**
	 * Each row pairs a coloured summary with the permission node that reveals it; the row order is
	 * the order shown in the list.
	 */
	private final String[][] helpMessages = { 
	{ GOLD + "/tt reload" + WHITE + ": reloads the plugin.",  "teamteleport.reload" }, 
	{ GOLD + "/tt tele <player>" + WHITE + ": teleport to a team member.", "teamteleport.tele" }, 
	{ GOLD + "/tt allow [player]" + WHITE + ": allow requested teleports.", "teamteleport.tele.allow" }, 
	{ GOLD + "/tt deny [player]" + WHITE + ": deny requested teleports.", "teamteleport.tele.deny" },
	{ GOLD + "/tt cancel [player]" + WHITE + ": cancel teleports.", "teamteleport.tele.cancel" }, 
	{ GOLD + "/tt join <team>" + WHITE + ": join a team.", "teamteleport.join" }, 
	{ GOLD + "/tt set <setting> <value(s)>" + WHITE + ": configure settings.", "teamteleport.set" }, 
	{ GOLD + "/tt warp <name> [modifier]" + WHITE + ": see " + GOLD + "/tt help warp" + WHITE + " for instructions",  "teamteleport.warp" }, 
	{ GOLD + "/tt list <value>" + WHITE + ": list something you want.", "teamteleport.list" }
	};
	/**
	 * Entries on page 1; later pages take one more.
	 */
	final int firstPageNodes = 7;



	public Help(TPlayer player, int page) {
		List<String> playerHelpMessages = getPlayerHelpMessages(player);
		int pagesTotal = getTotalPages(playerHelpMessages.size(), firstPageNodes);
		// Out-of-range page numbers are clamped, so asking for page 0 or page 99 shows page 1 or
		// the last page.
		if (page > pagesTotal)
			page = pagesTotal;
		if (page < 1)
			page = 1;
		// The first page holds one entry less to make room for the additional info line
		int pageNodes = (page == 1) ? firstPageNodes : firstPageNodes + 1 ;
		// The -1 on later pages offsets for the shorter first page; e.g. with 9 entries, page 2
		// gets index 1*8-1 = 7 and ceil min(7+8, 9) = 9, showing entries 7 and 8 after page 1's
		// entries 0 to 6.
		int index = (page == 1) ? (page - 1) * pageNodes : (page - 1) * pageNodes - 1 ;
		// ceil is capped at the list size so subList never runs past the end; with no permitted
		// entries, index and ceil are both 0 and the loop sends nothing.
		int ceil = (index + pageNodes > playerHelpMessages.size()) ? playerHelpMessages.size() : index + pageNodes;
		
		// Senders that are not players bypass paging entirely and receive the whole filtered list
		// as page 1 of 1.
		if (!player.isPlayer()) {
			index = 0;
			ceil = playerHelpMessages.size();
			page = 1;
			pagesTotal = 1;
		}
		player.displayMessage("HelpHeader", page, pagesTotal);
		if (page == 1) {
			player.displayMessage("HelpAdditionalInfo", null, null);
		}
		for (String helpMessage : playerHelpMessages.subList(index, ceil)) {
			player.sendMessage(helpMessage);
		}
		// The footer either points to page + 1 or marks the end of the list.
		if (hasNextPage(page, pagesTotal)) {
			player.displayMessage("HelpHeaderEnd1", page + 1, null);
		} else {
			player.displayMessage("HelpHeaderEnd2", null, null);
		}

	}

	private List<String> getPlayerHelpMessages(TPlayer player) {
		List<String> playerHelpMessages = new ArrayList<>();
		for (int i = 0; i < helpMessages.length; i++) {
			// The wildcard node grants every summary regardless of its individual permission.
			if (player.hasPermission(helpMessages[i][1]) || player.hasPermission("teamteleport.help.*"))
				playerHelpMessages.add(helpMessages[i][0]);
		}
		return playerHelpMessages;
	}

	private boolean hasNextPage(int page, int pagesTotal) {
		if (page < pagesTotal) {
			return true;
		}
		return false;
	}

	/**
	 * Adds the number of page-1 sized pages to the remainder spread over the larger later pages,
	 * then rounds up; e.g. 9 entries gives 9/7 + 2/8 ≈ 1.54, so 2 pages, and 0 entries gives a
	 * negative sum, which returns 1.
	 */
	private int getTotalPages(float playerHelpMessagesSize, float firstPageNodes) {
		float c = (playerHelpMessagesSize / firstPageNodes) + ((playerHelpMessagesSize - firstPageNodes) / (firstPageNodes + 1));
		return (c <= 0) ? 1 : (int) Math.ceil(c);
	}

	interface HelpMessage {
		void display();
	}

	public static void get(TPlayer player, String node) { 
		final ChatColor DARK_GRAY = ChatColor.DARK_GRAY; 
		final ChatColor GOLD = ChatColor.GOLD; 
		final ChatColor WHITE = ChatColor.WHITE;  
		final ChatColor RED = ChatColor.RED;  

		// Node matching ignores case; an unrecognised node falls to the empty default and sends
		// nothing.
		switch (node.toLowerCase()) {
			case "reload":
				player.sendMessage(DARK_GRAY + "# " + GOLD + "/tt reload" + WHITE + ": reload the plugin and its configurations.");
				break;
			case "allow":
				player.sendMessage(DARK_GRAY + "# " + GOLD + "/tt allow [player]" + WHITE + ": allow a specific requested teleport,");
				player.sendMessage(DARK_GRAY + "# " + WHITE + " or all of them.");
				break;
			case "deny":
				player.sendMessage(DARK_GRAY + "# " + GOLD + "/tt deny [player]" + WHITE + ": deny a specific requested teleport,");
				player.sendMessage(DARK_GRAY + "# " + WHITE + " or all of them.");
				break;
			case "cancel":
				player.sendMessage(DARK_GRAY + "# " + GOLD + "/tt cancel [player]" + WHITE + ": cancel a specific teleport, or all of them.");
				break;
			case "tele":
				player.sendMessage(DARK_GRAY + "# " + GOLD + "/tt tele <player>" + WHITE + ": teleport to specified player, if he/she is");
				player.sendMessage(DARK_GRAY + "# " + WHITE + " in your team.");
				break;
			case "warp":
				player.sendMessage(DARK_GRAY + "# " + GOLD + "/tt warp <name>" + WHITE + ": warp to a specified warp point.");
				player.sendMessage(DARK_GRAY + "# " + GOLD + "/tt warp <name> --create" + WHITE + ": create a warp point for your");
				player.sendMessage(DARK_GRAY + "# " + WHITE +  " team at your position.");
				player.sendMessage(DARK_GRAY + "# " + GOLD + "/tt warp <name> --remove" + WHITE + ": remove a team warp point, or");
				player.sendMessage(DARK_GRAY + "# " + WHITE +  " any warp point with sufficient permissions.");
				player.sendMessage(RED + "#" + WHITE + " type " + GOLD + "/tt list warps " + WHITE + "to get all warp points you can use."); 
				break;
			case "join":
				player.sendMessage(DARK_GRAY + "# " + GOLD + "/tt join <team>" + WHITE +  ": join the specified team, if possible.");
				player.sendMessage(RED + "#" + WHITE + " type " + GOLD + "/tt list joinable-teams " + WHITE + "for a list of teams you can join.");				
				break;
			case "set":
				player.sendMessage(DARK_GRAY + "# " + GOLD + "/tt set <setting> <value(s)>" + WHITE + ": configure a setting to");
				player.sendMessage(DARK_GRAY + "# " + WHITE + " specified value.");
				player.sendMessage(RED + "#" + WHITE + " type " + GOLD + "/tt list configs " + WHITE + "for a list of settings you can modify.");
				break;
			case "list":
				player.sendMessage(DARK_GRAY + "# " + GOLD + "/tt list <value>" + WHITE + ": list something you want.");
				player.sendMessage(RED + "#" + WHITE + " type " + GOLD + "/tt list all " + WHITE + "for a list of everything you can list.");
				break;
			case "configurations":
				player.sendMessage(RED + "Available configurations:");
				// Only top-level keys of the default config are walked; a key is listed once for
				// each category it belongs to, and a key that is not teleport-offset and is in
				// neither Configure.Booleans nor Configure.Naturals prints no line.
				Set<String> configs = TeamTeleport.defaultConfig.getKeys(false);
				for (String config : configs) {
					if (config.equals("teleport-offset"))
						player.sendMessage(GOLD + config + WHITE + " <x> <y> <z>");
					if (Configure.Booleans.contains(config))
						player.sendMessage(GOLD + config + WHITE + " <true/false>");
					if (Configure.Naturals.contains(config))
						player.sendMessage(GOLD + config + WHITE + " <number>");
				}
				break;
			default:
		}
	}
}
