/*
 * A leaderboard display fixed to one block. It shows the player ranked at a 1-based position for
 * one stat. In sign mode the four sign lines come from language messages with placeholders filled
 * in. In head mode the sign is turned into a player skull, and the skull's owner is set to the
 * ranked player. The object saves to, and loads from, a "location:stat:position:head" string.
 */
package es.zalmetro.skywars.objects;

import es.zalmetro.languages.Languages;
import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.enums.EnumDataPlayerField;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.serializers.Serializers;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.SkullType;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.block.Skull;

public class StatSign {
	private EnumDataPlayerField stat;
	private SwLocation location;
	private int position;
	private boolean head;

	/**
	 * The player shown by the last successful update. It stays null until update() finds enough
	 * ranked players.
	 */
	private DataPlayer last;

	public StatSign(SwLocation location, EnumDataPlayerField stat, int position, boolean head) {
		this.stat = stat;
		this.location = location;
		this.position = position;
		this.head = head;
		last = null;
		// Only a block that is still a sign is converted into a head. A skull placed earlier is
		// left as it is.
		if (head && location.getBlock().getState() instanceof Sign) {
			setHead();
		}
	}

	/**
	 * Reads the four colon-separated fields written by toString(), in the same order.
	 */
	public StatSign(String serialized) {
		String[] strings = serialized.split(":");
		location = (SwLocation) Serializers.getSerializer(SwLocation.class).deserialize(strings[0]);
		stat = EnumDataPlayerField.valueOf(strings[1]);
		position = Integer.parseInt(strings[2]);
		head = Boolean.parseBoolean(strings[3]);
		last = null;
		if (head && location.getBlock().getState() instanceof Sign) {
			setHead();
		}
	}

	@SuppressWarnings("deprecation")
	private void setHead() {
		// The sign's facing and data are read before the block type changes, since both are lost
		// once it becomes a skull.
		Block b = location.getBlock();
		BlockFace face = getBlockFace((Sign) b.getState());
		Material nowType = b.getType();
		byte nowData = b.getData();
		b.setType(Material.SKULL);
		// The skull is first given data 1. Then a wall sign's old data byte is put back to keep
		// its facing, while a standing sign's direction becomes the skull's rotation.
		b.setData((byte) 1);
		Skull skull = (Skull) b.getState();
		skull.setSkullType(SkullType.PLAYER);
		skull.update();
		if (nowType.equals(Material.WALL_SIGN)) {
			b.setData(nowData);
		} else {
			skull.setRotation(face);
			skull.update();
		}

	}

	@SuppressWarnings("deprecation")
	private BlockFace getBlockFace(Sign sign) {
		if (sign.getType().equals(Material.WALL_SIGN)) {
			return BlockFace.SELF;
		}
		// The 16 standing-sign data values map clockwise to compass points, starting at SOUTH. For
		// example, 4 gives WEST and 8 gives NORTH. Wall signs and values outside this range give
		// SELF.
		switch (sign.getBlock().getData()) {
		case 0x0:
			return BlockFace.SOUTH;
		case 0x1:
			return BlockFace.SOUTH_SOUTH_WEST;
		case 0x2:
			return BlockFace.SOUTH_WEST;
		case 0x3:
			return BlockFace.WEST_SOUTH_WEST;
		case 0x4:
			return BlockFace.WEST;
		case 0x5:
			return BlockFace.WEST_NORTH_WEST;
		case 0x6:
			return BlockFace.NORTH_WEST;
		case 0x7:
			return BlockFace.NORTH_NORTH_WEST;
		case 0x8:
			return BlockFace.NORTH;
		case 0x9:
			return BlockFace.NORTH_NORTH_EAST;
		case 0xA:
			return BlockFace.NORTH_EAST;
		case 0xB:
			return BlockFace.EAST_NORTH_EAST;
		case 0xC:
			return BlockFace.EAST;
		case 0xD:
			return BlockFace.EAST_SOUTH_EAST;
		case 0xE:
			return BlockFace.SOUTH_EAST;
		case 0xF:
			return BlockFace.SOUTH_SOUTH_EAST;
		}
		return BlockFace.SELF;
	}

	public EnumDataPlayerField getStat() {
		return stat;
	}

	public void setStat(EnumDataPlayerField field) {
		this.stat = field;
	}

	public SwLocation getLocation() {
		return location;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void update() {
		Block b = location.getBlock();
		// A block that is neither a sign nor a skull leaves the display unchanged.
		if (!(b.getState() instanceof Sign) && !b.getType().equals(Material.SKULL)) {
			return;
		}
		// Every known data player is sorted by the stat's comparator each time the display
		// updates.
		List<DataPlayer> dp = ManagerUtils.getManager(PlayerManager.class).getDataPlayers().stream()
				.sorted(new DataPlayerComparator(stat)).collect(Collectors.toList());
		// With fewer ranked players than the position, nothing changes. Otherwise position 3 takes
		// index 2, the third in sorted order.
		if (dp.size() < this.position) {
			return;
		}
		last = dp.get(this.position - 1);
		updateDisplay();
	}

	private void updateDisplay() {
		this.location.getLocation();
		// Only a sign in sign mode or a skull in head mode is updated. A mismatch, such as a sign
		// in head mode, does nothing.
		if (this.location.getBlock().getState() instanceof Sign && !head) {
			Sign sign = (Sign) this.location.getBlock().getState();
			for (int i = 1; i < 5; i++) {
				sign.setLine(i - 1, replace(
						SendManager.getMessage("stats.sign." + i, Languages.getDefaultLanguage(), SkyWars.getInstance()),
						last));
			}
			sign.update(true);
		} else if (this.location.getBlock().getState() instanceof Skull && head) {
			Skull skull = (Skull) this.location.getBlock().getState();
			// The skull is left alone when it already shows this player, so the block is not
			// rewritten.
			if (skull.getOwner() != null && skull.getOwner().equals(last.getPlayerName())) {
				return;
			}
			skull.setOwner(last.getPlayerName());
			skull.setSkullType(SkullType.PLAYER);
			skull.update();
		}
	}

	/**
	 * Fills the four placeholders for the given player. The stat label comes from the
	 * default-language message "stats.stats." followed by the stat name.
	 */
	public String replace(String string, DataPlayer player) {
		return string.replace("{PLAYER}", player.getPlayerName())
				.replace("{VALUE}", String.valueOf(stat.getValue(player))).replace("{POSITION}", String.valueOf(position))
				.replace("{STAT}", SendManager.getMessage("stats.stats." + stat.name(), Languages.getDefaultLanguage(),
						SkyWars.getInstance()));
	}

	public boolean isHead() {
		return head;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(Serializers.getSerializer(SwLocation.class).serialize(location)).append(":").append(stat)
				.append(":").append(position).append(":").append(head);
		return builder.toString();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		StatSign statSign = (StatSign) o;
		// Identity is the location alone, so two signs on one block count as equal even when their
		// stat or position differs.
		return location.equals(statSign.location);
	}

	@Override
	public int hashCode() {
		return location.hashCode();
	}

}
