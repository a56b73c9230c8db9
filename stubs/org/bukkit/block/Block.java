// Stand-in for the Bukkit server API (not served by Maven Central): a block with a numeric id.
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
