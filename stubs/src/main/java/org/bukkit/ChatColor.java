// Stand-in for the Bukkit server API: chat colours, written as Minecraft's section-sign codes.
package org.bukkit;

public enum ChatColor {
	DARK_AQUA('3'), DARK_PURPLE('5'), GOLD('6'), GRAY('7'), DARK_GRAY('8'), GREEN('a'), AQUA('b'), RED('c'), YELLOW('e'), WHITE('f');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
