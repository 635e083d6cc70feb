package com.boydti.fawe.util;

import com.boydti.fawe.object.FaweQueue;

/** Stand-in for FAWE's SetQueue: makes queues for a world. */
public class SetQueue {

	public static final SetQueue IMP = new SetQueue();

	public FaweQueue getNewQueue(String world, boolean fast, boolean autoQueue) {
		return new FaweQueue(world);
	}
}
