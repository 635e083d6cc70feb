package es.zalmetro.skywars.enums;

/**
 * Answer of SwTeam.canJoin: the team is full, the balancer refuses it (it already has more
 * players than another team), or the player can join.
 */
public enum EnumTeamJoin {
	full, balancer, canJoin;
}
