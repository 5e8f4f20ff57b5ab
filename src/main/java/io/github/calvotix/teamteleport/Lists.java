package io.github.calvotix.teamteleport;

import io.github.calvotix.teamteleport.warp.Warps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;

/**
 * This class builds and sends the chat output for each list type. Helper methods read the teams
 * config without sending anything.
 */
public class Lists {

    // chat formatting constants
    private final static ChatColor
            RED = ChatColor.RED,
            GOLD = ChatColor.GOLD,
            GREEN = ChatColor.GREEN,
            AQUA = ChatColor.AQUA,
            WHITE = ChatColor.WHITE,
            YELLOW = ChatColor.YELLOW;

    // a list of all lists.
    public Lists(TPlayer sender) {
        // The constructor only prints the index of available lists; it keeps no state.
        sender.sendMessage(YELLOW + "---" + RED + " TeamTeleport lists " + YELLOW + "---");
        sender.sendMessage(GOLD + "joinable-teams" + WHITE + ": lists all teams you can join by default.");
        sender.sendMessage(GOLD + "teams" + WHITE + ": lists all teams. child-teams will be indented.");
        sender.sendMessage(GOLD + "members" + WHITE + ": lists all your team members, excluding those who are");
        sender.sendMessage(WHITE + " in your parent and child team(s).");
        sender.sendMessage(GOLD + "members-all" + WHITE + ": lists all your team members, including your");
        sender.sendMessage(GREEN + " parents" + WHITE + " and " + AQUA + "children" + WHITE + ".");
        sender.sendMessage(GOLD + "warps" + WHITE + ": lists all warp points your team can use.");
        sender.sendMessage(GOLD + "warps-all" + WHITE + ": lists all warp points of all teams.");
    }

    /** Parse what type of list the player wants to receive. */
    public static void list(TPlayer sender, String list) {
        // List names are matched case-insensitively.
        switch (list.toLowerCase()) {
            case "all":
                new Lists(sender);
                break;
            case "configs":
                sender.displayHelpMessage("configurations");
                break;
            case "members":
                Lists.members(sender);
                break;
            case "members-all":
                Lists.membersAll(sender);
                break;
            case "teams":
                Lists.teams(sender);
                break;
            case "joinable-teams":
                Lists.joinableTeams(sender);
                break;
            case "warps":
                Lists.warps(sender);
                break;
            case "warps-all":
                Lists.warpsAll(sender);
                break;
            default:
                sender.sendMessage(RED + "No list exists by that name.");
                sender.sendMessage(RED + "type " + GOLD + "/tt list all " + RED + "for a list of everything you can list.");
                break;
        }
    }

    /**
     * List all teams that the player can join by default
     * @param sender the sender
     */
    private static void joinableTeams(TPlayer sender) {
        List<String> joinable = null;
        // check if the config file is empty
        try {
            joinable = getJoinableTeams();
        } catch(Exception e) {
            // The exception message is a message key, such as "EmptyConfig", that displayMessage
            // resolves.
            sender.displayMessage(e.getMessage(), null, null);
            return;
        }
        // joinable teams exist
        if (!joinable.isEmpty()) {
            sender.sendMessage(YELLOW + "---" + RED + " Joinable teams " + YELLOW + "---");
            for(String team : joinable) {
                sender.sendMessage(ChatColor.GOLD + team);
            }
        } else { // no joinable teams
            sender.sendMessage(ChatColor.RED + "There are no teams you can join by default.");
        }
    }

    /**
     * List all teams by name
     * @param sender the sender
     */
    private static void teams(TPlayer sender) {
        List<String> teams = null;
        // check if the config file is empty
        try {
            teams = getTeams();
        } catch(Exception e) {
            sender.displayMessage(e.getMessage(), null, null);
            return;
        }

        if (!teams.isEmpty()) {
            sender.sendMessage(YELLOW + "---" + RED + " Teams " + YELLOW + "---");
            for(String team : teams) {
                sender.sendMessage(ChatColor.GOLD + team);
            }
        } else { // no teams exist
            sender.sendMessage(ChatColor.RED + "There are no teams.");
        }
    }

