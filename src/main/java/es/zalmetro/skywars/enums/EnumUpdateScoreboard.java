/*
 * Pairs each scoreboard value with the brace-wrapped placeholder text, such as {KILLS}, that
 * getReplace returns.
 */
package es.zalmetro.skywars.enums;

public enum EnumUpdateScoreboard {

	COUNTDOWN("{COUNTDOWN}"), EVENT_COUNTDOWN("{ETIME}"), KILLS("{KILLS}"), PLAYERS("{PLAYERS}"), TEAMMATES("{TEAMMATES}"), EVENT("{EVENT}"), KIT("{KIT}"), TEAM("{TEAM}"), COINS("{COINS}");
	
	private String replace;
	
	EnumUpdateScoreboard(String replace) {
		this.replace = replace;
	}
	
	public String getReplace() {
		return replace;
	}
	
}
