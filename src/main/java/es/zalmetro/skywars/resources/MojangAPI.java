package es.zalmetro.skywars.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Looks names up in Mojang's profile service: GET &lt;address&gt;&lt;name&gt; answers 200 with
 * {"id":"&lt;uuid without dashes&gt;","name":...} for a premium name, and 204 or 404 otherwise.
 * The address comes from the system property "skywars.mojangApi", else it is the real service.
 */
public class MojangAPI {

	public static final String DEFAULT_ADDRESS = "https://api.mojang.com/users/profiles/minecraft/";

	/** Ids found so far, by lower-case name. */
	private static final Map<String, String> cache = new ConcurrentHashMap<>();

	/**
	 * Blocking. Returns the id (32 hex digits, no dashes) of a premium name, or null when the name
	 * is unknown or the service cannot be reached. Ids found are cached, so each premium name is
	 * asked once; unknown names are asked again each time.
	 */
	public static String getUUID(String name) {
		if (name == null || name.isEmpty())
			return null;
		String key = name.toLowerCase();
		String known = cache.get(key);
		if (known != null)
			return known;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(getAddress() + URLEncoder.encode(name, "UTF-8")).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			int code = connection.getResponseCode();
			if (code != 200)
				return null;
			try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
				JsonElement element = new JsonParser().parse(reader);
				if (!element.isJsonObject() || !((JsonObject) element).has("id"))
					return null;
				String id = ((JsonObject) element).get("id").getAsString();
				cache.put(key, id);
				return id;
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	private static String getAddress() {
		String address = System.getProperty("skywars.mojangApi");
		if (address == null || address.isEmpty())
			address = DEFAULT_ADDRESS;
		return address.endsWith("/") ? address : address + "/";
	}
}