    /**
     * List members of a player's team, excluding those
     * of the parent and child teams.
     * @param player the player
     */
    private static void members(TPlayer player) {
        // Member lists depend on the sender's team, so non-player senders are refused.
        if (!player.isPlayer()) {
            player.displayMessage("PlayersOnly", null, null);
            return;
        }

        List<String> members = null;
        // isolate member list by team name from its path, excluding parents and children
        // check if the teams config is empty
        try {
            members = getMembers(player);
        } catch(Exception e) {
            player.displayMessage(e.getMessage(), null, null);
            return;
        }

        if (!members.isEmpty()) {
            player.sendMessage(YELLOW + "---" + RED + " Your direct team members " + YELLOW + "---");
            String dmembers = "";
            for(String member : members) {
                dmembers += ChatColor.GOLD + member + ChatColor.WHITE + ", ";
            }
            // This drops the trailing ", " after the last member. It is reached only when the list
            // is non-empty.
            player.sendMessage(dmembers.substring(0, dmembers.length()-2));
        } else {
            player.sendMessage(ChatColor.RED + "You have no team members.");
        }
    }

    /**
     * List all of the player's team members, including those in the
     * parent and child teams.
     * @param player the player
     */
    private static void membersAll(TPlayer player) {
        if (!player.isPlayer()) {
            player.displayMessage("PlayersOnly", null, null);
            return;
        }

        List<String> members = null;
        // check if config is empty
        try {
            members = getAllMembers(player);
        } catch (Exception e) {
            player.displayMessage(e.getMessage(), null, null);
            return;
        }

        if (!members.isEmpty()) {
            player.sendMessage(YELLOW + "---" + RED + " All your team members " + YELLOW + "---");
            String s_members = "";
            for(String member : members) {
                s_members += ChatColor.GOLD + member + ChatColor.WHITE + ", " + ChatColor.GOLD;
            }
            // Each entry ends with ", " plus a GOLD code, and a ChatColor prints as two
            // characters, so cutting 4 removes the final comma, space and dangling colour code.
            // The empty check above guarantees at least one entry.
            player.sendMessage(s_members.substring(0, s_members.length()-4));
        } else {
            player.sendMessage(ChatColor.RED + "You have no team members.");
        }
    }

    /**
     * List all warps available to the player's team.
     * @param player the player
     */
    private static void warps(TPlayer player) {
        if (!player.isPlayer()) {
            player.displayMessage("PlayersOnly", null, null);
            return;
        }

        List<String> warps = Warps.getAvailable(player);

        if (warps == null)
            player.displayMessage("NoWarps", null, null);
        else {
            player.sendMessage(YELLOW + "---" + RED + " Team " + ChatColor.GOLD + player.getTeam() + ChatColor.RED + "'s warps " + YELLOW + "---");
            String warp_string = "";
            for (String warp : warps) {
                warp_string += ChatColor.GOLD + warp + ChatColor.WHITE + ", ";
            }
            // This drops the trailing ", " after the last warp. A null list means the team has no
            // warps.
            player.sendMessage(warp_string.substring(0, warp_string.length() - 2));
        }
    }

    /**
     * List all warps that exist for all teams
     * @param sender the sender
     */
    private static void warpsAll(TPlayer sender) {
        // Listing every team's warps is gated on the warp removal operator permission.
        if (!sender.hasPermission("teamteleport.warp.remove.op")) {
            sender.displayMessage("NoPermission", null, null);
            return;
        }

        List<String> warps = Warps.getAll(sender);

        if (warps == null)
            sender.displayMessage("NoWarps", null, null);
        else {
            sender.sendMessage(YELLOW + "---" + RED + " All warps " + YELLOW + "---");
            String warp_string = "";
            for (String warp : warps) {
                warp_string += ChatColor.GOLD + warp + ChatColor.WHITE + ", ";
            }
            // This drops the trailing ", " after the last warp.
            sender.sendMessage(warp_string.substring(0, warp_string.length() - 2));
        }
    }

//--------------------------------------------------------------------------------------------------//
    // local methods used to return lists of data with no output

