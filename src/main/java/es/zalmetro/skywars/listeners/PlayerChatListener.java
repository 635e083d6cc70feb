/*
 * Chooses who hears each chat message and in what format, on game servers without the DeluxeChat
 * hook. Players with global chat keep the server's default handling. For everyone else the
 * recipients are cleared and rebuilt: players outside arenas talk only among themselves, and
 * inside an arena the status decides, with cells and ingame split into spectator, solo, shout and
 * team chat. getFormat turns a language message into the event's format string, filling in arena,
 * team, stats, coins and the Vault prefix and suffix.
 */
package es.zalmetro.skywars.listeners;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.BooleanCache;
import es.zalmetro.skywars.cache.StringCache;
import es.zalmetro.skywars.hooks.VaultHook;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.utils.HookUtils;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class PlayerChatListener implements Listener {

	@EventHandler
	public void chat(AsyncPlayerChatEvent event) {
		if(!SkyWars.isGame()) {
			return;
		}
		if(HookUtils.isHookLoaded("DeluxeChat")) {
			return;
		}
		PlayerManager manager = ManagerUtils.getManager(PlayerManager.class);
		SwPlayer player = manager.getPlayer(event.getPlayer());
		if(player.isGlobalChat()) {
			return;
		}
		// Recipients start empty; each branch below adds exactly who may read the message.
		event.getRecipients().clear();
		if(!player.isInArena()) {
			Set<Player> players = new HashSet<>();
			for(SwPlayer all : manager.getPlayers()) {
				if(all.isInArena()) {
					continue;
				}
				players.add(all.getBukkitPlayer());
			}
			event.getRecipients().addAll(players);
			return;
		}
		Arena arena = player.getArena();
		// Finishing, lobby and any other status all send to the whole arena in the "normal"
		// format.
		switch(arena.getStatus()) {
		
		case cells: case ingame:
			event.getRecipients().addAll(getIngameChatListener(player, event));
			break;
		case finishing:
			event.getRecipients().addAll(getArenaPlayers(player));
			event.setFormat(getFormat(player, "normal"));
			break;
		case lobby:
			event.getRecipients().addAll(getArenaPlayers(player));
			event.setFormat(getFormat(player, "normal"));
			break;
		default:
			event.getRecipients().addAll(getArenaPlayers(player));
			event.setFormat(getFormat(player, "normal"));
			break;
		}
	}
	
	/**
	 * Dead players use the "spect" format and reach the whole arena only if spectator chat is
	 * enabled; otherwise only other dead players hear them. Alive players in solo arenas reach
	 * everyone. In team arenas, a message starting with the global chat symbol is a shout to the
	 * arena, with the symbol removed once. The symbol is quoted, so for example "!" or "." is
	 * matched literally. Anything else goes to the team's living members. Global-chat players are
	 * added in every case.
	 */
	private Set<Player> getIngameChatListener(SwPlayer player, AsyncPlayerChatEvent event){
		Set<Player> players = new HashSet<Player>();
		if(player.isDead()) {
			event.setFormat(getFormat(player, "spect"));
			if(CacheUtils.getCache(BooleanCache.class).spectChat()) {
				players.addAll(getArenaPlayers(player));
			}else {
				for(SwPlayer a : player.getArena().getPlayers()) {
					if(!a.isDead()) continue;
					players.add(a.getBukkitPlayer());
				}
			}
		}else {
			if(player.getArena().getMaxPlayersPerTeam() == 1) {
				event.setFormat(getFormat(player, "solo"));
				players.addAll(getArenaPlayers(player));
			}else {
				String symbol = CacheUtils.getCache(StringCache.class).getGlobalChatSymbol();
				if(event.getMessage().startsWith(symbol)) {
					event.setFormat(getFormat(player, "shout"));
					event.setMessage(event.getMessage().replaceFirst(Pattern.quote(symbol), ""));
					players.addAll(getArenaPlayers(player));
				}else {
					event.setFormat(getFormat(player, "team"));
					for(SwPlayer a : player.getTeam().getAlivePlayers()) {
						players.add(a.getBukkitPlayer());
					}
				}
			}
		}
		players.addAll(getGlobalChatPlayers());
		return players;
	}
	
	private Set<Player> getArenaPlayers(SwPlayer player){
		Set<Player> players = new HashSet<>();
		for(SwPlayer a : player.getArena().getPlayers()) {
			players.add(a.getBukkitPlayer());
		}
		return players;
	}
	
	public static Set<Player> getGlobalChatPlayers(){
		Set<Player> players = new HashSet<>();
		for(SwPlayer a : ManagerUtils.getManager(PlayerManager.class).getPlayers()) {
			if(!a.isGlobalChat()) continue;
			players.add(a.getBukkitPlayer());
		}
		return players;
	}
	
	private String getFormat(SwPlayer player, String type) {
		VaultHook vault;
		if(HookUtils.isHookLoaded("Vault")) {
			vault = (VaultHook) HookUtils.getHook("Vault");
		}else {
			vault = null;
		}
		// With no Vault hook, or no permission or chat provider, prefix and suffix stay as
		// {PEXPREFIX} and {PEXSUFFIX}. The final replaces then put those tokens back unchanged.
		String prefix = vault == null || vault.getPermission() == null || vault.getChat() == null ? "{PEXPREFIX}" : vault.getChat().getGroupPrefix(player.getBukkitPlayer().getWorld(), vault.getPermission().getPrimaryGroup(player.getBukkitPlayer()));
		String suffix = prefix.equals("{PEXPREFIX}") ? "{PEXSUFFIX}" : vault.getChat().getGroupSuffix(player.getBukkitPlayer().getWorld(), vault.getPermission().getPrimaryGroup(player.getBukkitPlayer()));
		// {PLAYER} and {MESSAGE} become %1$s and %2$s because the event formats its string with
		// the player's display name first and the message second. Stats come from the lucky or
		// normal set to match the arena type, and & colour codes in the Vault prefix and suffix
		// are translated.
		return SendManager.getMessage("game.chatFormat." + type, player.getBukkitPlayer(), SkyWars.getInstance())
				.replace("{ARENA}", player.getArena().getName())
				.replace("{PLAYER}", "%1$s")
				.replace("{MESSAGE}", "%2$s")
				.replace("{WINS}", String.valueOf(player.getArena().isLucky() ? player.getLastDataPlayer().getLuckyWins() : player.getLastDataPlayer().getNormalWins()))
				.replace("{KILLS}", String.valueOf(player.getArena().isLucky() ? player.getLastDataPlayer().getLuckyKills() : player.getLastDataPlayer().getNormalKills()))
				.replace("{PLAYED}", String.valueOf(player.getArena().isLucky() ? player.getLastDataPlayer().getLuckyPlayed() : player.getLastDataPlayer().getNormalPlayed()))
				.replace("{DEATHS}", String.valueOf(player.getArena().isLucky() ? player.getLastDataPlayer().getLuckyDeaths() : player.getLastDataPlayer().getNormalDeaths()))
				.replace("{ASSISTS}", String.valueOf(player.getArena().isLucky() ? player.getLastDataPlayer().getLuckyAssists() : player.getLastDataPlayer().getNormalAssists()))
				.replace("{TEAM}", player.isInTeam() ? player.getTeam().getColorDisplayName() : "")
				.replace("178548", String.valueOf(player.isInTeam()))
				.replace("{COINS}", String.valueOf(player.getDataCoins()))
				.replace("{PEXPREFIX}", ChatColor.translateAlternateColorCodes('&', prefix))
				.replace("{PEXSUFFIX}", ChatColor.translateAlternateColorCodes('&', suffix));
	}
	
}
