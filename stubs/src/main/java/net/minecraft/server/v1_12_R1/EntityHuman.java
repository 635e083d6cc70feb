package net.minecraft.server.v1_12_R1;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftHumanEntity;

import com.mojang.authlib.GameProfile;

/** Stand-in for the Minecraft server's internals (NMS): a human entity (its profile), behind a CraftHumanEntity. */
public abstract class EntityHuman {

	private final CraftHumanEntity bukkitEntity;
	private final GameProfile profile;

	protected EntityHuman(CraftHumanEntity bukkitEntity, GameProfile profile) {
		this.bukkitEntity = bukkitEntity;
		this.profile = profile;
	}

	public int getId() {
		return bukkitEntity.getEntityId();
	}

	public GameProfile getProfile() {
		return profile;
	}

	public String getName() {
		return profile.getName();
	}

	public CraftHumanEntity getBukkitEntity() {
		return bukkitEntity;
	}
}
