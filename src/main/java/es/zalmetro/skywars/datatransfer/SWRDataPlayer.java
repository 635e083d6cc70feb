package es.zalmetro.skywars.datatransfer;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A player row of the other SkyWars plugin ("Reloaded") when it keeps its data in MySQL. Only
 * read, by SkyWarsReloadedImporter. The column names follow the fields (playername, uuid,
 * games_won, games_played, kills, deaths, balance) of that plugin's table swreloaded_player.
 */
@Entity
@Table(name = "swreloaded_player")
public class SWRDataPlayer {

	public SWRDataPlayer() {
	}

	@Id
	private String uuid;

	private String playername;

	private Integer games_won;

	private Integer games_played;

	private Integer kills;

	private Integer deaths;

	private Integer balance;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getPlayername() {
		return playername;
	}

	public void setPlayername(String playername) {
		this.playername = playername;
	}

	/**
	 * A missing value reads as 0, as do the other counters.
	 */
	public Integer getGames_won() {
		return games_won == null ? 0 : games_won;
	}

	public void setGames_won(Integer games_won) {
		this.games_won = games_won;
	}

	public Integer getGames_played() {
		return games_played == null ? 0 : games_played;
	}

	public void setGames_played(Integer games_played) {
		this.games_played = games_played;
	}

	public Integer getKills() {
		return kills == null ? 0 : kills;
	}

	public void setKills(Integer kills) {
		this.kills = kills;
	}

	public Integer getDeaths() {
		return deaths == null ? 0 : deaths;
	}

	public void setDeaths(Integer deaths) {
		this.deaths = deaths;
	}

	public Integer getBalance() {
		return balance == null ? 0 : balance;
	}

	public void setBalance(Integer balance) {
		this.balance = balance;
	}
}