    /**
     * Scan the teams config for team names a sender can join by default
     * @return the list of teams the player can join
     */
    private static List<String> getJoinableTeams() throws Exception {
        ConfigurationSection root = TeamTeleport.getTeamsConfig();
        // fetch all keys and add them to a set
        Set<String> paths = root.getKeys(true);
        // check for empty
        if (paths == null)
            throw new Exception("EmptyConfig");
        // search config for all teams that are joinable
        List<String> teams = new ArrayList<>();
        for (String path : paths) {
            String pathName = Utils.getPathName(path);
            // if team is joinable...
            if (root.getString(path + ".joinable") != null &&
                    isBoolean(root.get(path + ".joinable").toString())
                    && Boolean.parseBoolean(root.getString(path + ".joinable"))) {
                // add team to return list
                teams.add(pathName);
            }
        } // end for

        return teams;
    }

    /**
     * Collect all teams on the server.
     * @return list of all teams
     */
    private static List<String> getTeams() throws Exception {
        ConfigurationSection root = TeamTeleport.getTeamsConfig();

        // fetch all keys and add them to a set
        Set<String> paths = root.getKeys(true);
        // check for empty
        if (paths == null)
            throw new Exception("EmptyConfig");
        // search config for all team names
        List<String> teams = new ArrayList<>();
        for (String path : paths) {
            // check for invalid keys
            String name = Utils.getPathName(path);
            // getKeys(true) returns every nested key, including leaf keys such as "x.members".
            // Those leaf names are skipped so only team sections are listed.
            if (name.equals("default") || name.equals("joinable") || name.equals("members"))
                continue;
            // name is valid.  go ahead and add it.
            String s_name = "";
            // add indentation for child teams
            for (int i = 1; i < Utils.numPathParts(path); i++) {
                s_name += "  ";
            }
            // add team name and add to return list
            s_name += name;
            teams.add(s_name);
        }
        return teams;
    }

    /**
     * Return a list of all members of the player's team, excluding children & parents
     * @param player the Player who we are interested in.
     * @return list of direct members of team
     */
    private static List<String> getMembers(TPlayer player) throws Exception {
        ConfigurationSection root = TeamTeleport.getTeamsConfig();

        // fetch all keys and add them to a set
        Set<String> paths = root.getKeys(true);
        // check for empty
        if (paths == null)
            throw new Exception("EmptyConfig");

        String team = player.getTeam();
        List<String> members = new ArrayList<>();

        // A player without a team gets an empty list, which the caller reports as "no team
        // members".
        if (team == null)
            return members;

        // search config for the sender's team
        for (String path : paths) {
            String pathName = Utils.getPathName(path);
            // Only the last path segment is matched, and the loop stops at the first match. Two
            // teams with the same name in different branches show only the first one found.
            if (pathName.equals(team)) { // sender's team found
                // add each member to return list
                for (String member : root.getStringList(path + ".members")) {
                    if (!member.equals(player.getName())) // pass over the player's name.
                        members.add(member);
                }
                break;
            }
        } // end for

        return members;
    }

