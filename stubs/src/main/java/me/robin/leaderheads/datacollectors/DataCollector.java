package me.robin.leaderheads.datacollectors;

import java.util.List;
import java.util.Map;

import me.robin.leaderheads.LeaderHeads;
import me.robin.leaderheads.objects.BoardType;

/**
 * Stand-in for LeaderHeads' DataCollector: a named leaderboard source. Building one registers it
 * (replacing an older one of the same name); requestAll gives the ranked entries.
 */
public abstract class DataCollector {

	private final String name;
	private final String pluginName;
	private final BoardType type;
	private final String title;
	private final String command;
	private final List<String> lines;
	private final boolean addToCommand;
	private final Class<?> keyType;

	/**
	 * @param lines        four sign lines, null for none; {name} and {amount} are replaced
	 * @param addToCommand whether /leaderheads lists the board under its command
	 * @param keyType      the type of the entries' keys (String: player names)
	 */
	public DataCollector(String name, String pluginName, BoardType type, String title, String command, List<String> lines, boolean addToCommand, Class<?> keyType) {
		this.name = name;
		this.pluginName = pluginName;
		this.type = type;
		this.title = title;
		this.command = command;
		this.lines = lines;
		this.addToCommand = addToCommand;
		this.keyType = keyType;
		LeaderHeads.register(this);
	}

	/** The entries (key, amount), best first. */
	public abstract List<Map.Entry<?, Double>> requestAll();

	public String getName() {
		return name;
	}

	public String getPluginName() {
		return pluginName;
	}

	public BoardType getBoardType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getCommand() {
		return command;
	}

	public List<String> getLines() {
		return lines;
	}

	public boolean isAddToCommand() {
		return addToCommand;
	}
}
