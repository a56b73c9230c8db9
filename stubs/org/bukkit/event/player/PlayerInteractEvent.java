// Stand-in for the Bukkit server API (not served by Maven Central): a right-click on a block or
// in the air.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class PlayerInteractEvent extends PlayerEvent {
	private final Block clickedBlock;

	public PlayerInteractEvent(Player player, Block clickedBlock) {
		super(player);
		this.clickedBlock = clickedBlock;
	}

	/** Null for a click in the air. */
	public Block getClickedBlock() {
		return clickedBlock;
	}
}
