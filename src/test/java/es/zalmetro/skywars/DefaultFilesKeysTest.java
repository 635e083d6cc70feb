package es.zalmetro.skywars;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.yaml.snakeyaml.Yaml;

/**
 * Every literal key the plugin's sources read must be in the default files the jar ships: message keys in
 * lang/en.yml, swConfig.yml paths in swConfig.yml and sound keys in sounds.yml. Keys built by
 * concatenation are not checked. Runs with the plugin module (plugin/) as the working directory.
 */
public class DefaultFilesKeysTest {

	private static final File SOURCES = new File("../src/main/java");
	private static final File RESOURCES = new File("../src/main/resources");

	/** SendManager.getMessage/sendMessage("key", ...) and Arena.sendMessage("key", true, ...). */
	private static final Pattern[] MESSAGE = {
			Pattern.compile("SendManager\\.(?:get|send)Message\\(\\s*\"([^\"]+)\"\\s*[,)]"),
			Pattern.compile("\\bsendMessage\\(\\s*\"([^\"]+)\"\\s*,\\s*(?:true|false)\\b") };
	private static final Pattern SOUND = Pattern.compile("SoundManager\\.(?:playSound|getSound)\\(\\s*\"([^\"]+)\"");
	/** Files that read swConfig.yml: they get FileManager's config or open swConfig.yml themselves. */
	private static final Pattern CONFIG_FILE = Pattern.compile("getManager\\(FileManager\\.class\\)\\.getConfig\\(\\)|\"swConfig\\.yml\"");
	/** In those files, reads through the variables that hold that config. */
	private static final Pattern CONFIG = Pattern.compile(
			"\\b(?:config|configAccessor|defaultConfig)\\.(?:getConfig\\(\\)\\.)?(?:get\\w*|contains|isSet)\\(\\s*\"([^\"]+)\"\\s*[,)]");

	@Test
	public void messageKeysAreInEnglishFile() throws IOException {
		Set<String> used = new TreeSet<>();
		for (String text : sources())
			for (Pattern pattern : MESSAGE)
				collect(pattern, text, used);
		check(used, paths("lang/en.yml", false), "lang/en.yml", 300);
	}

	@Test
	public void configKeysAreInSwConfig() throws IOException {
		Set<String> used = new TreeSet<>();
		for (String text : sources())
			if (CONFIG_FILE.matcher(text).find())
				collect(CONFIG, text, used);
		check(used, paths("swConfig.yml", true), "swConfig.yml", 100);
	}

	@Test
	public void soundKeysAreInSounds() throws IOException {
		Set<String> used = new TreeSet<>();
		for (String text : sources())
			collect(SOUND, text, used);
		check(used, paths("sounds.yml", false), "sounds.yml", 80);
	}

	private static void check(Set<String> used, Set<String> present, String file, int atLeast) {
		assertTrue("only " + used.size() + " keys found in " + SOURCES.getAbsolutePath(), used.size() >= atLeast);
		Set<String> missing = new TreeSet<>(used);
		missing.removeAll(present);
		assertTrue("missing from " + file + ": " + missing, missing.isEmpty());
	}

	private static void collect(Pattern pattern, String text, Set<String> into) {
		Matcher matcher = pattern.matcher(text);
		while (matcher.find())
			into.add(matcher.group(1));
	}

	private static List<String> sources() throws IOException {
		List<String> texts = new ArrayList<>();
		List<File> files = new ArrayList<>();
		listJava(SOURCES, files);
		for (File file : files)
			texts.add(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		return texts;
	}

	private static void listJava(File dir, List<File> into) {
		File[] children = dir.listFiles();
		if (children == null)
			return;
		for (File child : children) {
			if (child.isDirectory())
				listJava(child, into);
			else if (child.getName().endsWith(".java"))
				into.add(child);
		}
	}

	/** The dotted paths of the file's values, with the section paths too when sections is true. */
	private static Set<String> paths(String name, boolean sections) throws IOException {
		Set<String> paths = new TreeSet<>();
		try (InputStream in = new FileInputStream(new File(RESOURCES, name))) {
			Object root = new Yaml().load(in);
			assertTrue(name + " is not a map", root instanceof Map);
			walk((Map<?, ?>) root, "", sections, paths);
		}
		return paths;
	}

	private static void walk(Map<?, ?> map, String prefix, boolean sections, Set<String> into) {
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			String path = prefix + entry.getKey();
			if (entry.getValue() instanceof Map) {
				if (sections)
					into.add(path);
				walk((Map<?, ?>) entry.getValue(), path + ".", sections, into);
			} else {
				into.add(path);
			}
		}
	}
}
