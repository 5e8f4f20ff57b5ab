// Stand-in for the Bukkit server API: the order in which handlers of one event are called.
package org.bukkit.event;

public enum EventPriority {
	HIGHEST, MONITOR
}
