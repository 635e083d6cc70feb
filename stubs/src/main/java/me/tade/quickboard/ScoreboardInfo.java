package me.tade.quickboard;

import java.util.List;

/** Stand-in for QuickBoard's board description: its name, title and lines. */
public class ScoreboardInfo {

	private final String name;
	private final String title;
	private final List<String> lines;

	public ScoreboardInfo(String name, String title, List<String> lines) {
		this.name = name;
		this.title = title;
		this.lines = lines;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public List<String> getLines() {
		return lines;
	}
}
