/*
 * Connects SkyWars to DeluxeChat in two ways: a placeholder hook that answers per-player stats,
 * selections, team and arena names, and a chat listener that picks the format and the recipients
 * for each message. load reads six format identifiers from StringCache, registers the placeholder
 * hook, and registers the listener only on its first call. unload only clears the loaded flag, so
 * the listener stays registered but ignores events. Players outside arenas chat only with each
 * other. Inside an arena, the format and the recipients depend on arena status, whether the sender
 * is dead and the team size, and players with global chat also hear in-game chat.
 */
package es.zalmetro.skywars.hooks;

import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.BooleanCache;
import es.zalmetro.skywars.cache.StringCache;
import es.zalmetro.skywars.managers.ArrowParticleManager;
import es.zalmetro.skywars.managers.CellTypeManager;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.objects.Arena;
import es.zalmetro.skywars.objects.ArrowParticle;
import es.zalmetro.skywars.objects.SwCellType;
import es.zalmetro.skywars.objects.SwPlayer;
import es.zalmetro.skywars.objects.SwTeam;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.utils.ManagerUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import me.clip.deluxechat.DeluxeChat;
import me.clip.deluxechat.events.DeluxeChatEvent;
import me.clip.deluxechat.objects.DeluxeFormat;
import me.clip.deluxechat.placeholders.DeluxePlaceholderHook;
import me.clip.deluxechat.placeholders.PlaceholderHandler;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class DeluxeChatHook implements Hook, Listener{

    
    private boolean loaded = false;
    /**
     * Keeps the listener from being registered again when load runs after an unload.
     */
    private boolean first = true;
    
    // Chat formats
    private String lobby;
    /**
     * The format fields hold identifiers that getFormatByName matches against DeluxeChat's
     * formats, not the format text itself.
     */
    private String global;
    private String team;
    private String finish;
    private String spec;
    private String solo;
        
    @Override
    public void load() {
        // The placeholder hook is registered on every load. It is unregistered only in
        // onMultiSkyWarsDisable, not in unload.
        PlaceholderHandler.registerPlaceholderHook(SkyWars.getInstance(), new DeluxePlaceholderHook() {
            @Override
            public String onPlaceholderRequest(Player player, String string) {
                return getPlaceHolder(player, string);
            }
        });
        final StringCache cache = CacheUtils.getCache(StringCache.class);
        this.lobby  = cache.getDeluxeChatFormat("lobbyFormat");
        this.global = cache.getDeluxeChatFormat("globalFormat");
        this.team   = cache.getDeluxeChatFormat("teamFormat");
        this.finish = cache.getDeluxeChatFormat("finishFormat");
        this.spec   = cache.getDeluxeChatFormat("spectatorFormat");
        this.solo   = cache.getDeluxeChatFormat("soloFormat");
        
        // Bukkit would register the same listener a second time, so later loads reuse the one
        // registered here and rely on the loaded flag to gate it.
        if(this.first){
            Bukkit.getPluginManager().registerEvents(this, SkyWars.getInstance());
        }
        this.loaded = true;
        this.first = false;
    }

    @Override
    public void unload() {
        this.loaded = false;
    }

    @Override
    public void onMultiSkyWarsDisable() {
        PlaceholderHandler.unregisterPlaceholderHook(SkyWars.getInstance());
        
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    
    /**
     * Returns a new instance built from the first format whose identifier equals the name exactly.
     * If nothing matches, it falls back to the format that DeluxeChat.getFormats maps to key 0.
     */
    private DeluxeFormat getFormatByName(final String name){
        for(DeluxeFormat format : DeluxeChat.getFormats().values()){
            if(format.getIdentifier().equals(name)){
                return DeluxeFormat.newInstance(format);
            }
        }
        return DeluxeFormat.newInstance(DeluxeChat.getFormats().get(0));
    }
    
    @EventHandler
    public void chat(DeluxeChatEvent event){
        // While the hook is unloaded, the event keeps DeluxeChat's own format and recipients.
        if(!this.loaded){
            return;
        }
        final PlayerManager manager = ManagerUtils.getManager(PlayerManager.class);
        final SwPlayer player =  manager.getPlayer(event.getPlayer());
        // A sender in global chat mode is left entirely to DeluxeChat's default handling.
        if(player.isGlobalChat()){//Global chat
            return;
        }
        // Lobby chat keeps the default format and reaches every tracked player who is not in an
        // arena, which includes the sender.
        if(!player.isInArena()) {
            //Lobby chat
            final Set<Player> set = new HashSet<>();
            for(SwPlayer lobbyPlayer : manager.getPlayers()){
                if(!lobbyPlayer.isInArena()){
                    set.add(lobbyPlayer.getBukkitPlayer());
                }
            }
            event.setRecipients(set);
            return;
        }
        final Arena arena = player.getArena();
        
        // Lobby and starting use the lobby format, and finishing uses the finish format, each sent
        // to the whole arena. Cells and ingame delegate to getIngameChatListener, which also sets
        // the format. Any other status keeps the default format but limits recipients to the
        // arena.
        switch(arena.getStatus()){
            case lobby:
            case starting:
                event.setDeluxeFormat(getFormatByName(this.lobby));
                event.setRecipients(getArenaPlayers(player));
                break;
            case cells:
            case ingame:
                event.setRecipients(getIngameChatListener(player, event));
                break;
            case finishing:
                event.setDeluxeFormat(getFormatByName(this.finish));
                event.setRecipients(getArenaPlayers(player));
                break;
            default:
                event.setRecipients(getArenaPlayers(player));
                break;
        }
    }
    
    /**
     * Collects every arena player, the sender included, as Bukkit players.
     */
    private Set<Player> getArenaPlayers(final SwPlayer player){
        final Set<Player> set = new HashSet<>();
        for(SwPlayer arenaPlayer : player.getArena().getPlayers()){
            set.add(arenaPlayer.getBukkitPlayer());
        }
        return set;
    }
    
    /**
     * Sets the format on the event as a side effect and returns the recipients. A dead sender uses
     * the spectator format and reaches the whole arena if spectChat is on, otherwise only dead
     * players. An alive sender in a solo arena uses the solo format and reaches everyone. In team
     * arenas, the message goes to the team unless it starts with the global symbol.
     */
    private Set<Player> getIngameChatListener(final SwPlayer player, DeluxeChatEvent event){
        final Set<Player> set = new HashSet<>();
        if(player.isDead()){
            event.setDeluxeFormat(getFormatByName(this.spec));
            if(CacheUtils.getCache(BooleanCache.class).spectChat()){
                for(final SwPlayer p :player.getArena().getPlayers()){
                    set.add(p.getBukkitPlayer());
                }
            } else {
                for(final SwPlayer p : player.getArena().getPlayers()){
                    if(p.isDead()) set.add(p.getBukkitPlayer());
                }
            }
        } else {
            final String symbol = CacheUtils.getCache(StringCache.class).getGlobalChatSymbol();
            if(player.getArena().getMaxPlayersPerTeam() == 1){
                event.setDeluxeFormat(getFormatByName(this.solo));
                for(SwPlayer arenaPlayer : player.getArena().getPlayers()){
                    set.add(arenaPlayer.getBukkitPlayer());
                }
            } else {
                // If the symbol is "!", "!hi" goes to the whole arena as "hi". The message starts
                // with the symbol, so replaceFirst removes exactly that prefix, and Pattern.quote
                // makes regex characters in the symbol literal.
                if(event.getChatMessage().startsWith(symbol)){
                    event.setDeluxeFormat(getFormatByName(this.global));
                    event.setChatMessage(event.getChatMessage().replaceFirst(Pattern.quote(symbol), ""));
                    for(SwPlayer arenaPlayer : player.getArena().getPlayers()){
                        set.add(arenaPlayer.getBukkitPlayer());
                    }
                } else {
                    event.setDeluxeFormat(getFormatByName(this.team));
                    final SwTeam swTeam = player.getTeam();
                    // Team chat reaches only the alive players of the sender's team.
                    for(SwPlayer teamMember : swTeam.getAlivePlayers()){
                        set.add(teamMember.getBukkitPlayer());
                    }
                }
            }
        }
        // Global-chat players are added to every in-game recipient set, and the HashSet drops any
        // duplicates.
        set.addAll(getGlobalChatPlayers());
        return set;
    }
    
    public static Set<Player> getGlobalChatPlayers(){
        final PlayerManager manager = ManagerUtils.getManager(PlayerManager.class);
        final Set<Player> set = new HashSet<>();
        for(SwPlayer player : manager.getPlayers()){
            if(player.isGlobalChat()){
                set.add(player.getBukkitPlayer());
            }
        }
        return set;
    }
    
    /**
     * Placeholder names are lowercased, so matching ignores case. The plain stat names wins,
     * kills, deaths, played and assists give lucky values inside a lucky arena and normal values
     * otherwise. For example, "WINS" in a lucky arena returns the lucky win count. Names prefixed
     * with l or n always read that mode's stats.
     */
    public static String getPlaceHolder(Player player, String placeHolder){
        final PlayerManager manager = ManagerUtils.getManager(PlayerManager.class);
        final SwPlayer sw = manager.getPlayer(player);
        switch(placeHolder.toLowerCase()){
            case "wins":
                if(!sw.isInArena()){
                    return String.valueOf(sw.getLastDataPlayer().getNormalWins());
                } else {
                    return String.valueOf(sw.getArena().isLucky()? sw.getLastDataPlayer().getLuckyWins() : sw.getLastDataPlayer().getNormalWins());
                }
            case "kills":
                if(!sw.isInArena()){
                    return String.valueOf(sw.getLastDataPlayer().getNormalKills());
                } else {
                    return String.valueOf(sw.getArena().isLucky()? sw.getLastDataPlayer().getLuckyKills() : sw.getLastDataPlayer().getNormalKills());
                }
            case "deaths":
                if(!sw.isInArena()){
                    return String.valueOf(sw.getLastDataPlayer().getNormalDeaths());
                } else {
                    return String.valueOf(sw.getArena().isLucky()? sw.getLastDataPlayer().getLuckyDeaths() : sw.getLastDataPlayer().getNormalDeaths());
                }
            case "played":
                if(!sw.isInArena()){
                    return String.valueOf(sw.getLastDataPlayer().getNormalPlayed());
                } else {
                    return String.valueOf(sw.getArena().isLucky()? sw.getLastDataPlayer().getLuckyPlayed() : sw.getLastDataPlayer().getNormalPlayed());
                }
            case "assists":
                if(!sw.isInArena()){
                    return String.valueOf(sw.getLastDataPlayer().getNormalAssists());
                } else {
                    return String.valueOf(sw.getArena().isLucky()? sw.getLastDataPlayer().getLuckyAssists() : sw.getLastDataPlayer().getNormalAssists());
                }
            case "lwins":
                return String.valueOf(sw.getLastDataPlayer().getLuckyWins());
            case "nwins":
                return String.valueOf(sw.getLastDataPlayer().getNormalWins());
            case "ldeaths":
                return String.valueOf(sw.getLastDataPlayer().getLuckyDeaths());
            case "ndeaths":
                return String.valueOf(sw.getLastDataPlayer().getNormalDeaths());
            case "lkills":
                return String.valueOf(sw.getLastDataPlayer().getLuckyKills());
            case "nkills":
                return String.valueOf(sw.getLastDataPlayer().getNormalKills());
            case "lplayed":
                return String.valueOf(sw.getLastDataPlayer().getLuckyPlayed());
            // "nplayer" is accepted as an alias of "nplayed".
            case "nplayer":
            case "nplayed":
                return String.valueOf(sw.getLastDataPlayer().getNormalPlayed());
            case "lassists":
                return String.valueOf(sw.getLastDataPlayer().getLuckyAssists());
            case "nassists":
                return String.valueOf(sw.getLastDataPlayer().getNormalAssists());
            case "shots":
                return String.valueOf(sw.getLastDataPlayer().getShots());
            case "successfulshots":
                return String.valueOf(sw.getLastDataPlayer().getSfShots());
            case "coins":
                return String.valueOf(sw.getDataCoins());
            case "lkit":
                return (sw.getSelectedLuckyKit() == null) ? "" : sw.getSelectedLuckyKit().getName();
            case "nkit":
                return (sw.getSelectedNormalKit() == null) ? "" : sw.getSelectedNormalKit().getName();
            case "cell":
                // A selection of -1 means no cell is chosen. An id the manager does not know also
                // yields an empty string.
                if(sw.getSelectedCell() == -1){
                    return "";
                } else {
                    final CellTypeManager cellTypeManager = ManagerUtils.getManager(CellTypeManager.class);
                    final SwCellType cellType = cellTypeManager.getCellById(sw.getSelectedCell());
                    return cellType != null ? cellType.getName() : "";
                }
            case "arrow":
                if(sw.getSelectedArrow() == -1){
                    return "";
                } else {
                    final ArrowParticleManager arrowParticleManager = ManagerUtils.getManager(ArrowParticleManager.class);
                    final ArrowParticle arrowParticle = arrowParticleManager.getById(sw.getSelectedArrow());
                    return arrowParticle != null ? arrowParticle.getName() : "";
                }
            case "team":
                if(sw.isInTeam()){
                    return sw.getTeam().getColorDisplayName();
                }
                return "";
            case "arena":
                if(sw.isInArena()){
                    return sw.getArena().getName();
                }
                return "";
            default:
                // Unknown placeholders return null rather than an empty string.
                return null;
        }
    }
}
