/*
 * Holds one voting category: its menu item and slot, its list of options, and a per-arena tally of
 * which players chose each option. addVote moves a player's single vote to the chosen option.
 * openInventory draws a template plus every option, marking the viewer's current pick. execute
 * runs the option with the most votes, announces it, and drops that arena's tally. Subclasses
 * supply the title, whether the main item shows, and which template to open. Two sections are
 * equal when their names match.
 */
package es.zalmetro.skywars.votes;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.SwEnchantment;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.resources.ItemBuilder;
import es.zalmetro.skywars.resources.multiinventory.MultiInventory;
import es.zalmetro.skywars.resources.multiinventory.PlayerMultiInventory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.lang.Validate;
import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;

public abstract class VoteSection {
	private String name;
	private String displayName;
	private boolean displayNameNode;
	private ItemStack mainItem;
	private ItemStack displayed;
	private int mainSlot;
	private List<VoteItem> items;
	/**
	 * Maps arena to option to voters; checkArena creates an arena's inner map on first use.
	 */
	private Map<Arena, Map<VoteItem, Set<SwPlayer>>> votes;

	public VoteSection(String name, String displayName, ItemStack mainItem, int mainSlot, List<VoteItem> items, boolean displayNameNode) {
		Validate.notNull(name, "Name can't be null!");
		this.name = name;
		this.displayName = displayName;
		this.mainItem = mainItem;
		this.mainSlot = mainSlot;
		this.items = items;
		this.displayNameNode = displayNameNode;
		this.votes = new HashMap<>();
	}

	public String getName() {
		return name;
	}
	
	public String getDisplayName() {
		return displayName;
	}

	public ItemStack getMainItem() {
		// Returns a clone, so callers that rename the item leave the stored one unchanged.
		return mainItem.clone();
	}

	public ItemStack getMainItem(SwPlayer player) {
		// With displayNameNode set, displayName is a message key resolved in the player's
		// language; otherwise it is literal text with & colour codes.
		return ItemBuilder.name(getMainItem(), isDisplayNameNode() ? SendManager.getMessage(displayName, player.getBukkitPlayer(), SkyWars.getInstance()) : ChatColor.translateAlternateColorCodes('&', displayName));
	}

	public int getMainSlot() {
		return mainSlot;
	}

	public List<VoteItem> getItems() {
		return new ArrayList<>(items);
	}

	public boolean isDisplayNameNode() {
		return displayNameNode;
	}

	public Map<Arena, Map<VoteItem, Set<SwPlayer>>> getVotes() {
		return votes;
	}

	public Map<VoteItem, Set<SwPlayer>> getVotes(Arena a) {
		checkArena(a);
		// Only the outer map is copied; the voter sets inside it are still the live ones.
		return new HashMap<>(votes.get(a));
	}

	public Integer getVotesAmount(Arena a, VoteItem item) {
		checkArena(a);
		return votes.get(a).containsKey(item) ? votes.get(a).get(item).size() : 0;
	}

	public Set<SwPlayer> getVotes(Arena a, VoteItem item) {
		checkArena(a);
		return votes.get(a).containsKey(item) ? new HashSet<>(votes.get(a).get(item)) : new HashSet<>();
	}

	public void addVote(Arena a, VoteItem item, SwPlayer player) {
		checkArena(a);
		// Votes for options that are not in this section's list are ignored.
		if(!items.contains(item)) return;
		// The player is removed from every option first, so each player holds at most one vote per
		// arena; emptied sets stay in the map.
		votes.get(a).entrySet().stream().filter(entry -> entry.getValue().contains(player)).forEach(entry -> entry.getValue().remove(player));
		Set<SwPlayer> set = votes.get(a).containsKey(item) ? votes.get(a).get(item) : new HashSet<>();
		set.add(player);
		// put stores a newly created set; for an existing set it just puts the same set back.
		votes.get(a).put(item, set);
	}
	
	public void setDisplayName(String name) {
		this.displayName = name;
	}

	public void setMainItem(ItemStack item) {
		this.mainItem = item;
	}

	public void setMainSlot(int slot) {
		this.mainSlot = slot;
	}

	public void setDisplayNameNode(boolean value) {
		this.displayNameNode = value;
	}

	public void setItems(List<VoteItem> items) {
		this.items = items;
	}

	public void addItem(VoteItem item) {
		this.items.add(item);
	}

	public void removeItem(VoteItem item) {
		this.items.remove(item);
	}

	public void clearItems() {
		this.items.clear();
	}

	public VoteItem getVoteItemBySlot(int slot) {
		// When several options share a slot, any one of them may be returned; none gives null.
		Optional<VoteItem> op = items.stream().filter(item -> item.getSlot() == slot).findAny();
		return op.isPresent() ? op.get() : null;
	}

	public abstract String getDisplayName(SwPlayer p);

	public abstract boolean showMainItem(SwPlayer p);

	public abstract void openInventory(SwPlayer p);

	protected void openInventory(SwPlayer p, MultiInventory inv) {
		PlayerMultiInventory pMulti = new PlayerMultiInventory(getDisplayName(p), inv.getRows(), inv.getInventories().size(), p.getBukkitPlayer(), "VoteSectionInventory");
		// Template items go in first, so an option placed on the same slot replaces them.
		inv.getContentsMap().entrySet().forEach(entry -> pMulti.setItem(entry.getKey(), entry.getValue()));
		Map<VoteItem, Set<SwPlayer>> votes = getVotes(p.getArena());
		getItems().forEach(item -> {
			ItemStack it = item.getItemStack(p);
			// The viewer's own pick is marked with an enchantment glow and a selected lore line.
			if(votes.containsKey(item) && votes.get(item).contains(p)) {
				it.addEnchantment(new SwEnchantment(), 0);
				ItemBuilder.lore(it, SendManager.getMessage("votes.general.selected", p.getBukkitPlayer(), SkyWars.getInstance()));
			}
			pMulti.setItem(item.getSlot(), it);
		});
		pMulti.openFirst();
	}

	private void checkArena(Arena a) {
		if(!votes.containsKey(a)) votes.put(a, new HashMap<>());
	}

	@Override
    public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		VoteSection other = (VoteSection) o;
		return name.equals(other.name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	public void execute(Arena a) {
		// Nothing happens for an arena that never had a vote call.
		if(!votes.containsKey(a)) return;
		List<VoteItem> biggest = new ArrayList<>();
		int size = 0;
		// Collects every option tied for the highest count. Example: A=3, B=3, C=1 gives [A, B].
		// If every stored set is empty, all of them stay tied at 0 and remain candidates.
		for(Map.Entry<VoteItem, Set<SwPlayer>> entry : votes.get(a).entrySet()) {
			int curSize = entry.getValue().size();
			if(curSize > size) {
				biggest.clear();
				size = curSize;
			}
			if(curSize == size) biggest.add(entry.getKey());
		}
		// The tally is dropped before the winner runs, and also when nobody won, so the arena's
		// next round starts empty.
		votes.remove(a);
		if(biggest.isEmpty()) return;
		// Shuffling picks the tie winner at random.
		Collections.shuffle(biggest);
		VoteItem voteItem = biggest.get(0);
		voteItem.run(a);
		a.getPlayers().forEach(p -> SendManager.sendMessage("votes.general.activated", p.getBukkitPlayer(), SkyWars.getInstance(), voteItem.getDisplayName(p), getDisplayName(p)));
	}
}
