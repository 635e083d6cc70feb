package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Entity;

/** Stand-in for the Minecraft server's API (Bukkit): a block formed by an entity (a snow golem's trail). Shares BlockFormEvent's handler list. */
public class EntityBlockFormEvent extends BlockFormEvent {

	private final Entity entity;

	public EntityBlockFormEvent(Entity entity, Block block, BlockState blockstate) {
		super(block, blockstate);
		this.entity = entity;
	}
}
