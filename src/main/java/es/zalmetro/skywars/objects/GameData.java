package es.zalmetro.skywars.objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Persisted record of one finished match, written by ArenaManager.saveGameData when
 * arena.saveMatches is on and read back by /sw findMatch. Each per-player field is a
 * ";"-separated list of "index:value" entries, where the index links the entries of one player
 * across the fields (killedBy holds "index:killer:secondsAlive"). Times are epoch milliseconds.
 */
@Entity
@Table(name = "skywars_matches")
public class GameData {

	/**
	 * The persistence layer needs a public no-argument constructor to build loaded rows.
	 */
	public GameData() {
	}

	// Id, generated on save; it is the match id shown to players
	@Id
	int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	// Arena name
	private String arena;

	public String getArena() {
		return arena;
	}

	public void setArena(String arena) {
		this.arena = arena;
	}

	// index:uuid
	@Column(columnDefinition = "TEXT")
	private String players;

	public String getPlayers() {
		return players;
	}

	public void setPlayers(String players) {
		this.players = players;
	}

	// index:kills
	@Column(columnDefinition = "TEXT")
	private String kills;

	public String getKills() {
		return kills;
	}

	public void setKills(String kills) {
		this.kills = kills;
	}

	// index:kit
	@Column(columnDefinition = "TEXT")
	private String kit;

	public String getKit() {
		return kit;
	}

	public void setKit(String kit) {
		this.kit = kit;
	}

	// index:shots
	@Column(columnDefinition = "TEXT")
	private String shots;

	public String getShots() {
		return shots;
	}

	public void setShots(String shots) {
		this.shots = shots;
	}

	// index:successful shots
	@Column(columnDefinition = "TEXT")
	private String sfShots;

	public String getSfShots() {
		return sfShots;
	}

	public void setSfShots(String sfShots) {
		this.sfShots = sfShots;
	}

	// index:killer:secondsAlive
	@Column(columnDefinition = "TEXT")
	private String killedBy;

	public String getKilledBy() {
		return killedBy;
	}

	public void setKilledBy(String killedBy) {
		this.killedBy = killedBy;
	}

	// index:player name
	@Column(columnDefinition = "TEXT")
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	// Start of the game
	private long startTime;

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	// End of the game
	private long finishTime;

	public long getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(long finishTime) {
		this.finishTime = finishTime;
	}

	// Winner player or team name (may hold & colour codes), or "draw"
	private String winner;

	public String getWinner() {
		return winner;
	}

	public void setWinner(String winner) {
		this.winner = winner;
	}
}
