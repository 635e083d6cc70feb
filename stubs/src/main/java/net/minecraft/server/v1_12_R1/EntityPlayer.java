package net.minecraft.server.v1_12_R1;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;

import com.mojang.authlib.GameProfile;

/** Stand-in for the Minecraft server's internals (NMS): a connected player: its connection, ping and sign editor. */
public class EntityPlayer extends EntityHuman {

	public PlayerConnection playerConnection;
	/** Latency in milliseconds (a local client: 0). */
	public int ping;

	public EntityPlayer(CraftPlayer player, GameProfile profile) {
		super(player, profile);
	}

	@Override
	public CraftPlayer getBukkitEntity() {
		return (CraftPlayer) super.getBukkitEntity();
	}

	/** Opens the client's sign editor on the sign; the player's next sign text goes to it. */
	public void openSign(TileEntitySign sign) {
		sign.isEditable = true;
		BlockPosition p = sign.getPosition();
		getBukkitEntity().openSignEditor(sign.getWorld().getWorld(), p.getX(), p.getY(), p.getZ());
	}
}
