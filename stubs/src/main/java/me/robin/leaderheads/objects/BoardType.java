package me.robin.leaderheads.objects;

/** Stand-in for LeaderHeads' BoardType: how a board shows its amounts (plain count or money). */
public enum BoardType {
	DEFAULT, MONEY;

	public String format(double amount) {
		if (this == MONEY) return String.format("$%,.2f", amount);
		return amount == Math.floor(amount) ? String.valueOf((long) amount) : String.valueOf(amount);
	}
}
