package me.tade.quickboard;

import java.util.List;

/** Stand-in for QuickBoard's board description: its title and lines. */
public class ScoreboardInfo {

	private final String title;
	private final List<String> lines;

	public ScoreboardInfo(String title, List<String> lines) {
		this.title = title;
		this.lines = lines;
	}

	public String getTitle() {
		return title;
	}

	public List<String> getLines() {
		return lines;
	}
}
