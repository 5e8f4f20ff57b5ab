// Stand-in for the Bukkit server API: a block, by its type id (0 is air).
package org.bukkit.block;

public class Block {
	private final int typeId;

	public Block(int typeId) {
		this.typeId = typeId;
	}

	public int getTypeId() {
		return typeId;
	}
}
