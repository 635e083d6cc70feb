package es.zalmetro.skywars.enums;

/**
 * Weather an arena can be given by the weather vote. STORM is rain with thunder.
 */
public enum EnumWeatherType {
	CLEAR, RAIN, STORM;
}
