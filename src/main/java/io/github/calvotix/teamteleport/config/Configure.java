/*
 * Handles a configuration-change command: setConfig matches values[1] against the top-level keys
 * of TeamTeleport.config and sends the offset key to setTeleportOffset and every other key to
 * setNormal. Each setter checks the token count and value type, writes through ConfigAPI.set,
 * reloads the configs and reports back to the sender. An unknown key shows the configurations
 * help.
 */
package io.github.calvotix.teamteleport.config;

import io.github.calvotix.teamteleport.TPlayer;
import io.github.calvotix.teamteleport.TeamTeleport;
import io.github.calvotix.teamteleport.Utils;

import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;

public class Configure {
	
	/**
	 * Which list a key is in decides how setNormal checks its value.
	 */
	public static final List<String> Booleans = Arrays.asList("ask-permission", "cancel-teleport", "allow-switching", 
									"auto-assign-newbies", "impair-teamless-players");
	public static final List<String> Naturals = Arrays.asList("teleport-delay", "teleport-timeout", 
										"max-team-warps", "switch-limit", "logins-to-assign");
	public static final List<String> Specials = Arrays.asList("teleport-offset");
	
	
	public static void setConfig(TPlayer sender, String[] values){
		
		// Lowercased so that typed keys match regardless of case.
		String section = values[1].toLowerCase();
		
		for (String setting: TeamTeleport.config.getKeys(false))
			if (setting.equals(section)){
				// Any config key not in Specials goes to setNormal, even one in neither list.
				if (!Specials.contains(section))
					setNormal(sender, values, section);
				else if (section.equals("teleport-offset"))
					setTeleportOffset(sender, values, section);
				return;
			}
				
		sender.displayHelpMessage("configurations");
	}
	
	private static void setTeleportOffset(TPlayer sender, String[] values, String section) {
		
		// Exactly five tokens are expected: command, key, x, y, z.
		if (values.length == 5){
			if (Utils.isInteger(values[2]) && Utils.isInteger(values[3]) && Utils.isInteger(values[4])){
				// The && chain stops at the first failed write, so later axes are skipped.
				if (ConfigAPI.set("teleport-offset.x", values[2]) && 
					ConfigAPI.set("teleport-offset.y", values[3]) &&
					ConfigAPI.set("teleport-offset.z", values[4])){
					
					// Reloading before reporting lets the new offset take effect at once.
					TeamTeleport.reloadConfigs(sender);
					sender.sendMessage(ChatColor.GREEN + "teleport-offset set to");
					sender.sendMessage(ChatColor.GOLD + "x: " + ChatColor.GREEN + ": " + values[2]);
					sender.sendMessage(ChatColor.GOLD + "y: " + ChatColor.GREEN + ": " + values[3]);
					sender.sendMessage(ChatColor.GOLD + "z: " + ChatColor.GREEN + ": " + values[4]);
				}
				else
					sender.displayMessage("ConfigurationError", null, null);
			}
			else{
				sender.sendMessage(ChatColor.RED + "The values have to be numbers.");
			}
			
		}
		else
			sender.displayMessage("FormatTemplate", section, "<x> <y> <z>");
	}

	private static void setNormal(TPlayer sender, String[] values, String section) {
		// Exactly three tokens are expected: command, key, value.
		if (values.length == 3){
			// The value must fit the list its key is in. For example, "switch-limit true" fails
			// because switch-limit is only in Naturals.
			boolean isBoolean = Booleans.contains(section) && Utils.isBoolean(values[2]);
			boolean isNatural = Naturals.contains(section) && Utils.isNatural(values[2]);

			if (isBoolean || isNatural){
				// The value is stored lowercased, so "TRUE" is saved as "true".
				if (ConfigAPI.set(section, values[2].toLowerCase())){
					TeamTeleport.reloadConfigs(sender);
					sender.displayMessage("ConfigurationSet", section, values[2].toLowerCase());
				}
				else
					sender.displayMessage("ConfigurationError", null, null);
			}
			else{
				if (Booleans.contains(section))
					sender.displayMessage("HasToBeBoolean", null, null);
				if (Naturals.contains(section))
					sender.displayMessage("HasToBeNatural", null, null);
			}
		}
		else{
			if (Booleans.contains(section))
				sender.displayMessage("FormatTemplate", section, "<boolean>");
			if (Naturals.contains(section))
				sender.displayMessage("FormatTemplate", section, "<number>");				
		}
	}
}
