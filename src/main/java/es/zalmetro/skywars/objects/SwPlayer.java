/*
 * Holds one online player's SkyWars state: arena and team, per-session stat counters, owned and
 * selected kits, cells and arrows, coins, combat tracking and a private scoreboard. loadDataPlayer
 * fills owned items and selections from a DataPlayer record. saveDataPlayer adds the session
 * counters onto that record's totals, writes the selections back and zeroes the counters, so each
 * session is counted once. setLastDamager keeps the latest damager for 8 seconds and earlier ones
 * as assists for 10. Coin changes update the local fields at once and pass the message, Vault
 * transfer and scoreboard refresh to a new thread.
 */
package es.zalmetro.skywars.objects;

import es.zalmetro.languages.utils.SendManager;
import es.zalmetro.skywars.SkyWars;
import es.zalmetro.skywars.cache.BooleanCache;
import es.zalmetro.skywars.cache.IntegerCache;
import es.zalmetro.skywars.cache.ItemCache;
import es.zalmetro.skywars.cache.StringCache;
import es.zalmetro.skywars.enums.EnumArenaStatus;
import es.zalmetro.skywars.enums.EnumUpdateScoreboard;
import es.zalmetro.skywars.gameplay.Scoreboards;
import es.zalmetro.skywars.hooks.SkinsRestorerHook;
import es.zalmetro.skywars.hooks.VaultHook;
import es.zalmetro.skywars.managers.FileManager;
import es.zalmetro.skywars.managers.KitManager;
import es.zalmetro.skywars.managers.PlayerManager;
import es.zalmetro.skywars.resources.ConfigAccessor;
import es.zalmetro.skywars.resources.ParticleEffect;
import es.zalmetro.skywars.serializers.Serializer;
import es.zalmetro.skywars.serializers.Serializers;
import es.zalmetro.skywars.utils.CacheUtils;
import es.zalmetro.skywars.utils.HookUtils;
import es.zalmetro.skywars.utils.ListUtils;
import es.zalmetro.skywars.utils.ManagerUtils;
import es.zalmetro.skywars.utils.NumericUtils;
import es.zalmetro.skywars.votes.VoteSection;
import es.zalmetro.skywars.votes.sections.ChestTypeSection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class SwPlayer {

    //General
	private Player bukkitPlayer;
	/**
	 * Set from the constructor argument and by setDead.
	 */
	private boolean dead;
	
	//Game
	private boolean globalChat;
	private boolean invEdit;
	private Arena arena;
	private SwTeam team;
	private PlayerBackup playerBackup;
	private Inventory editKitInventory;
	/**
	 * Ticks of invincibility left; isInvincible is true while this is above 0.
	 */
	private int invincibleTicks;
	/**
	 * Ticks left on the leave countdown, or -1 when none runs; setLeavingArena and toggleLeave
	 * both use -1 as the off state.
	 */
	private int leaveTicks;
	/**
	 * Ticks of the special-item delay, set directly or from milliseconds through
	 * setSpecialItemDelayMillis.
	 */
	private int specialItemDelayTicks;
	/**
	 * The player who hit last; getLastDamager clears it once lastDamagerTicks is more than 8000 ms
	 * old.
	 */
	private SwPlayer lastDamager;
	private String killer;
	/**
	 * Holds System.currentTimeMillis() at the last setLastDamager call and is compared in
	 * milliseconds.
	 */
	private long lastDamagerTicks;
	/**
	 * Earlier damagers mapped to the millisecond time of their last hit; getAssists drops entries
	 * older than 10000 ms before returning them.
	 */
	private Map<SwPlayer, Long> assists;
	/**
	 * Slot number to item for the player's saved layout. The constructor loads it from the data
	 * file and setSaveItems rewrites it.
	 */
	private Map<Integer,ItemStack> saveItems;
	private Scoreboard scoreboard;
	/**
	 * The record last passed to loadDataPlayer or saveDataPlayer.
	 */
	private DataPlayer lastDataPlayer;
	private VoteSection lastVoteSection;
	private MultiInventoryEditor openedEditor;
	private boolean canHack;

    //Normal stats
	private int normalWins=0;
	private int normalPlayed=0;
	private int normalKills=0;
	private int normalDeaths=0;
	private int normalAssists=0;
    private int normalTeamWins=0;
    private int normalTeamPlayed=0;
    private int normalTeamKills=0;
    private int normalTeamDeaths=0;
    private int normalTeamAssists=0;

	
	//Normal kits
	private Set<SwKit> normalKits=new HashSet<SwKit>();
	private SwKit selectedNormalKit=null;
	
	//Lucky stats
	private int luckyWins=0;
	private int luckyPlayed=0;
	private int luckyKills=0;
	private int luckyDeaths=0;
    private int luckyAssists=0;
    private int luckyTeamWins=0;
    private int luckyTeamPlayed=0;
    private int luckyTeamKills=0;
    private int luckyTeamDeaths=0;
    private int luckyTeamAssists=0;

	//Lucky kits
	private Set<SwKit> luckyKits=new HashSet<SwKit>();
	private SwKit selectedLuckyKit=null;
	
	//Selected cell
	private int selectedCell=0;
	
	//Coins
	private int coins=0;
    /**
     * Three coin counters are kept. coins is the session change that is added to the stored total
     * on save. dataCoins is the stored balance plus the changes since. gameCoins sums only
     * positive gains. saveDataPlayer zeroes coins and gameCoins and sets dataCoins to the saved
     * value.
     */
    private int dataCoins=0;
    private int gameCoins=0;
	
	//Cells
	private Set<Integer> cells=new HashSet<Integer>();
	
	//Arrows
	private Set<Integer> arrows=new HashSet<Integer>();
	/**
	 * -1 means no arrow is selected; checkPermissions skips the check for -1 and falls back to -1
	 * when the permission is missing.
	 */
	private int selectedArrow=-1;

    //Shots
    private int shots=0;

	/**
	 * Added to the stored count and zeroed by saveDataPlayer, like shots.
	 */
	private int sfShots=0;

    private int deathSecond=0;

	/**
	 * The Bukkit player must be set before loadSaveItems, which reads the data file under its
	 * UUID, and before checkPermissions, which asks it for permissions. No DataPlayer is loaded
	 * yet at this point, so checkPermissions sees null kits, selected cell 0, arrow -1 and empty
	 * owned sets.
	 */
	public SwPlayer(Player player,boolean dead){
        this.bukkitPlayer = player;
        this.dead=dead;
        arena=null;
        team=null;
        playerBackup=null;
        invincibleTicks=0;
        specialItemDelayTicks=0;
        // -1 means no leave countdown is running.
        leaveTicks=-1;
        globalChat=false;
        lastDamager=null;
        lastDamagerTicks=0;
        assists=new HashMap<SwPlayer, Long>();
        editKitInventory=null;
        invEdit=false;
        loadSaveItems();
        createScoreboard();
        checkPermissions();
    }
	
	public String getName(){
		return this.bukkitPlayer.getName();
	}
	
	public UUID getUUID(){
		return this.bukkitPlayer.getUniqueId();
	}

    public Set<SwKit> getNormalKits() {
        // Returns a copy, so callers can iterate it while removeNormalKit changes the real set, as
        // checkPermissions does.
        return new HashSet<SwKit>(normalKits);
    }

    public Set<SwKit> getLuckyKits() {
        return new HashSet<SwKit>(luckyKits);
    }

    public void addNormalKit(SwKit swKit) {
        normalKits.add(swKit);
    }

    public void removeNormalKit(SwKit swKit) {
        normalKits.remove(swKit);
    }

    public void clearNormalKits() {
        normalKits.clear();
    }

    public void addLuckyKit(SwKit swKit) {
        luckyKits.add(swKit);
    }

    public void removeLuckyKit(SwKit swKit) {
        luckyKits.remove(swKit);
    }

    public void clearLuckyKits() {
        luckyKits.clear();
    }

	public Player getBukkitPlayer(){
		return this.bukkitPlayer;
	}

	public Location getBukkitLocation(){
		return this.bukkitPlayer.getLocation();
	}
	
	public boolean isDead(){
		return this.dead;
	}
	
	public void setDead(boolean dead){
		this.dead=dead;
	}
	
	public SwKit getSelectedNormalKit(){
		return this.selectedNormalKit;
	}

	public void setSelectedNormalKit(SwKit swKit){
		this.selectedNormalKit=swKit;
	}

	public SwKit getSelectedLuckyKit(){
		return this.selectedLuckyKit;
	}
	
	public Arena getArena(){
		return this.arena;
	}
	
	public boolean isInArena(){
		return this.arena!=null;
	}
	
	public void setArena(Arena arena){
		this.arena=arena;
	}
	
	public void teleport(SwLocation location){
		this.bukkitPlayer.teleport(location.getLocation());
	}
	
	public SwTeam getTeam(){
		return this.team;
	}

	public boolean isInTeam(){
		return this.team!=null;
	}
	
	public void setTeam(SwTeam swTeam){
		this.team=swTeam;
	}

	public boolean hasPlayerBackup(){
		return this.playerBackup!=null;
	}

	public PlayerBackup getPlayerBackup(){
		return this.playerBackup;
	}
	
	public void createPlayerBackup(){
		this.playerBackup=new PlayerBackup(this.bukkitPlayer);
	}
	
	public void removePlayerBackup(){
		this.playerBackup=null;
	}
	
	public void setSelectedLuckyKit(SwKit swKit){
		this.selectedLuckyKit=swKit;
	}
	
	public int getSelectedCell(){
		return this.selectedCell;
	}
	
	public void setSelectedCell(int selectedCell){
		this.selectedCell=selectedCell;
	}
	
	public int getNormalWins(){
		return this.normalWins;
	}
	
	public void setNormalWins(int normalWins){
		this.normalWins=normalWins;
	}

	public int getNormalPlayed(){
		return this.normalPlayed;
	}
	
	public void setNormalPlayed(int normalPlayed){
		this.normalPlayed=normalPlayed;
	}

	public int getNormalKills(){
		return this.normalKills;
	}
	
	public void setNormalKills(int normalKills){
		this.normalKills=normalKills;
	}

	public int getNormalDeaths(){
		return this.normalDeaths;
	}
	
	public void setNormalDeaths(int normalDeaths){
		this.normalDeaths=normalDeaths;
	}

	public int getLuckyWins(){
		return this.luckyWins;
	}
	
	public void setLuckyWins(int luckyWins){
		this.luckyWins=luckyWins;
	}
	
	public int getLuckyPlayed(){
		return this.luckyPlayed;
	}
	
	public void setLuckyPlayed(int luckyPlayed){
		this.luckyPlayed=luckyPlayed;
	}
	
	public int getLuckyKills(){
		return this.luckyKills;
	}
	
	public void setLuckyKills(int luckyKills){
		this.luckyKills=luckyKills;
	}
	
	public int getLuckyDeaths(){
		return this.luckyDeaths;
	}
	
	public void setLuckyDeaths(int luckyDeaths){
		this.luckyDeaths=luckyDeaths;
	}

	public void addCell(int cell){
		this.cells.add(cell);
	}

	public void removeCell(int cell){
		this.cells.remove(cell);
	}
	
	public Set<Integer> getCells(){
		// A copy, so cells can be removed while the result is iterated.
		return new HashSet<Integer>(cells);
	}
	
	public void clearCells(){
		this.cells.clear();
	}
	
	public int getCoins(){
		return this.coins;
	}
	
	public void setCoins(int coins){
		this.coins=coins;
	}
	
	public int getNormalAssists() {
		return normalAssists;
	}

	public void setNormalAssists(int normalAssists) {
		this.normalAssists = normalAssists;
	}

	public int getLuckyAssists() {
		return luckyAssists;
	}

	public void setLuckyAssists(int luckyAssists) {
		this.luckyAssists = luckyAssists;
	}

	public int getLuckyTeamAssists() {
		return luckyTeamAssists;
	}

	public void setLuckyTeamAssists(int luckyTeamAssists) {
		this.luckyTeamAssists = luckyTeamAssists;
	}

	public int getLuckyTeamDeaths() {
		return luckyTeamDeaths;
	}

	public void setLuckyTeamDeaths(int luckyTeamDeaths) {
		this.luckyTeamDeaths = luckyTeamDeaths;
	}

	public int getLuckyTeamKills() {
		return luckyTeamKills;
	}

	public void setLuckyTeamKills(int luckyTeamKills) {
		this.luckyTeamKills = luckyTeamKills;
	}

	public int getLuckyTeamPlayed() {
		return luckyTeamPlayed;
	}

	public void setLuckyTeamPlayed(int luckyTeamPlayed) {
		this.luckyTeamPlayed = luckyTeamPlayed;
	}

	public int getLuckyTeamWins() {
		return luckyTeamWins;
	}

	public void setLuckyTeamWins(int luckyTeamWins) {
		this.luckyTeamWins = luckyTeamWins;
	}

	public int getNormalTeamAssists() {
		return normalTeamAssists;
	}

	public void setNormalTeamAssists(int normalTeamAssists) {
		this.normalTeamAssists = normalTeamAssists;
	}

	public int getNormalTeamDeaths() {
		return normalTeamDeaths;
	}

	public void setNormalTeamDeaths(int normalTeamDeaths) {
		this.normalTeamDeaths = normalTeamDeaths;
	}

	public int getNormalTeamKills() {
		return normalTeamKills;
	}

	public void setNormalTeamKills(int normalTeamKills) {
		this.normalTeamKills = normalTeamKills;
	}

	/** The kills of this game, in a solo or team arena, normal or lucky. */
	public int getGameKills() {
		// All four counters are session values that saveDataPlayer zeroes, so the sum covers kills
		// since the last save.
		return normalKills + normalTeamKills + luckyKills + luckyTeamKills;
	}

	public int getNormalTeamPlayed() {
		return normalTeamPlayed;
	}

	public void setNormalTeamPlayed(int normalTeamPlayed) {
		this.normalTeamPlayed = normalTeamPlayed;
	}

	public int getNormalTeamWins() {
		return normalTeamWins;
	}

	public void setNormalTeamWins(int normalTeamWins) {
		this.normalTeamWins = normalTeamWins;
	}

	public int getInvincibleTicks(){
		return this.invincibleTicks;
	}
	
	public void setInvincibleTicks(int ticks){
		this.invincibleTicks=ticks;
	}
	
	/**
	 * Invincibility given in milliseconds, kept in ticks of 50 ms (PlayerTask counts them down
	 * once per tick), rounded up: 4000 gives 80 ticks, 0 ends it.
	 */
	public void setInvincibleMillis(int millis){
		this.invincibleTicks=millis<=0?0:(millis+49)/50;
	}

	public boolean isInvincible(){
		return this.invincibleTicks>0;
	}
	
	public SwLocation getLocation(){
		return new SwLocation(this.bukkitPlayer.getLocation());
	}

	public boolean isInvEdit() {
		return invEdit;
	}

	public void setInvEdit(boolean invEdit) {
		this.invEdit = invEdit;
	}

	public boolean hasEditKitInventory() {
		return editKitInventory!=null;
	}

	public Map<Integer, ItemStack> getSaveItems() {
		// Returns a copy of the slot map; setSaveItems is the way to change the stored layout.
		return new HashMap<Integer, ItemStack>(saveItems);
	}

	public void removeEditKitInventory() {
		this.editKitInventory=null;
	}

	public Inventory getEditKitInventory() {
		return editKitInventory;
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public int getSfShots() {
		return sfShots;
	}

	public void setSfShots(int sfShots) {
		this.sfShots = sfShots;
	}

	public int getShots() {
		return shots;
	}

	public void setShots(int shots) {
		this.shots = shots;
	}

	public String getKiller() {
		return killer;
	}

	public void setKiller(String killer) {
		this.killer = killer;
	}

	public int getGameCoins() {
		return gameCoins;
	}

	public int getDeathSecond() {
		return deathSecond;
	}

	public void setDeathSecond(int deathSecond) {
		this.deathSecond = deathSecond;
	}

	public int getSelectedArrow() {
		return selectedArrow;
	}

	public void setSelectedArrow(int selectedArrow) {
		this.selectedArrow = selectedArrow;
	}

	public Set<Integer> getArrows() {
		return new HashSet<Integer>(arrows);
	}

	/**
	 * Keeps the given set itself rather than a copy.
	 */
	public void setArrows(Set<Integer> arrows) {
		this.arrows = arrows;
	}

	public void addArrow(Integer arrow) {
		this.arrows.add(arrow);
	}

	public void removeArrow(Integer arrow) {
		this.arrows.remove(arrow);
	}

	public void clearArrows() {
		this.arrows.clear();
	}

	public int getSpecialItemDelayTicks() {
		return specialItemDelayTicks;
	}

	public void setSpecialItemDelayTicks(int specialItemDelayTicks) {
		this.specialItemDelayTicks = specialItemDelayTicks;
	}

	/**
	 * Special-item delay given in milliseconds, kept in ticks of 50 ms, rounded up; 0 clears it.
	 */
	public void setSpecialItemDelayMillis(int millis) {
		this.specialItemDelayTicks = millis<=0?0:(millis+49)/50;
	}

	public boolean canUseSpecialItem() {
		return specialItemDelayTicks!=0;
	}

	public VoteSection getLastVoteSection() {
		return lastVoteSection;
	}

	public void setLastVoteSection(VoteSection lastVoteSection) {
		this.lastVoteSection = lastVoteSection;
	}

	public MultiInventoryEditor getOpenedEditor() {
		return openedEditor;
	}

	public void setOpenedEditor(MultiInventoryEditor openedEditor) {
		this.openedEditor = openedEditor;
	}

	public int getDataCoins() {
		// With Vault loaded, the balance comes from its economy and is cast to int, so fractions
		// are cut off (12.9 becomes 12). Any exception from the hook, including a missing economy,
		// falls back to dataCoins.
		if(HookUtils.isHookLoaded("Vault")){
			try {
				return (int)((VaultHook)HookUtils.getHook("Vault")).getEconomy().getBalance(this.bukkitPlayer);
			}catch(Exception e){
				return this.dataCoins;
			}

		}
		return this.dataCoins;
	}

	public DataPlayer getLastDataPlayer() {
		return lastDataPlayer;
	}

	/**
	 * The multiplier and the coins are worked out on the calling thread; the message, the Vault
	 * deposit or withdrawal and the scoreboard update run on a new thread. Multipliers are
	 * skipped when the player has the ".mult.dis" permission. Otherwise the search runs from 1000
	 * down in steps of 0.1, and the first ".mult.<value>" permission found wins. The value is the
	 * double's string form, so the first check is ".mult.1000.0". With no match the multiplier
	 * stays 1.
	 */
	public void addCoins(int amount, boolean multipliers){
			double mult=1;
            if(multipliers){
                if(!this.bukkitPlayer.hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix()+".mult.dis")){
                    // Counted in tenths, so the nodes read .mult.1000.0, .mult.999.9 ... .mult.0.1.
                    for(int tenths=10000;tenths>0;tenths--){
                        double i=tenths/10.0;
                        if(this.bukkitPlayer.hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix()+".mult."+i)){
                            mult = i;
                            break;
                        }
                    }
                }

            }


			// Example: amount 10 with a ".mult.1.5" node gives mult 1.5 and 15 coins. Amount 5
			// gives 7.5, which the int cast truncates to 7. In the worst case the loop above asks
			// for 10000 permissions.
			int finalAmount=(int)(amount*mult);

			// Negative amounts pass through. coins and dataCoins drop, while gameCoins only grows
			// for positive results. A result of zero changes nothing but still starts the thread.
			setCoins(getCoins()+finalAmount);

			if(finalAmount>0){
				this.gameCoins+=finalAmount;
			}

			this.dataCoins+=finalAmount;
		// A negative result is withdrawn as its absolute value, so -20 withdraws 20.
		new Thread(()->{
			if(finalAmount>0){
				SendManager.sendMessage("game.ingame.coins",this.bukkitPlayer,SkyWars.getInstance(),finalAmount);
			}
			if(HookUtils.isHookLoaded("Vault")){
				VaultHook hook=((VaultHook)HookUtils.getHook("Vault"));
                // A null economy ends the thread here, so the scoreboard update below is skipped
                // too.
                if(hook.getEconomy()==null){
                    return;
                }
				if(finalAmount>0) {
					hook.getEconomy().depositPlayer(this.bukkitPlayer, finalAmount);
				}
                if(finalAmount<0){
                    hook.getEconomy().withdrawPlayer(this.bukkitPlayer, -finalAmount);
                }
			}

			if(isInArena()) {
				Scoreboards.updatePlayer(this, EnumUpdateScoreboard.COINS);
			}
		}).start();

	}
	
	public void createEditKitInventory(SwKit swKit,boolean override){
		// A 36-slot inventory with no holder. The kit's map keys are used as slot numbers, so they
		// must be in 0 to 35. With override, the player's own inventory contents are replaced by
		// the same items.
		this.editKitInventory=Bukkit.createInventory(null,36);
		for(Entry<Integer,ItemStack> entry:swKit.getItems().entrySet()){
			this.editKitInventory.setItem(entry.getKey(), entry.getValue());
		}
		if(override){
			this.bukkitPlayer.getInventory().setContents(this.editKitInventory.getContents());
		}
	}
	
	public SwPlayer getLastDamager() {
		// The damager counts for 8000 ms after its last hit. Once read past that, it is cleared
		// for good, so later calls also return null.
		if(this.lastDamager!=null&&(System.currentTimeMillis()-this.lastDamagerTicks)>8000){
			this.lastDamager=null;
		}
		return this.lastDamager;
	}

	public void setLastDamager(SwPlayer lastDamager) {
		// The damager before this one becomes an assist, dated by its last hit.
		if(this.lastDamager!=null) {
			this.assists.put(this.lastDamager, this.lastDamagerTicks);
		}
		this.lastDamager = lastDamager;
		this.lastDamagerTicks = System.currentTimeMillis();

		// Example: A hits, then B hits, so A becomes an assist and B the last damager. When A hits
		// again, B moves to assists and A is taken out of them. One player is never both last
		// damager and assist, and a repeat hit by the same player does not make them an assist.
		this.assists.remove(lastDamager);
	}

	public Map<SwPlayer, Long> getAssists() {
		// Expired entries are pruned before copying, so callers only see hits from the last 10000
		// ms.
		recalculateAssists();
		return new HashMap<SwPlayer, Long>(assists);
	}

	private void recalculateAssists(){
		// Iterates a copy because entries are removed from the live map inside the loop.
		for(Entry<SwPlayer, Long> entry:new HashMap<SwPlayer, Long>(this.assists).entrySet()){
			if(System.currentTimeMillis()-entry.getValue()>10000){
				this.assists.remove(entry.getKey());
			}
		}
	}

	public void loadDataPlayer(DataPlayer dataPlayer){

		//Load coins
		this.dataCoins=dataPlayer.getCoins();

		//Load cells
		this.cells=new HashSet<Integer>();
		// The set is replaced, not merged. Parts are split on ";" and non-integer parts are
		// skipped, so "3;x;5" loads cells 3 and 5.
		for(String scell:Arrays.asList(dataPlayer.getCells().split(";"))){
			if(NumericUtils.isInteger(scell)){
				this.cells.add(Integer.parseInt(scell));
			}
		}

		//Load arrows
        this.arrows=new HashSet<Integer>();
		for(String sarrow:Arrays.asList(dataPlayer.getArrows().split(";"))){
			if(NumericUtils.isInteger(sarrow)){
				this.arrows.add(Integer.parseInt(sarrow));
			}
		}

		//Load kits
		KitManager kitManager=ManagerUtils.getManager(KitManager.class);
		// saveDataPlayer stores -1 for no selected kit, and that id is looked up here like any
		// other.
		this.selectedNormalKit=kitManager.getKitById(dataPlayer.getSelectedNormalKit());
		this.selectedLuckyKit=kitManager.getKitById(dataPlayer.getSelectedLuckyKit());
		this.luckyKits=kitManager.getKitsByStringIds(Arrays.asList(dataPlayer.getLuckyKits().split(";")));
        this.normalKits=kitManager.getKitsByStringIds(Arrays.asList(dataPlayer.getNormalKits().split(";")));

		this.selectedCell=dataPlayer.getSelectedCell();
		this.selectedArrow=dataPlayer.getSelectedArrow();
		// Global chat is stored as an int, with 1 meaning on.
		this.globalChat=dataPlayer.getGlobalChat()==1;
		this.lastDataPlayer=dataPlayer;

		if(isInArena()&&isInTeam()) {
			// Before the game starts, a solo arena rebuilds the player's cell with the loaded
			// selection. Running it as a task with delay 0 moves the work onto the server
			// thread at the next tick.
			if (this.team.getCellGenerator() != null && this.arena.getMaxPlayersPerTeam() == 1&&(this.arena.getStatus().equals(EnumArenaStatus.lobby)
					||this.arena.getStatus().equals(EnumArenaStatus.starting)||this.arena.getStatus().equals(EnumArenaStatus.cells))) {
				new BukkitRunnable() {
					@Override
					public void run() {
						getTeam().getCellGenerator().spawnPlayers();
					}
				}.runTaskLater(SkyWars.getInstance(),0);
			}
		}

		// dataCoins has just changed, so the coin line is refreshed while the player is in an
		// arena.
		if(isInArena()) {
			Scoreboards.updatePlayer(this, EnumUpdateScoreboard.COINS);
		}
	}

	public void saveDataPlayer(DataPlayer dataPlayer){

        // Counters are added onto the record's totals, not copied, and zeroed below, so a second
        // call without new play adds nothing. Example: a record of 10 kills plus 3 this session
        // gives 13, and the counter goes back to 0.
        dataPlayer.setNormalWins(dataPlayer.getNormalWins()+this.normalWins);
        dataPlayer.setNormalDeaths(dataPlayer.getNormalDeaths()+this.normalDeaths);
        dataPlayer.setNormalKills(dataPlayer.getNormalKills()+this.normalKills);
        dataPlayer.setNormalPlayed(dataPlayer.getNormalPlayed()+this.normalPlayed);
        dataPlayer.setNormalAssists(dataPlayer.getNormalAssists()+this.normalAssists);
        dataPlayer.setNormalTeamWins(dataPlayer.getNormalTeamWins()+this.normalTeamWins);
        dataPlayer.setNormalTeamDeaths(dataPlayer.getNormalTeamDeaths()+this.normalTeamDeaths);
        dataPlayer.setNormalTeamKills(dataPlayer.getNormalTeamKills()+this.normalTeamKills);
        dataPlayer.setNormalTeamPlayed(dataPlayer.getNormalTeamPlayed()+this.normalTeamPlayed);
        dataPlayer.setNormalTeamAssists(dataPlayer.getNormalTeamAssists()+this.normalTeamAssists);
        dataPlayer.setLuckyWins(dataPlayer.getLuckyWins()+this.luckyWins);
        dataPlayer.setLuckyDeaths(dataPlayer.getLuckyDeaths()+this.luckyDeaths);
        dataPlayer.setLuckyKills(dataPlayer.getLuckyKills()+this.luckyKills);
        dataPlayer.setLuckyPlayed(dataPlayer.getLuckyPlayed()+this.luckyPlayed);
        dataPlayer.setLuckyAssists(dataPlayer.getLuckyAssists()+this.luckyAssists);
        dataPlayer.setLuckyTeamWins(dataPlayer.getLuckyTeamWins()+this.luckyTeamWins);
        dataPlayer.setLuckyTeamDeaths(dataPlayer.getLuckyTeamDeaths()+this.luckyTeamDeaths);
        dataPlayer.setLuckyTeamKills(dataPlayer.getLuckyTeamKills()+this.luckyTeamKills);
        dataPlayer.setLuckyTeamPlayed(dataPlayer.getLuckyTeamPlayed()+this.luckyTeamPlayed);
        dataPlayer.setLuckyTeamAssists(dataPlayer.getLuckyTeamAssists()+this.luckyTeamAssists);
        dataPlayer.setSelectedCell(this.selectedCell);

		// With a Vault economy, the stored coins become its balance cast to int. Otherwise the
		// session change is added, so 100 stored plus 25 gives 125.
		dataPlayer.setCoins((int) (HookUtils.isHookLoaded("Vault") && ((VaultHook) HookUtils.getHook("Vault")).getEconomy() != null ? ((VaultHook) HookUtils.getHook("Vault")).getEconomy().getBalance(this.bukkitPlayer) : dataPlayer.getCoins() + this.coins));

		// A negative total is clamped: 10 stored with -30 session coins gives -20, which is saved
		// as 0.
		if(dataPlayer.getCoins()<0){
			dataPlayer.setCoins(0);
		}

		dataPlayer.setCells(ListUtils.serializeString(this.cells,";"));

        dataPlayer.setShots(dataPlayer.getShots()+this.shots);
        dataPlayer.setSfShots(dataPlayer.getSfShots()+this.sfShots);

		this.normalWins = 0;
		this.normalKills = 0;
        this.normalAssists = 0;
		this.normalDeaths = 0;
		this.normalPlayed = 0;
        this.normalTeamWins = 0;
        this.normalTeamKills = 0;
        this.normalTeamAssists = 0;
        this.normalTeamDeaths = 0;
        this.normalTeamPlayed = 0;
		this.luckyWins = 0;
		this.luckyKills = 0;
        this.luckyAssists = 0;
		this.luckyDeaths = 0;
		this.luckyPlayed = 0;
        this.luckyTeamWins = 0;
        this.luckyTeamKills = 0;
        this.luckyTeamAssists = 0;
        this.luckyTeamDeaths = 0;
        this.luckyTeamPlayed = 0;
		this.shots = 0;
		this.sfShots = 0;
		this.coins = 0;
		this.gameCoins = 0;

		// dataCoins restarts from the saved value now that coins is back to 0.
		this.dataCoins=dataPlayer.getCoins();
		
		// -1 is written for no selected kit.
		if(selectedNormalKit!=null){
			dataPlayer.setSelectedNormalKit(selectedNormalKit.getId());
		}else{
			dataPlayer.setSelectedNormalKit(-1);
		}
		
		if(selectedLuckyKit!=null){
			dataPlayer.setSelectedLuckyKit(selectedLuckyKit.getId());
		}else{
			dataPlayer.setSelectedLuckyKit(-1);
		}
		
		// Owned kits and arrows, like cells above, are written as ";"-joined lists, the format
		// loadDataPlayer splits.
		dataPlayer.setLuckyKits(ListUtils.serializeString(this.luckyKits,";"));
		dataPlayer.setNormalKits(ListUtils.serializeString(this.normalKits,";"));
		dataPlayer.setArrows(ListUtils.serializeString(this.arrows,";"));
		dataPlayer.setSelectedArrow(this.selectedArrow);
		// The UUID and name are refreshed on every save.
		dataPlayer.setPlayerUUID(this.bukkitPlayer.getUniqueId().toString());
		dataPlayer.setPlayerName(this.bukkitPlayer.getName());
		dataPlayer.setGlobalChat(this.globalChat?1:0);
		this.lastDataPlayer=dataPlayer;
	}

	public void setSaveItems(Inventory inventory){
		// The map is rebuilt from scratch on each call, so a slot that is now empty drops out of
		// the saved layout.
		this.saveItems.clear();

		// Placeholder items are recognised by a display name equal to this player's localised
		// "inventory.kitSetup.hotBar" message, and they are not saved.
		String placeholderName=SendManager.getMessage("inventory.kitSetup.hotBar",this.bukkitPlayer,SkyWars.getInstance());

		// Only slots 1 to 7 and 10 to 16 are read. Slots 0, 8 and 9, and any slot from 17 up, are
		// never saved.
		for(int i=1;i<8;i++) {
			ItemStack itemStack=inventory.getItem(i);
			if(itemStack==null||itemStack.getType().equals(Material.AIR)){
				continue;
			}

			if(itemStack.hasItemMeta()){
				if(itemStack.getItemMeta().getDisplayName().equals(placeholderName)){
					continue;
				}
			}

			saveItems.put(i, inventory.getItem(i));
		}

		// Same test as the loop above, written in two steps.
		for(int i=10;i<17;i++) {
			ItemStack itemStack=inventory.getItem(i);

			boolean isNotPlaceholder=true;
			if(itemStack!=null&&itemStack.getType()!=Material.AIR) {
				if (itemStack.hasItemMeta()) {
					if (itemStack.getItemMeta().getDisplayName().equals(placeholderName)) {
						isNotPlaceholder = false;
					}
				}
			}

			if(itemStack==null||itemStack.getType().equals(Material.AIR)||!isNotPlaceholder){
				continue;
			}

			saveItems.put(i, inventory.getItem(i));
		}

		// Each entry becomes "slot;serialized item" in a string list under "saveItems.<uuid>" in
		// the data file, which is saved at once.
		List<String> data=new ArrayList<String>();
		Serializer<ItemStack> serializer=Serializers.getSerializer(ItemStack.class);
		for(Entry<Integer, ItemStack> entry:saveItems.entrySet()) {
			data.add(entry.getKey() + ";" + serializer.serialize(entry.getValue()));
		}

		ConfigAccessor config=ManagerUtils.getManager(FileManager.class).getData();
		config.getConfig().set("saveItems."+bukkitPlayer.getUniqueId(),data);
		config.saveConfig();

	}

	private void loadSaveItems() {
		// A fresh map is made even when the player has no entry, so getSaveItems never copies
		// null.
		saveItems=new HashMap<>();

		ConfigAccessor config=ManagerUtils.getManager(FileManager.class).getData();
        Serializer<ItemStack> serializer = Serializers.getSerializer(ItemStack.class);
        if (!config.getConfig().contains("saveItems." + bukkitPlayer.getUniqueId())) {
            return;
        }
        List<String> data = config.getConfig().getStringList("saveItems." + bukkitPlayer.getUniqueId());
        for(String text:data) {
            // Each line is split on ";": the first part is the slot and the second is the item
            // data handed to the serializer.
            saveItems.put(Integer.valueOf(text.split(";")[0]), serializer.deserialize(text.split(";")[1]));
        }
	}

	private void createScoreboard() {
		// Each player gets a scoreboard of their own, so team colours and the sidebar can differ
		// per viewer. It is shown only after activateScoreboard.
		scoreboard= Bukkit.getScoreboardManager().getNewScoreboard();
	    scoreboard.registerNewTeam("badGuys");
	    scoreboard.registerNewTeam("goodGuys");
	    // The sidebar objective is always created; the below-name health objective is added only
	    // when the config enables it.
	    scoreboard.registerNewObjective("objective","dummy").setDisplaySlot(DisplaySlot.SIDEBAR);
	    if(!CacheUtils.getCache(BooleanCache.class).isShowHealthOnNameTag()){
	    	return;
	    }
	    Objective myHealthObj=scoreboard.registerNewObjective("health","health");
	    myHealthObj.setDisplaySlot(DisplaySlot.BELOW_NAME);
	    myHealthObj.setDisplayName(CacheUtils.getCache(StringCache.class).getHealthOnNameTagDisplayName());
	}

	public int getLeaveTicks() {
		return leaveTicks;
	}

	public void setLeaveTicks(int leaveTicks) {
		this.leaveTicks = leaveTicks;
	}

	public void setupScoreboardTeams(){
	    // Requires arena and team to be set. Both teams are emptied and refilled on each call.
	    Team badguys=scoreboard.getTeam("badGuys");
	    Team goodguys=scoreboard.getTeam("goodGuys");

        // Removals run over a copy of the member set, since the loop changes the team itself.
        for(OfflinePlayer offlinePlayer:new HashSet<OfflinePlayer>(badguys.getPlayers())){
            badguys.removePlayer(offlinePlayer);
        }

        for(OfflinePlayer offlinePlayer:new HashSet<OfflinePlayer>(goodguys.getPlayers())){
            goodguys.removePlayer(offlinePlayer);
        }

        badguys.setPrefix(ChatColor.RED.toString());
        goodguys.setPrefix(ChatColor.GREEN.toString());

		// From this player's view, members of this player's team are green and everyone else in
		// the arena is red.
		for(SwPlayer swPlayer:this.arena.getPlayers()) {
			if(this.team.getPlayers().contains(swPlayer)){
				goodguys.addPlayer(swPlayer.getBukkitPlayer());
			}else{
				badguys.addPlayer(swPlayer.getBukkitPlayer());
			}
		}
	}

	public void checkPermissions(){

        ItemCache itemCache=CacheUtils.getCache(ItemCache.class);

        // Mode 2 turns every check off. Modes 0 and 1 clear selections whose permission is
        // missing, and mode 1 also removes owned kits, cells and arrows that lack permission. Any
        // other value only reaches the step below.
        if(itemCache.getNoPermRemoveType()==2){
            return;
        }

	    if(itemCache.getNoPermRemoveType()==0||itemCache.getNoPermRemoveType()==1) {
            if (selectedNormalKit != null) {
                if (!bukkitPlayer.hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".kit." + selectedNormalKit.getId())) {
                    selectedNormalKit = null;
                }
            }
            if (selectedLuckyKit != null) {
                if (!bukkitPlayer.hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".kit." + selectedLuckyKit.getId())) {
                    selectedLuckyKit = null;
                }
            }
            if (selectedCell != -1) {
                if (!bukkitPlayer.hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".cell." + selectedCell)) {
                    selectedCell = -1;
                }
            }
            if (selectedArrow != -1) {
                if (!bukkitPlayer.hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".arrow." + selectedArrow)) {
                    selectedArrow = -1;
                }
            }
        }

        if(ChestTypeSection.currentSection==null){
            ParticleEffect.ParticlePacket.PacketInstantiationException.isFunctional=false;
        }

        if(itemCache.getNoPermRemoveType()==1){
            // Loops over copies from the getters, so items can be removed during the loop.
            for(SwKit swKit:getNormalKits()){
                if (!bukkitPlayer.hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".kit." + swKit.getId())) {
                    removeNormalKit(swKit);
                }
            }

            for(SwKit swKit:getLuckyKits()){
                if (!bukkitPlayer.hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".kit." + swKit.getId())) {
                    removeLuckyKit(swKit);
                }
            }

            for(Integer cellId:getCells()){
                if (!bukkitPlayer.hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".cell." + cellId)) {
                    removeCell(cellId);
                }
            }

            for(Integer arrowId:getArrows()) {
                if (!bukkitPlayer.hasPermission(CacheUtils.getCache(StringCache.class).getPermissionPrefix() + ".arrow." + arrowId)) {
                    removeArrow(arrowId);
                }
            }
        }



    }

	public void updateTabulator(){
		// Does nothing unless SkyWars.isGame() is true.
		if(!SkyWars.isGame()){
			return;
		}

		Thread thread=new Thread(()->{
			PlayerManager playerManager=ManagerUtils.getManager(PlayerManager.class);
			// Inside an arena, the player sees the arena's alive players and has every other
			// player hidden. Outside an arena, only players who are in some arena are hidden, and
			// the rest are left as they are.
			if(isInArena()){
				playerManager.getPlayers().stream().forEach(swPlayer->{
					// An exception for one player is dropped so the remaining players are still
					// processed.
					try {
						if (!swPlayer.equals(this)) {
							if (arena.getAlivePlayers().contains(swPlayer)) {
								bukkitPlayer.showPlayer(swPlayer.getBukkitPlayer());
							} else {
								bukkitPlayer.hidePlayer(swPlayer.getBukkitPlayer());
							}
						}
					}catch(Exception e){

					}
				});
			}else{
				playerManager.getPlayers().stream().forEach(swPlayer->{
					try {
						if (!swPlayer.equals(this)&&swPlayer.isInArena()) {
							bukkitPlayer.hidePlayer(swPlayer.getBukkitPlayer());
						}
					}catch(Exception e){

					}
				});
			}
		});

		// The work runs on a low-priority thread, off the caller's thread.
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}

	public void activateScoreboard() {
		this.bukkitPlayer.setScoreboard(this.scoreboard);
	}

	public void deactivateScoreboard() {
		// Switches back to the server's main scoreboard. The private one is kept and can be shown
		// again with activateScoreboard.
		this.bukkitPlayer.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
	}

	/**
	 * Starts the leave countdown (the configured seconds, without a message) or turns it off.
	 */
	public void setLeavingArena(boolean leaving) {
		if(!leaving) {
			this.leaveTicks=-1;
		}else if(this.leaveTicks==-1) {
			this.leaveTicks=CacheUtils.getCache(IntegerCache.class).getLeaveSeconds()*20;
		}
	}

	/**
	 * While true, anticheat events about this player are cancelled (DakataAntiChestHook).
	 */
	public boolean isCanHack() {
		return canHack;
	}

	public void setCanHack(boolean canHack) {
		this.canHack = canHack;
	}

	/**
	 * The skin data SkinsRestorer keeps for this player, or null when that hook is not loaded or
	 * has no skin for the player.
	 */
	public Object getPremiumSkin() {
		if(!HookUtils.isHookLoaded("SkinsRestorer")) {
			return null;
		}
		return ((SkinsRestorerHook)HookUtils.getHook("SkinsRestorer")).getProperty(this.bukkitPlayer);
	}

	public void toggleLeave(){
		// Uses the same -1 off state as setLeavingArena, but each switch also sends the player a
		// message; the activation message carries the configured seconds.
		if(this.leaveTicks==-1) {
			int seconds=CacheUtils.getCache(IntegerCache.class).getLeaveSeconds();
			this.leaveTicks = seconds*20;
			SendManager.sendMessage("game.lobby.leaveItem.activate",this.bukkitPlayer,false,SkyWars.getInstance(),seconds);
		}else{
			this.leaveTicks=-1;
			SendManager.sendMessage("game.lobby.leaveItem.deactivate",this.bukkitPlayer,false,SkyWars.getInstance());
		}
	}

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SwPlayer swPlayer = (SwPlayer) o;

        // Compares only the wrapped players, matching hashCode, so SwPlayer works as a key in the
        // assists map and in team and player sets.
        return bukkitPlayer.equals(swPlayer.bukkitPlayer);
    }

    public boolean isGlobalChat() {
        return globalChat;
    }

    public void setGlobalChat(boolean globalChat) {
        this.globalChat = globalChat;
    }

    @Override
    public int hashCode() {
        return bukkitPlayer.hashCode();
    }
}
