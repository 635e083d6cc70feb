package org.bukkit.configuration.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemoryConfiguration;

/** Stand-in for the Minecraft server's API (Bukkit): a configuration read from and written to text (UTF-8 files). */
public abstract class FileConfiguration extends MemoryConfiguration {

	public FileConfiguration() {
	}

	/** Writes saveToString() to the file, creating its folders. */
	public void save(File file) throws IOException {
		if (file == null) throw new IllegalArgumentException("File cannot be null");
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null) parent.mkdirs();
		String data = saveToString();
		Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
		try {
			writer.write(data);
		} finally {
			writer.close();
		}
	}

	public abstract String saveToString();

	public void load(File file) throws FileNotFoundException, IOException, InvalidConfigurationException {
		if (file == null) throw new IllegalArgumentException("File cannot be null");
		load(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
	}

	/** Reads the whole reader (and closes it), then loadFromString. */
	public void load(Reader reader) throws IOException, InvalidConfigurationException {
		BufferedReader input = reader instanceof BufferedReader ? (BufferedReader) reader : new BufferedReader(reader);
		StringBuilder builder = new StringBuilder();
		try {
			String line;
			while ((line = input.readLine()) != null) builder.append(line).append('\n');
		} finally {
			input.close();
		}
		loadFromString(builder.toString());
	}

	/** Sets the values read over those already held (nothing is cleared first). */
	public abstract void loadFromString(String contents) throws InvalidConfigurationException;

	protected abstract String buildHeader();

	@Override
	public FileConfigurationOptions options() {
		if (options == null) options = new FileConfigurationOptions();
		return (FileConfigurationOptions) options;
	}
}
