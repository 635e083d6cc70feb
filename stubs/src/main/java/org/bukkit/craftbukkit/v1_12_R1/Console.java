package org.bukkit.craftbukkit.v1_12_R1;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.inventory.ClickType;

/**
 * Stand-in for the Minecraft server's console, also playing the connected clients' part. Lines come from standard
 * input (read on a thread, run on the main thread between ticks) or from the harness (run at once):
 * join <player> [op]; quit <player>; perm <player> <node> [false]; <player>: <text>; click <player> <slot>
 * [left|right|shift|middle]; close <player>; hold <player> <slot>; use <player> [x y z]; break <player> x y z;
 * place <player> x y z [material]; sign <player> x y z l1|l2|l3|l4; move <player> x y z [world];
 * damage <player> <amount> [by <player>|<cause>]; tick <n>; show <player>; ping; stop; any other line is a
 * console command.
 */
public class Console {

	private final CraftServer server;
	private final ConcurrentLinkedQueue<String> pending = new ConcurrentLinkedQueue<String>();

	public Console(CraftServer server) {
		this.server = server;
	}

	/** Reads the stream line by line on a daemon thread; the lines wait for runPending on the main thread. */
	public void startReader(final InputStream in) {
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				BufferedReader lines = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
				try {
					String line;
					while ((line = lines.readLine()) != null) pending.add(line);
				} catch (IOException ex) {
					server.getLogger().warning("Console input closed: " + ex);
				}
			}
		}, "Console reader");
		reader.setDaemon(true);
		reader.start();
	}

	/** Runs the lines read so far (on the main thread). */
	public void runPending() {
		String line;
		while (!server.isStopped() && (line = pending.poll()) != null) server.console(line);
	}

	/** Runs one line; the server calls this on its main thread. */
	void run(String line) {
		line = line.trim();
		if (line.isEmpty() || line.startsWith("#")) return;
		String[] w = line.split("\\s+");
		String word = w[0].toLowerCase(Locale.ENGLISH);
		try {
			if (w[0].endsWith(":") && w[0].length() > 1) {
				CraftPlayer player = player(w[0].substring(0, w[0].length() - 1));
				if (player != null) player.chat(line.substring(w[0].length()).trim());
			} else if (word.equals("join") && w.length >= 2) {
				server.join(w[1], w.length >= 3 && w[2].equalsIgnoreCase("op"));
			} else if (word.equals("quit") && w.length >= 2) {
				CraftPlayer player = player(w[1]);
				if (player != null) server.quit(player);
			} else if (word.equals("perm") && w.length >= 3) {
				CraftPlayer player = player(w[1]);
				if (player == null) return;
				boolean value = w.length < 4 || !w[3].equalsIgnoreCase("false");
				server.setPermission(player.getUniqueId(), w[2], value);
				server.print("Permission " + w[2].toLowerCase(Locale.ENGLISH) + " of " + player.getName() + " set to " + value);
			} else if (word.equals("click") && w.length >= 3) {
				CraftPlayer player = player(w[1]);
				if (player == null) return;
				ClickType type = ClickType.LEFT;
				if (w.length >= 4 && w[3].equalsIgnoreCase("right")) type = ClickType.RIGHT;
				else if (w.length >= 4 && w[3].equalsIgnoreCase("shift")) type = ClickType.SHIFT_LEFT;
				else if (w.length >= 4 && w[3].equalsIgnoreCase("middle")) type = ClickType.MIDDLE;
				player.click(Integer.parseInt(w[2]), type);
			} else if (word.equals("close") && w.length >= 2) {
				CraftPlayer player = player(w[1]);
				if (player != null) player.closeInventory();
			} else if (word.equals("hold") && w.length >= 3) {
				CraftPlayer player = player(w[1]);
				if (player != null) player.holdSlot(Integer.parseInt(w[2]));
			} else if (word.equals("use") && w.length >= 2) {
				CraftPlayer player = player(w[1]);
				if (player != null) player.use(w.length >= 5 ? block(player, w, 2) : null);
			} else if (word.equals("break") && w.length >= 5) {
				CraftPlayer player = player(w[1]);
				if (player != null) player.breakBlock(block(player, w, 2));
			} else if (word.equals("place") && w.length >= 5) {
				CraftPlayer player = player(w[1]);
				if (player == null) return;
				Material material = w.length >= 6 ? Material.matchMaterial(w[5]) : player.getItemInHand().getType();
				if (material == null || !material.isBlock() || material == Material.AIR) {
					server.print("Not a block: " + (w.length >= 6 ? w[5] : "the held item"));
					return;
				}
				player.placeBlock(block(player, w, 2), material);
			} else if (word.equals("sign") && w.length >= 5) {
				CraftPlayer player = player(w[1]);
				if (player == null) return;
				String text = w.length >= 6 ? line.split("\\s+", 6)[5] : "";
				String[] parts = text.split("\\|", -1);
				String[] lines = new String[4];
				for (int i = 0; i < 4; i++) lines[i] = i < parts.length ? parts[i] : "";
				player.writeSign(block(player, w, 2), lines);
			} else if (word.equals("move") && w.length >= 5) {
				CraftPlayer player = player(w[1]);
				if (player == null) return;
				World world = w.length >= 6 ? server.getWorld(w[5]) : player.getWorld();
				if (world == null) {
					server.print("No world " + w[5]);
					return;
				}
				Location from = player.getLocation();
				player.moveTo(new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), from.getYaw(), from.getPitch()));
			} else if (word.equals("damage") && w.length >= 3) {
				CraftPlayer player = player(w[1]);
				if (player == null) return;
				double amount = Double.parseDouble(w[2]);
				if (w.length >= 5 && w[3].equalsIgnoreCase("by")) {
					CraftPlayer damager = player(w[4]);
					if (damager != null) player.damage(amount, damager);
				} else if (w.length >= 4) {
					player.damage(amount, DamageCause.valueOf(w[3].toUpperCase(Locale.ENGLISH)));
				} else {
					player.damage(amount, DamageCause.CUSTOM);
				}
			} else if (word.equals("tick")) {
				server.tick(w.length >= 2 ? Integer.parseInt(w[1]) : 1);
			} else if (word.equals("show") && w.length >= 2) {
				CraftPlayer player = player(w[1]);
				if (player != null) for (String text : player.describe()) server.print(text);
			} else if (word.equals("ping")) {
				server.ping();
			} else if (word.equals("stop")) {
				server.shutdown();
			} else {
				server.dispatchCommand(server.getConsoleSender(), line.startsWith("/") ? line.substring(1) : line);
			}
		} catch (IllegalArgumentException ex) {
			server.print("Bad console line '" + line + "': " + ex.getMessage());
		} catch (Throwable ex) {
			server.getLogger().log(java.util.logging.Level.SEVERE, "Console line '" + line + "' failed", ex);
		}
	}

	private CraftPlayer player(String name) {
		CraftPlayer player = (CraftPlayer) server.getPlayerExact(name);
		if (player == null) server.print("No player " + name + " online");
		return player;
	}

	private static Block block(CraftPlayer player, String[] w, int at) {
		return player.getWorld().getBlockAt((int) Math.floor(Double.parseDouble(w[at])), (int) Math.floor(Double.parseDouble(w[at + 1])), (int) Math.floor(Double.parseDouble(w[at + 2])));
	}
}
