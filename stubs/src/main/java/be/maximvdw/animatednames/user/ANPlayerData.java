package be.maximvdw.animatednames.user;

import org.bukkit.entity.Player;

/** Stand-in for AnimatedNames' per-player data: whether the player's name is animated. */
public class ANPlayerData {

	private final Player player;
	private final String name;
	private boolean toggled = true;

	public ANPlayerData(Player player) {
		this.player = player;
		this.name = player.getDisplayName();
	}

	public boolean isToggled() {
		return toggled;
	}

	/** Turning the animation off gives the player the display name they had before it. */
	public void setToggled(boolean toggled) {
		if (this.toggled && !toggled) player.setDisplayName(name);
		this.toggled = toggled;
	}
}
