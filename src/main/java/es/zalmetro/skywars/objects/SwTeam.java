/*
 * Holds one team of an arena: its members, spawn, id, display name and a scoreboard of its own,
 * and decides whether another player may join. addPlayer and removePlayer keep both sides in step
 * by also setting the player's team, and addPlayer first pulls the player out of any previous
 * team. The arena stays null until setArena is called, and canJoin and equals depend on it.
 */
package es.zalmetro.skywars.objects;

import es.zalmetro.skywars.cache.BooleanCache;
import es.zalmetro.skywars.enums.EnumTeamJoin;
import es.zalmetro.skywars.utils.CacheUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.scoreboard.Scoreboard;

public class SwTeam {
    private String displayName;
    private Set<SwPlayer> players;
    private SwLocation spawn;
    private Arena arena;
    private SwCellGenerator cellGenerator;
    private int id;
    private Scoreboard scoreboard;
    /**
     * Last player added; cleared when that same player is removed, even if other members remain.
     */
    private SwPlayer player;

    public SwTeam(SwLocation spawn, int id, String displayName){
        this.players=new HashSet<>();
        this.spawn=spawn;
        this.arena=null;
        this.cellGenerator = new SwCellGenerator(2,this);
        this.id=id;
        this.displayName=displayName;
        this.scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
        this.player=null;


        // Every new team registers these two scoreboard teams on its own fresh scoreboard.
        this.scoreboard.registerNewTeam("goodGuys");
        this.scoreboard.registerNewTeam("badGuys");
    }

    public Set<SwPlayer> getPlayers() {
        // Returns a copy, so callers can add or remove entries without touching membership.
        return new HashSet<>(players);
    }
    public int getPlayersAmount(){
        return this.players.size();
    }
    public void addPlayer(SwPlayer player){
        if(player.isInTeam()) player.getTeam().removePlayer(player);
        this.players.add(player);
        this.player = player;
        player.setTeam(this);
    }
    public void removePlayer(SwPlayer player){
        this.players.remove(player);
        if(this.player!=null && this.player.equals(player)) this.player=null;
        player.setTeam(null);
    }

    public void setPlayers(Set<SwPlayer> players) {
        this.players = players;
    }

    public SwLocation getSpawn() {
        // Callers get a clone, so changing the result leaves the stored spawn as it is.
        return spawn.clone();
    }

    public void setSpawn(SwLocation spawn) {
        this.spawn = spawn;
    }

    public Arena getArena() {
        return arena;
    }

    public void setArena(Arena arena) {
        this.arena = arena;
    }

    public SwCellGenerator getCellGenerator() {
        return cellGenerator;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }
    public String getColorDisplayName(){
        return ChatColor.translateAlternateColorCodes('&',this.displayName);
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setCellGenerator(SwCellGenerator cellGenerator) {
        this.cellGenerator = cellGenerator;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public Set<SwPlayer> getAlivePlayers() {
        Set<SwPlayer> aliveOnes = new HashSet<>();
        for(SwPlayer p: getPlayers()){
            if(!p.isDead()) aliveOnes.add(p);
        }
        return aliveOnes;
    }
    public void setupScoreboardTeams(){
        for(SwPlayer player:this.players){
            player.setupScoreboardTeams();
        }
    }
    public SwPlayer getPlayer() {
        return player;
    }
    public boolean isEliminated(){
        // An empty team also counts as eliminated, since it has no alive players.
        return this.getAlivePlayers().isEmpty();
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SwTeam swTeam = (SwTeam) o;
        // Teams match by id within the same arena; two teams with a null arena compare by id
        // alone. hashCode uses the same two fields.
        return id == swTeam.id && (arena != null ? arena.equals(swTeam.arena) : swTeam.arena == null);
    }

    @Override
    public int hashCode() {
        int result = arena != null ? arena.hashCode() : 0;
        result = 31 * result + id;
        return result;
    }

    public EnumTeamJoin canJoin(){
        // The full check comes first. With the balancer off any team that is not full accepts;
        // otherwise the cap is arena players divided by team count, rounded down. Example: 7
        // players over 3 teams gives 2, so a team of 2 returns canJoin and a team of 3 returns
        // balancer. The arena needs at least one team or the integer division throws.
        if(players.size()>=this.arena.getMaxPlayersPerTeam()) return EnumTeamJoin.full;
        if(!CacheUtils.getCache(BooleanCache.class).isTeamBalancer()) return EnumTeamJoin.canJoin;
        List<SwPlayer> all = new ArrayList<>(this.arena.getPlayers());
        Collections.shuffle(all);
        int max = all.size()/this.arena.getTeams().size();
        if(getPlayers().size()<=max){
            return EnumTeamJoin.canJoin;
        }
        return EnumTeamJoin.balancer;
    }
}
