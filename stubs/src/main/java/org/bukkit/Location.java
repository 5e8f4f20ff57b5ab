// Stand-in for the Bukkit server API: a mutable position in a world.
package org.bukkit;

import org.bukkit.util.Vector;

public class Location {
	private final World world;
	private double x, y, z;
	private final float yaw, pitch;

	public Location(World world, double x, double y, double z, float yaw, float pitch) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	/** Moves this location by the vector and returns it. */
	public Location add(Vector vector) {
		x += vector.getX();
		y += vector.getY();
		z += vector.getZ();
		return this;
	}

	public Location clone() {
		return new Location(world, x, y, z, yaw, pitch);
	}

	public World getWorld() {
		return world;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public float getYaw() {
		return yaw;
	}

	public float getPitch() {
		return pitch;
	}

	@Override
	public String toString() {
		return x + " " + y + " " + z;
	}
}
