/*
 * Keeps per-player join and team-switch counts in a plain text users file, one
 * "name:joined:switched" line each, mirrored in the TeamTeleport.ServerUsers map. init creates the
 * file with a header line when it is absent and loads it through read. write bumps the counters of
 * a known player and rewrites the whole file from the map, or appends a fresh line for a new
 * player.
 */
package io.github.calvotix.teamteleport.config;

import io.github.calvotix.teamteleport.TeamTeleport;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Users {
	
	/**
	 * Indexes into each player's two-element count list.
	 */
	public static final int TIMES_JOINED = 0;
	public static final int TIMES_SWITCHED_TEAMS= 1;

	public static boolean init(){
		try {
			if (!TeamTeleport.usersFile.exists()){
				TeamTeleport.usersFile.createNewFile();
				try (BufferedWriter writer = new BufferedWriter(new FileWriter(TeamTeleport.usersFile, false))) {
					writer.write("// username:times-joined:times-switched-teams\n");
				}
			}		
			TeamTeleport.ServerUsers = read();
			return true;
		} catch (Exception e){		
			TeamTeleport.Log.info("[TeamTeleport] Could not configure: " + e.getMessage());
			return false;
		}
	}
	
	public static HashMap<String, List<Integer>> read(){
		HashMap<String, List<Integer>> users = new HashMap<String, List<Integer>>();
		String line = null;
		File usersFile = TeamTeleport.usersFile;
		try (BufferedReader reader = new BufferedReader(new FileReader(usersFile))) {
			while((line = reader.readLine()) != null){
				// Header and malformed lines are skipped. The 1-to-9-digit limit keeps parseInt
				// below Integer.MAX_VALUE, and a name cannot contain a colon, so "Steve:3:1"
				// yields counts 3 and 1.
				if (line.startsWith("//") || !line.matches("[^:]+:\\d{1,9}:\\d{1,9}")) continue;
				
				String[] fields = line.split(":");
				int timesJoined = Integer.parseInt(fields[1]);
				int timesSwitchedTeams = Integer.parseInt(fields[2]);
				String user = fields[0];
				
				List<Integer> userInfo = new ArrayList<Integer>();
				userInfo.add(timesJoined);
				userInfo.add(timesSwitchedTeams);
				
				users.put(user, userInfo);
			}
			return users;
		} catch (Exception e){
			TeamTeleport.Log.info("[TeamTeleport] Could not configure: " + e.getMessage());
			// Callers get null, not an empty map, when the file cannot be read.
			return null;
		}	
	}
	
	public static void write(String player, boolean setTimesJoined, boolean setTimesSwitchedTeams){
		init();
		
		BufferedWriter writer = null;
		try {
			TeamTeleport.reloadUsers();
			if (TeamTeleport.ServerUsers.containsKey(player)){
				List<Integer> userInfo = TeamTeleport.ServerUsers.get(player);
				if (setTimesJoined)
					userInfo.set(TIMES_JOINED, userInfo.get(TIMES_JOINED) + 1);
				if (setTimesSwitchedTeams)
					userInfo.set(TIMES_SWITCHED_TEAMS, userInfo.get(TIMES_SWITCHED_TEAMS) + 1);
				TeamTeleport.ServerUsers.put(player, userInfo);
				refreshPlayer(player);
			}
			else{
				writer = new BufferedWriter(new FileWriter(TeamTeleport.usersFile, true));
				// A new player starts at one join and no switches, whichever flags were passed.
				writer.write(player + ":1:0" + '\n');
				writer.close();
			}
			TeamTeleport.reloadUsers();
		} catch (Exception e){
			TeamTeleport.Log.info("[TeamTeleport] Could not configure: " + e.getMessage());
		}	
	}
	
	private static void refreshPlayer(String player){
		File usersFile = TeamTeleport.usersFile;
		// Truncates and rewrites every entry from the map, so the file no longer has its header
		// line after this.
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(usersFile))) {
			for (String user: TeamTeleport.ServerUsers.keySet()){
				List<Integer> userInfo = TeamTeleport.ServerUsers.get(user);
				writer.write(user + ":" + userInfo.get(TIMES_JOINED) + 
							":" + userInfo.get(TIMES_SWITCHED_TEAMS) + '\n');
			}
		} catch (Exception e){
			TeamTeleport.Log.info("[TeamTeleport] Could not configure: " + e.getMessage());
		}	
	}
}
