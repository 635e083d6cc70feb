package es.zalmetro.skywars.listeners;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.managers.SoundManager;
import es.zalmetro.skywars.managers.VoteManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.resources.multiinventory.MultiInventoryClickEvent;
import es.zalmetro.skywars.utils.ManagerUtils;
import es.zalmetro.skywars.votes.VoteItem;
import es.zalmetro.skywars.votes.VoteSection;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Clicks in the vote menus. In the main menu ("VoteInventory", opened by VoteManager) a click on a
 * section's item opens that section; in a section's menu ("VoteSectionInventory", opened by
 * VoteSection) a click on an option votes for it and redraws the menu so the choice glows.
 */
public class PlayerVoteInventoryListener implements Listener {

	@EventHandler
	public void mainClick(MultiInventoryClickEvent e) {
		if (!e.getMultiInventory().getId().equals("VoteInventory")) return;
		// Nothing in the vote menus can be taken.
		e.setCancelled(true);
		SwPlayer player = ManagerUtils.getManager(PlayerManager.class).getPlayer(e.getPlayer());
		if (player == null || !canVote(player)) {
			e.getPlayer().closeInventory();
			return;
		}
		VoteSection section = ManagerUtils.getManager(VoteManager.class).getDisplayedSectionBySlot(e.getMultiSlot());
		if (section == null) return;
		// The section menu's clicks find their section through this.
		player.setLastVoteSection(section);
		SoundManager.playSound("votes.openSection", e.getPlayer());
		section.openInventory(player);
	}

	@EventHandler
	public void sectionClick(MultiInventoryClickEvent e) {
		if (!e.getMultiInventory().getId().equals("VoteSectionInventory")) return;
		e.setCancelled(true);
		Player p = e.getPlayer();
		SwPlayer player = ManagerUtils.getManager(PlayerManager.class).getPlayer(p);
		if (player == null || !canVote(player)) {
			p.closeInventory();
			return;
		}
		VoteSection section = player.getLastVoteSection();
		if (section == null) {
			p.closeInventory();
			return;
		}
		VoteItem item = section.getVoteItemBySlot(e.getMultiSlot());
		if (item == null) return;
		if (item.getPermission() != null && !p.hasPermission(item.getPermission())) {
			SendManager.sendMessage("votes.general.noPerm", p, SkyWars.getInstance());
			SoundManager.playSound("votes.noPerm", p);
			return;
		}
		Arena arena = player.getArena();
		// addVote drops the player's earlier vote in this section first.
		section.addVote(arena, item, player);
		SendManager.sendMessage("votes.general.voted", p, SkyWars.getInstance(), item.getDisplayName(player), section.getDisplayName(player));
		SoundManager.playSound("votes.vote", p);
		section.openInventory(player);
	}

	/**
	 * Votes are counted when the game starts, so they are taken only before that: in the lobby,
	 * while starting and in the cells. Spectators do not vote.
	 */
	private boolean canVote(SwPlayer player) {
		if (!player.isInArena() || player.isDead()) return false;
		EnumArenaStatus status = player.getArena().getStatus();
		return status == EnumArenaStatus.lobby || status == EnumArenaStatus.starting || status == EnumArenaStatus.cells;
	}
}
