package com.mojang.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * Stand-in for Mojang's profile look-up (api.mojang.com): an HTTP server on 127.0.0.1 answering
 * GET /users/profiles/minecraft/<name> with {"id":"<uuid without dashes>","name":"<name>"} for
 * players the running server knows (online, or known to Bukkit.getOfflinePlayer(name), which gives
 * null for a name the server never saw), and 204 with no body otherwise.
 */
public class ProfileServer {

	private static HttpServer server;

	/** Starts answering on 127.0.0.1:port (0 picks a free port); returns the port. */
	public static synchronized int start(int port) throws IOException {
		stop();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/users/profiles/minecraft/", ProfileServer::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "Profile server");
			t.setDaemon(true);
			return t;
		}));
		server.start();
		return server.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (server != null) server.stop(0);
		server = null;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			if (!"GET".equals(exchange.getRequestMethod())) {
				exchange.sendResponseHeaders(405, -1);
				return;
			}
			String path = exchange.getRequestURI().getRawPath();
			String name = URLDecoder.decode(path.substring("/users/profiles/minecraft/".length()), "UTF-8");
			OfflinePlayer player = find(name);
			if (player == null) {
				exchange.sendResponseHeaders(204, -1);
				return;
			}
			byte[] body = ("{\"id\":\"" + player.getUniqueId().toString().replace("-", "") + "\",\"name\":\"" + player.getName() + "\"}").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} finally {
			exchange.close();
		}
	}

	/** An online player of that name (any case), else the server's offline player of that name, else null. */
	private static OfflinePlayer find(String name) {
		if (name.isEmpty() || name.contains("/")) return null;
		for (Player player : Bukkit.getOnlinePlayers()) if (player.getName().equalsIgnoreCase(name)) return player;
		OfflinePlayer offline = Bukkit.getOfflinePlayer(name);
		return offline != null && offline.getUniqueId() != null ? offline : null;
	}
}
