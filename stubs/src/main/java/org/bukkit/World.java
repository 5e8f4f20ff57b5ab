// Stand-in for the Bukkit server API: a flat world, solid below y=64 and air from there up.
package org.bukkit;

import org.bukkit.block.Block;

public class World {
	public static final int GROUND = 64;
	private final String name;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(Location location) {
		return new Block(Math.floor(location.getY()) < GROUND ? 1 : 0);
	}
}
