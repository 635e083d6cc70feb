/*
 * Holds one player's row in the skywars_players table, with wins, games played, kills, deaths and
 * assists for each mode. It also keeps owned kits, cells, arrows and skills as text, what the
 * player has selected, coins, shot counters and a chat setting. The type only carries values. Its
 * JPA annotations tell the persistence layer how to map, version and load each field, and other
 * code reads and writes it through the accessors.
 */
package es.zalmetro.skywars.objects;

import com.avaje.ebean.validation.NotNull;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Version;

/**
 * Mapped as a JPA entity, so the persistence layer creates, loads and saves it by these
 * annotations.
 */
@Entity
@Table(name = "skywars_players")
public class DataPlayer {

	/**
	 * JPA needs a no-argument constructor to build instances when loading rows.
	 */
	public DataPlayer() {
	}

	// Id
	@Id
	int id;

	/**
	 * Primary key of the row.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	// Name
	@NotNull
	private String playerName;

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	// Version
	@Version
	Timestamp lastUpdate;

	public Timestamp getLastUpdate() {
		return lastUpdate;
	}

	/**
	 * Setting it by hand changes the value the next update is checked against.
	 */
	public void setLastUpdate(Timestamp lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	// UUID
	@NotNull
	private String playerUUID;

	/**
	 * The UUID is kept as text.
	 */
	public String getPlayerUUID() {
		return playerUUID;
	}

	public void setPlayerUUID(String playerUUID) {
		this.playerUUID = playerUUID;
	}

	// NORMALWINS
	@NotNull
	private Integer normalWins;

	/**
	 * The counters are boxed Integers, so a freshly built DataPlayer holds null in each one until
	 * it is set.
	 */
	public Integer getNormalWins() {
		return normalWins;
	}

	public void setNormalWins(Integer normalWins) {
		this.normalWins = normalWins;
	}

	// NORMALPLAYED
	@NotNull
	private Integer normalPlayed;

	public Integer getNormalPlayed() {
		return normalPlayed;
	}

	public void setNormalPlayed(Integer normalPlayed) {
		this.normalPlayed = normalPlayed;
	}

	// NORMALKILLS
	@NotNull
	private Integer normalKills;

	public Integer getNormalKills() {
		return normalKills;
	}

	public void setNormalKills(Integer normalKills) {
		this.normalKills = normalKills;
	}

	// NORMALDEATHS
	@NotNull
	private Integer normalDeaths;

	public Integer getNormalDeaths() {
		return normalDeaths;
	}

	public void setNormalDeaths(Integer normalDeaths) {
		this.normalDeaths = normalDeaths;
	}

	// NORMALASSISTS
	@NotNull
	private Integer normalAssists;

	public Integer getNormalAssists() {
		return normalAssists;
	}

	public void setNormalAssists(Integer normalAssists) {
		this.normalAssists = normalAssists;
	}

	// TEAM MODE

	// NORMALTEAMWINS
	@NotNull
	private Integer normalTeamWins;

	/**
	 * The team counters are kept apart from the solo counters above.
	 */
	public Integer getNormalTeamWins() {
		return normalTeamWins;
	}

	public void setNormalTeamWins(Integer normalTeamWins) {
		this.normalTeamWins = normalTeamWins;
	}

	// NORMALTEAMPLAYED
	@NotNull
	private Integer normalTeamPlayed;

	public Integer getNormalTeamPlayed() {
		return normalTeamPlayed;
	}

	public void setNormalTeamPlayed(Integer normalTeamPlayed) {
		this.normalTeamPlayed = normalTeamPlayed;
	}

	// NORMALTEAMKILLS
	@NotNull
	private Integer normalTeamKills;

	public Integer getNormalTeamKills() {
		return normalTeamKills;
	}

	public void setNormalTeamKills(Integer normalTeamKills) {
		this.normalTeamKills = normalTeamKills;
	}

	// NORMALTEAMDEATHS
	@NotNull
	private Integer normalTeamDeaths;

	public Integer getNormalTeamDeaths() {
		return normalTeamDeaths;
	}

	public void setNormalTeamDeaths(Integer normalTeamDeaths) {
		this.normalTeamDeaths = normalTeamDeaths;
	}

	// NORMALTEAMASSISTS
	@NotNull
	private Integer normalTeamAssists;

	public Integer getNormalTeamAssists() {
		return normalTeamAssists;
	}

	public void setNormalTeamAssists(Integer normalTeamAssists) {
		this.normalTeamAssists = normalTeamAssists;
	}

	// NORMALKITS
	@Column(columnDefinition = "TEXT")
	@NotNull
	private String normalKits;

	/**
	 * The kits are stored in a TEXT column so a long list fits; the format of the string is set by
	 * the code that writes it.
	 */
	public String getNormalKits() {
		return normalKits;
	}

	public void setNormalKits(String normalKits) {
		this.normalKits = normalKits;
	}

	// SELECTEDNORMALKIT
	@NotNull
	private Integer selectedNormalKit;

	/**
	 * Selected kit, kept apart from the list of owned kits.
	 */
	public Integer getSelectedNormalKit() {
		return selectedNormalKit;
	}

	public void setSelectedNormalKit(Integer selectedNormalKit) {
		this.selectedNormalKit = selectedNormalKit;
	}

	// LUCKY BLOCKS

	// LUCKYWINS
	@NotNull
	private Integer luckyWins;

	/**
	 * Lucky-block mode has its own set of counters, parallel to the normal ones.
	 */
	public Integer getLuckyWins() {
		return luckyWins;
	}

	public void setLuckyWins(Integer luckyWins) {
		this.luckyWins = luckyWins;
	}

	// LUCKYPLAYED
	@NotNull
	private Integer luckyPlayed;

	public Integer getLuckyPlayed() {
		return luckyPlayed;
	}

	public void setLuckyPlayed(Integer luckyPlayed) {
		this.luckyPlayed = luckyPlayed;
	}

	// LUCKYKILLS
	@NotNull
	private Integer luckyKills;

	public Integer getLuckyKills() {
		return luckyKills;
	}

	public void setLuckyKills(Integer luckyKills) {
		this.luckyKills = luckyKills;
	}

	// LUCKYDEATHS
	@NotNull
	private Integer luckyDeaths;

	public Integer getLuckyDeaths() {
		return luckyDeaths;
	}

	public void setLuckyDeaths(Integer luckyDeaths) {
		this.luckyDeaths = luckyDeaths;
	}

	// LUCKYASSISTS
	@NotNull
	private Integer luckyAssists;

	public Integer getLuckyAssists() {
		return luckyAssists;
	}

	public void setLuckyAssists(Integer luckyAssists) {
		this.luckyAssists = luckyAssists;
	}

	// TEAM MODE

	// LUCKYTEAMWINS
	@NotNull
	private Integer luckyTeamWins;

	/**
	 * Team counters for lucky-block mode.
	 */
	public Integer getLuckyTeamWins() {
		return luckyTeamWins;
	}

	public void setLuckyTeamWins(Integer luckyTeamWins) {
		this.luckyTeamWins = luckyTeamWins;
	}

	// LUCKYTEAMPLAYED
	@NotNull
	private Integer luckyTeamPlayed;

	public Integer getLuckyTeamPlayed() {
		return luckyTeamPlayed;
	}

	public void setLuckyTeamPlayed(Integer luckyTeamPlayed) {
		this.luckyTeamPlayed = luckyTeamPlayed;
	}

	// LUCKYTEAMKILLS
	@NotNull
	private Integer luckyTeamKills;

	public Integer getLuckyTeamKills() {
		return luckyTeamKills;
	}

	public void setLuckyTeamKills(Integer luckyTeamKills) {
		this.luckyTeamKills = luckyTeamKills;
	}

	// LUCKYTEAMDEATHS
	@NotNull
	private Integer luckyTeamDeaths;

	public Integer getLuckyTeamDeaths() {
		return luckyTeamDeaths;
	}

	public void setLuckyTeamDeaths(Integer luckyTeamDeaths) {
		this.luckyTeamDeaths = luckyTeamDeaths;
	}

	// LUCKYTEAMASSISTS
	@NotNull
	private Integer luckyTeamAssists;

	public Integer getLuckyTeamAssists() {
		return luckyTeamAssists;
	}

	public void setLuckyTeamAssists(Integer luckyTeamAssists) {
		this.luckyTeamAssists = luckyTeamAssists;
	}

	// LUCKYKITS
	@Column(columnDefinition = "TEXT")
	@NotNull
	private String luckyKits;

	/**
	 * The lucky kits also use a TEXT column, separate from the normal kits.
	 */
	public String getLuckyKits() {
		return luckyKits;
	}

	public void setLuckyKits(String luckyKits) {
		this.luckyKits = luckyKits;
	}

	// SELECTEDLUCKYKIT
	@NotNull
	private Integer selectedLuckyKit;

	public Integer getSelectedLuckyKit() {
		return selectedLuckyKit;
	}

	public void setSelectedLuckyKit(Integer selectedLuckyKit) {
		this.selectedLuckyKit = selectedLuckyKit;
	}

	// OTHERS

	// COINS
	@NotNull
	private Integer coins;

	/**
	 * The player's coin balance as a plain integer.
	 */
	public Integer getCoins() {
		return coins;
	}

	public void setCoins(Integer coins) {
		this.coins = coins;
	}

	// SELECTEDCELL
	@NotNull
	private Integer selectedCell;

	public Integer getSelectedCell() {
		return selectedCell;
	}

	public void setSelectedCell(Integer selectedCell) {
		this.selectedCell = selectedCell;
	}

	// CELLS
	@NotNull
	private String cells;

	/**
	 * Unlike the kits, arrows and skills, the cells string has no TEXT column definition, so it
	 * gets the default string column type.
	 */
	public String getCells() {
		return cells;
	}

	public void setCells(String cells) {
		this.cells = cells;
	}

	// SHOTS
	@NotNull
	private Integer shots;

	/**
	 * The shot counters are kept as separate integers.
	 */
	public Integer getShots() {
		return shots;
	}

	public void setShots(Integer shots) {
		this.shots = shots;
	}

	// SF SHOTS
	@NotNull
	private Integer sfShots;

	public Integer getSfShots() {
		return sfShots;
	}

	public void setSfShots(Integer sfShots) {
		this.sfShots = sfShots;
	}

	// ARROWS
	@Column(columnDefinition = "TEXT")
	@NotNull
	private String arrows;

	/**
	 * Owned arrows are stored as text in a TEXT column.
	 */
	public String getArrows() {
		return arrows;
	}

	public void setArrows(String arrows) {
		this.arrows = arrows;
	}

	// SELECTEDARROW
	@NotNull
	private Integer selectedArrow;

	public Integer getSelectedArrow() {
		return selectedArrow;
	}

	public void setSelectedArrow(Integer selectedArrow) {
		this.selectedArrow = selectedArrow;
	}

	// SKILLS
	@Column(columnDefinition = "TEXT")
	@NotNull
	private String skills;

	/**
	 * Skills are stored as text in a TEXT column.
	 */
	public String getSkills() {
		return skills;
	}

	public void setSkills(String skills) {
		this.skills = skills;
	}

	// GLOBALCHAT
	@NotNull
	private Integer globalChat;

	/**
	 * The chat setting is stored as an Integer, not a boolean.
	 */
	public Integer getGlobalChat() {
		return globalChat;
	}

	public void setGlobalChat(Integer globalChat) {
		this.globalChat = globalChat;
	}
}