    /**
     * Returns a list of all team members, including parents & children, in text formatted so
     * that they can be sent directly to the player.
     * @param player the player we are interested in.
     * @return list of all team members.
     */
    private static List<String> getAllMembers(TPlayer player) throws Exception {
        ConfigurationSection root = TeamTeleport.getTeamsConfig();

        // fetch all keys and add them to a set
        Set<String> paths = root.getKeys(true);
        // check for empty
        if (paths == null)
            throw new Exception("EmptyConfig");

        String team = player.getTeam();
        List<String> members = new ArrayList<>();
        // array index of member's team.
        int index;

        // A player without a team gets an empty list before any path index is computed.
        if (team == null) // member is not on a team.
            return members;

        // get index
        index = getIndex(player);

        // search config for the sender's team
        for (String path : paths) {
            // get the tag name.
            String pathName = Utils.getPathName(path);
            // is it a member path?  good.  Does any part of the path contain a
            // name that pertains to the sender?  good. If not, ignore.
            if (!pathName.equals("members") || isWrongBranch(player.getTeamPath(), index, path))
                continue;

            // add all members to return list
            for (String member : root.getStringList(path)) {
                // This check runs before the colour prefix is added. Once coloured, the name would
                // no longer equal the player's name.
                if(member.equals(player.getName())) // do not add player's name to list
                    continue;
                // determine if member is in a child team or parent team, and color their name
                if (memberIsChild(index, path)) {
                    // AQUA marks children and GREEN marks parents, matching the legend printed by
                    // the "all" list.
                    member = ChatColor.AQUA + member;
                } else if (memberIsParent(index, path)) {
                    member = ChatColor.GREEN + member;
                }
                members.add(member);
            }
            // we are looking to add all members with matching team names found in their path
            // to the return list, so don't skip any team configs.
        } // end for
        return members;
    }

//--------------------------------------------------------------------------------------------------//
    // local helper methods

    /**
     * Determine the player's index, or line number.
     *
     *              "standard-member"  - returned index = 1.  Offset = 0.
     *                      "child-team"  - returned index = 2.  Offset = 1.
     *                     "child-child"  - returned index = 3.  Offset = 2.
     *
     * @return the index.  used to determine relational position
     */
    private static int getIndex(TPlayer player) {
        // Index is one more than the parts in the player's team path. For team path "a.b" (2
        // parts) the index is 3, which equals the part count of the team's own "a.b.members" key.
        return (Utils.numPathParts(Teams.getTeamPath(player)) + 1);
    }

    /**
     * Determine if a team does not belong to the sender, and does not belong
     * to any of his parents or children.
     * @param teamPath path of sender's team
     * @param index index of team in list, 1 + # of parent teams
     * @param path path we are examining the team in
     * @return true if it does not, false if it does
     */
    private static boolean isWrongBranch(String teamPath, int index, String path) {
        // At or below the player's depth, a members path belongs to the branch only if one of its
        // segments equals the player's team name. Above that depth, the team is kept only if it
        // has teleport permission to the player's team. The ".members" suffix is stripped first to
        // get that team's path.
        if (Utils.numPathParts(path) >= index &&
                !(Arrays.asList(path.split("\\.")).contains(Utils.getPathName(teamPath))))
            return true;
        else if (Utils.numPathParts(path) < index &&
                !Utils.hasTeleportPermission(path.substring(0, path.length() - ".members".length()), teamPath))
            return true;
        else
            return false;
    }

    /**
     * Determine if a member is a parent of the sender
     * @param index index of sender's team
     * @param path path we are examining the member's team in
     * @return true if they are a parent, false if they are not
     */
    private static boolean memberIsParent(int index, String path) {
        // With index 3, "a.members" has 2 parts, so it is shallower and counts as a parent. A path
        // equal to the index is the player's own level and gets neither colour.
        if (Utils.numPathParts(path) < index)
            return true;
        else
            return false;
    }

    /**
     * Determine if a member is a child of the sender
     * @param index index of sender's team
     * @param path path we are examining the member's team in
     * @return true if they are a child, false if they are not
     */
    private static boolean memberIsChild(int index, String path) {
        // With index 3, "a.b.c.members" has 4 parts, so it is deeper than the player's own members
        // key and counts as a child.
        if (Utils.numPathParts(path) > index)
            return true;
        else
            return false;
    }

    /**
     * Determine if a string represents a boolean
     * @param s String to be checked
     * @return true if it is, false if not.
     */
    private static boolean isBoolean(String s) {
        if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false"))
            return true;
        return false;
    }

} // end Lists class
