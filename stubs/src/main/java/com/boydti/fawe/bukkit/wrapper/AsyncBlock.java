package com.boydti.fawe.bukkit.wrapper;

import org.bukkit.block.Block;

/** Stand-in for FAWE's AsyncBlock: a block of an AsyncWorld whose changes wait for AsyncWorld.commit(). */
public interface AsyncBlock extends Block {
}
