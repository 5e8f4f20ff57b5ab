// Stand-in for the Bukkit server API: a player, with the state the console sets.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerMoveEvent;

public class Player implements CommandSender {
	private final String name;
	private Location location;
	public boolean op, dead, online;

	public Player(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public boolean isDead() {
		return dead;
	}

	public boolean isOnline() {
		return online;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Location getLocation() {
		return location.clone();
	}

	public boolean hasPermission(String permission) {
		return op || Bukkit.getServer().isDefaultPermission(permission);
	}

	public void sendMessage(String message) {
		Bukkit.getServer().print(name, message);
	}

	public void teleport(Location location) {
		this.location = location.clone();
		System.out.println("* " + name + " teleported to " + location);
	}

	public void teleport(Player player) {
		teleport(player.location);
	}

	/** Walks to a location; a teleport made while the move event runs stands instead. */
	public void move(Location to) {
		Location from = location;
		Bukkit.getServer().getPluginManager().callEvent(new PlayerMoveEvent(this));
		if (location == from)
			location = to;
	}
}
