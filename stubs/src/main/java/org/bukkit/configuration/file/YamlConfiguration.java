package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.representer.Represent;
import org.yaml.snakeyaml.representer.Representer;

/**
 * Stand-in for the Minecraft server's API (Bukkit): a configuration in YAML (SnakeYAML). Nested maps load as
 * sections, sections save as block-style maps; a leading '#' comment block is the header.
 */
public class YamlConfiguration extends FileConfiguration {

	protected static final String COMMENT_PREFIX = "# ";
	protected static final String BLANK_CONFIG = "{}\n";
	/**
	 * Load errors go to this class's own java.util.logging logger, where Bukkit logs them through
	 * the server's logger.
	 */
	private static final Logger LOGGER = Logger.getLogger(YamlConfiguration.class.getName());

	private final DumperOptions yamlOptions = new DumperOptions();
	private final Representer yamlRepresenter = new SectionRepresenter(yamlOptions);
	/**
	 * SafeConstructor builds only plain YAML types, and the representer below adds only sections,
	 * so an object saved under a '==' type key loads back as a section here; Bukkit's own
	 * constructor and representer rebuild ConfigurationSerializable objects that way.
	 */
	private final Yaml yaml = new Yaml(new SafeConstructor(new LoaderOptions()), yamlRepresenter, yamlOptions);

	@Override
	public String saveToString() {
		yamlOptions.setIndent(options().indent());
		yamlOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		yamlRepresenter.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		String header = buildHeader();
		String dump = yaml.dump(getValues(false));
		if (dump.equals(BLANK_CONFIG)) dump = "";
		return header + dump;
	}

	@Override
	public void loadFromString(String contents) throws InvalidConfigurationException {
		if (contents == null) throw new IllegalArgumentException("Contents cannot be null");
		Object loaded;
		try {
			loaded = yaml.load(contents);
		} catch (YAMLException e) {
			throw new InvalidConfigurationException(e);
		}
		if (loaded != null && !(loaded instanceof Map)) throw new InvalidConfigurationException("Top level is not a Map.");
		String header = parseHeader(contents);
		if (header.length() > 0) options().header(header);
		if (loaded != null) convertMapsToSections((Map<?, ?>) loaded, this);
	}

	protected void convertMapsToSections(Map<?, ?> input, ConfigurationSection section) {
		for (Map.Entry<?, ?> entry : input.entrySet()) {
			String key = String.valueOf(entry.getKey());
			Object value = entry.getValue();
			if (value instanceof Map) convertMapsToSections((Map<?, ?>) value, section.createSection(key));
			else section.set(key, value);
		}
	}

	/** The comment lines at the top of the text, without their '#', up to the first line that is not a comment. */
	protected String parseHeader(String input) {
		String[] lines = input.split("\r?\n", -1);
		StringBuilder result = new StringBuilder();
		boolean readingHeader = true;
		boolean foundHeader = false;
		for (int i = 0; i < lines.length && readingHeader; i++) {
			String line = lines[i];
			// Any line starting with '#' counts here and loses its first two characters; Bukkit
			// takes only lines starting with '# ' as header.
			if (line.startsWith("#")) {
				if (i > 0) result.append('\n');
				if (line.length() > COMMENT_PREFIX.length()) result.append(line.substring(COMMENT_PREFIX.length()));
				foundHeader = true;
			} else if (foundHeader && line.length() == 0) {
				result.append('\n');
			} else if (foundHeader) {
				readingHeader = false;
			}
		}
		return result.toString().trim().isEmpty() ? "" : result.toString().replaceAll("\n+$", "");
	}

	@Override
	protected String buildHeader() {
		String header = options().header();
		if (options().copyHeader()) {
			Configuration def = getDefaults();
			if (def instanceof FileConfiguration) {
				String defaultsHeader = ((FileConfiguration) def).buildHeader();
				if (defaultsHeader != null && defaultsHeader.length() > 0) return defaultsHeader;
			}
		}
		if (header == null) return "";
		StringBuilder builder = new StringBuilder();
		for (String line : header.split("\r?\n", -1)) builder.append(COMMENT_PREFIX).append(line).append('\n');
		builder.append('\n');
		return builder.toString();
	}

	@Override
	public YamlConfigurationOptions options() {
		if (options == null) options = new YamlConfigurationOptions();
		return (YamlConfigurationOptions) options;
	}

	/** A configuration loaded from the file; a missing file gives an empty one, a broken one is logged and gives what was read. */
	public static YamlConfiguration loadConfiguration(File file) {
		if (file == null) throw new IllegalArgumentException("File cannot be null");
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(file);
		} catch (FileNotFoundException ignored) {
		} catch (IOException ex) {
			LOGGER.log(Level.SEVERE, "Cannot load " + file, ex);
		} catch (InvalidConfigurationException ex) {
			LOGGER.log(Level.SEVERE, "Cannot load " + file, ex);
		}
		return config;
	}

	public static YamlConfiguration loadConfiguration(Reader reader) {
		if (reader == null) throw new IllegalArgumentException("Reader cannot be null");
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(reader);
		} catch (IOException ex) {
			LOGGER.log(Level.SEVERE, "Cannot load configuration from stream", ex);
		} catch (InvalidConfigurationException ex) {
			LOGGER.log(Level.SEVERE, "Cannot load configuration from stream", ex);
		}
		return config;
	}

	/** Writes a section as the map of its own values. */
	private static final class SectionRepresenter extends Representer {

		SectionRepresenter(DumperOptions options) {
			super(options);
			this.multiRepresenters.put(ConfigurationSection.class, new Represent() {
				@Override
				public Node representData(Object data) {
					return SectionRepresenter.this.representData(((ConfigurationSection) data).getValues(false));
				}
			});
		}
	}
}
