package net.minecraft.server.v1_12_R1;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

/** Stand-in for the Minecraft server's internals (NMS): tab list entries to add, update or remove (a the action, b the entries). */
public class PacketPlayOutPlayerInfo implements Packet {

	private EnumPlayerInfoAction a;
	private List<PlayerInfoData> b = new ArrayList<PlayerInfoData>();

	public PacketPlayOutPlayerInfo() {
	}

	/** The entries of these players, as they are now. */
	public PacketPlayOutPlayerInfo(EnumPlayerInfoAction action, EntityPlayer... players) {
		this.a = action;
		for (EntityPlayer player : players) {
			String listName = player.getBukkitEntity().getPlayerListName();
			IChatBaseComponent display = listName == null || listName.equals(player.getName()) ? null : new ChatComponentText(listName);
			b.add(new PlayerInfoData(player.getProfile(), player.ping, EnumGamemode.getById(player.getBukkitEntity().getGameMode().getValue()), display));
		}
	}

	public EnumPlayerInfoAction getAction() {
		return a;
	}

	/** The entries (a null element is an entry that could not be built). */
	public List<PlayerInfoData> getEntries() {
		return new ArrayList<PlayerInfoData>(b);
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder("PacketPlayOutPlayerInfo{").append(a);
		for (PlayerInfoData data : b) s.append(", ").append(data);
		return s.append('}').toString();
	}

	/** What the packet does to the entries. */
	public enum EnumPlayerInfoAction {
		ADD_PLAYER, UPDATE_GAME_MODE, UPDATE_LATENCY, UPDATE_DISPLAY_NAME, REMOVE_PLAYER
	}

	/** One entry: profile (d), ping, game mode and the shown name (null for the profile's name). */
	public class PlayerInfoData {

		private final int b;
		private final EnumGamemode c;
		private final GameProfile d;
		private final IChatBaseComponent e;

		public PlayerInfoData(GameProfile profile, int ping, EnumGamemode gameMode, IChatBaseComponent displayName) {
			this.d = profile;
			this.b = ping;
			this.c = gameMode;
			this.e = displayName;
		}

		public GameProfile a() {
			return d;
		}

		public int b() {
			return b;
		}

		public EnumGamemode c() {
			return c;
		}

		public IChatBaseComponent d() {
			return e;
		}

		@Override
		public String toString() {
			return "PlayerInfoData{name=" + (d == null ? null : d.getName()) + ", ping=" + b + ", gameMode=" + c + ", display="
					+ (e == null ? null : e.toPlainText()) + "}";
		}
	}
}
