package org.bukkit.event.block;

import org.bukkit.block.Block;

/** Stand-in for the Minecraft server's API (Bukkit): a block formed by an entity (a snow golem's trail). Shares BlockFormEvent's handler list. */
public class EntityBlockFormEvent extends BlockFormEvent {

	public EntityBlockFormEvent(Block block) {
		super(block);
	}
}
