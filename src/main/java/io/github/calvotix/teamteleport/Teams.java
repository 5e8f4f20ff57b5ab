package io.github.calvotix.teamteleport;

import io.github.calvotix.teamteleport.config.Users;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Team data lives in the teams config, and every lookup here matches a team by the last segment of
 * any key path at any depth, so the first key in iteration order whose last segment equals the
 * name wins.
 */
public class Teams
{
    // Join a team
    public static boolean join(TPlayer player, String team)
    {
        // Get config file
        FileConfiguration root = TeamTeleport.getTeamsConfig();
        
         // If the player is already in the team
        if (isInTeam(player) && player.getTeam().equals(team))
        {
            player.displayMessage("OwnTeam", null, null);
            return false;
        }

        // Get the set of keys in the config
        Set<String> teams = root.getKeys(true);
        Iterator<String> teamPaths = teams.iterator();
        String path = "";
        while (true)
        {
            // Find the team in the config, return false if not found
            if (!teamPaths.hasNext())
            {
                player.displayMessage("TeamDoesNotExist", null, null);
                // Reloading from disk throws away any in-memory edits to the teams config that
                // were never saved.
                TeamTeleport.teamsConfig = YamlConfiguration.loadConfiguration(TeamTeleport.teamsConfigFile);
                return false;
            }
            
            path = teamPaths.next(); // Get full path of the team
            
            String name = Utils.getPathName(path);
            if (name.equals(team))
            {
                break;
            }
        }

        // If player is already in another team
        if (player.isInTeam())
        {
            // If switching is not allowed, return false
            if (!TeamTeleport.AllowSwitching)
            {
                player.displayMessage("SwitchingNotAllowed", null, null);
                return false;
            }

            // If the player has reached the switching limit, return false
            int timesswitched = TeamTeleport.ServerUsers.get(player.getName()).get(Users.TIMES_SWITCHED_TEAMS);
            // A SwitchLimit of 0 means switching is unlimited.
            if (timesswitched >= TeamTeleport.SwitchLimit && TeamTeleport.SwitchLimit != 0)
            {
                player.displayMessage("SwitchingLimitReached", null, null);
                return false;
            }

            // Increment times switched
            Users.write(player.getName(), false, true);

            // Remove the player from the team
            player.removeFromTeam();
        }
        
        // Create Members list in config if it doesn't exist
        if (!root.contains(path + ".members"))
        {
            // getStringList gives an empty list for a section that holds no list, and the set
            // below replaces the section with the real list.
            root.createSection(path + ".members");
        }
        
        // Get Members list
        List<String> Members = root.getStringList(path + ".members");

        // Add the new player
        Members.add(player.getName());

        // Add new list to the config
        root.set(path + ".members", Members);
        
        // The config is written to disk only on this successful path.
        TeamTeleport.saveTeamsConfig();

        return true;
    }
    
    // Returns whether or not a team is joinable in a string
    public static String isJoinable(String team)
    {
        // Get config file
        ConfigurationSection root = TeamTeleport.getTeamsConfig();
        
        // Get the set of keys in the file
        Set<String> teams = root.getKeys(true);
        Iterator<String> teamPaths = teams.iterator();
        String path = "";
        while (teamPaths.hasNext())
        {
            path = teamPaths.next(); // Get full path of team
           
            // If we found the team
            String name = Utils.getPathName(path);
            if (name.equals(team))
            {  
                // check if joinable
                if (   root.getString(path + ".joinable") != null
                    && Utils.isBoolean(root.get(path + ".joinable").toString())
                    && Boolean.parseBoolean(root.getString(path + ".joinable")))
                {
                    // The result is either "true" or the message key to show the player.
                    return "true";
                }
                else
                {
                    return "NotJoinable";
                }
            }
        }
        
        return "TeamDoesNotExist";
    }
   
    // Get the default teams
    public static ArrayList<TeamMap> getDefaultTeams()
    {
        // Get config file
        ConfigurationSection root = TeamTeleport.getTeamsConfig();
        
        // Get the set of keys in the file
        Set<String> teams = root.getKeys(true);
        Iterator<String> teamPaths = teams.iterator();
        
        ArrayList<TeamMap> defaultTeams = new ArrayList<TeamMap>();
        
        String path = "";
        while (teamPaths.hasNext())
        {
            path = teamPaths.next(); // Get full path of team
           
            // check if default
            if (   root.getString(path + ".default") != null
                && Utils.isBoolean(root.get(path + ".default").toString())
                && Boolean.parseBoolean(root.getString(path + ".default")))
            {
                // Each TeamMap holds exactly one entry, the team name mapped to its member count.
                TeamMap newDefault = new TeamMap();
                
                String name = Utils.getPathName(path); // Get name of team
                // A team with no members list counts as 0.
                int numMembers = root.getStringList(path + ".members").size();
                
                newDefault.put(name, numMembers);
                defaultTeams.add(newDefault);
            }
        }
        
        return defaultTeams;
    }
    
    // Get the full path of a player's team
    public static String getTeamPath(TPlayer player)
    {
        // Get config file
        ConfigurationSection root = TeamTeleport.getTeamsConfig();
        
        // Get keys from file
        Set<String> paths = root.getKeys(true);
        for (String path : paths)
        {
            String name = Utils.getPathName(path);
            
            if (name.equals("members"))
            {
                // Get members list
                List<String> members = root.getStringList(path);
                for (String Member : members)
                {
                    // Names match here ignoring case, while join and the other lookups compare
                    // names exactly.
                    if (player.getName().equalsIgnoreCase(Member))
                    {
                        // Strip the trailing ".members"
                        return path.substring(0, path.length() - 8);
                    }
                }
            }
        }
        
        // If player's team wasn't found
        return null;
    }
    
    // Get the full path of a team
    public static String getPathOfTeam(String team)
    {
        // Get config file
        ConfigurationSection root = TeamTeleport.getTeamsConfig();
        
        // Get keys from file
        Set<String> paths = root.getKeys(true);
        for (String path : paths)
        {
            String name = Utils.getPathName(path);
            
            if (name.equals(team))
            {
                // The result is the full nested path, such as "teams.red", not just the name.
                return path;
            }
        }
        
        // If path wasn't found
        return null;
    }
    
    // Returns true if a player is in a team
    public static Boolean isInTeam(TPlayer player)
    {
        String path = getTeamPath(player);
        if (path != null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    // Removes a player from their team
    public static void removePlayerFromTeam(TPlayer player)
    {
     // Get config file
        FileConfiguration root = TeamTeleport.getTeamsConfig();
        
        String teamName = player.getTeam();
        
        Set<String> paths = root.getKeys(true);
        // Every key whose last segment equals the team name is searched for the player.
        for (String path : paths)
        {
            String name = Utils.getPathName(path);
            
            if (name.equals(teamName))
            {   
                // Get members list
                List<String> members = root.getStringList(path + ".members");
                for (String Member : members)
                {
                    if (player.getName().equalsIgnoreCase(Member))
                    {
                        // Remove the player from the list
                        List<String> newMembers 
                            = root.getStringList(path + ".members");
                        // Only the first entry equal to the matched name is removed.
                        newMembers.remove(Member);

                        // Save members list
                        if (!newMembers.isEmpty())
                        {
                            root.set(path + ".members", newMembers);
                        }
                        else
                        {
                            // Setting null deletes the key, so an empty team leaves no "members"
                            // entry behind. This method does not save the config.
                            root.set(path + ".members", null);
                        }
                    }
                }
            }
        }
    }
}
