package es.zalmetro.skywars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Test;

/**
 * Job 41: another plugin (the test-only stand-in SwListener, below) gets SkyWars' custom events with the values they
 * carry, may change or cancel them where they allow it, and calls SwAPI. The plugin's classes are reached through
 * its class loader, by reflection, as the other plugin's code would name them.
 */
public class ApiEventsTest extends ServerTest {

	/** The other plugin: records every SkyWars event it is given and runs what the test asks on it (by event name). */
	public static class OtherPlugin extends JavaPlugin implements Listener {

		static final List<Object> events = new ArrayList<>();
		static final Map<String, Consumer<Object>> actions = new HashMap<>();

		@Override
		public void onEnable() {
			String[] names = { "SwAddingArenaEventsEvent", "SwAddingChestTypeEvent", "SwAddingSpecialItemsEvent", "SwArenaChangeStatusEvent",
					"SwArenaFinishEvent", "SwPlayerDeathEvent", "SwPlayerJoinArenaEvent", "SwPlayerLeaveArenaEvent" };
			for (String name : names) {
				Class<? extends Event> type = skyWarsClass("events." + name).asSubclass(Event.class);
				getServer().getPluginManager().registerEvent(type, this, EventPriority.NORMAL, (listener, event) -> {
					events.add(event);
					actions.getOrDefault(name, e -> {}).accept(event);
				}, this);
			}
		}
	}

	static {
		// Other plugins add their chest types while SkyWars loads.
		OtherPlugin.actions.put("SwAddingChestTypeEvent", e -> call(e, "addChestType",
				newInstance("objects.ChestType", "Api chest", new HashSet<>(), 99, 25.0, -1, -1)));
	}

	@Override
	protected String[] standins() {
		return new String[] { "Languages", "SwListener" };
	}

	@Test
	public void eventsReachAnotherPluginWithTheirValues() {
		// While SkyWars loads, it asks once for other plugins' arena events, special items and chest types.
		assertEquals(1, seen("SwAddingArenaEventsEvent").size());
		assertEquals(1, seen("SwAddingSpecialItemsEvent").size());
		assertEquals(Collections.emptySet(), call(seen("SwAddingSpecialItemsEvent").get(0), "getSpecialItems"));
		assertNotNull("the added chest type is kept", call(api("getManager", enumValue("enums.EnumManagerType", "CHEST")), "getChestType", "Api chest"));

		createArena("a1", 2);
		assertEquals("[lobby>setting, setting>lobby]", statuses().toString());

		// Joins may be cancelled: p3's is.
		OtherPlugin.actions.put("SwPlayerJoinArenaEvent", e -> {
			if (name(call(e, "getPlayer")).equals("p3")) call(e, "setCancelled", true);
		});
		console("join p1 op", "join p2 op", "join p3 op", "p1: /sw join a1", "p3: /sw join a1", "p2: /sw join a1");
		List<Object> joins = seen("SwPlayerJoinArenaEvent");
		assertEquals("p1 a1 0>1, p3 a1 1>2, p2 a1 1>2", describe(joins, "getBeforePlayers", "getAfterPlayers"));
		assertFalse((Boolean) call(api("parsePlayer", player("p3")), "isInArena"));

		// The winners, as the finish event tells them.
		List<String> winners = new ArrayList<>();
		OtherPlugin.actions.put("SwArenaFinishEvent", e -> {
			List<String> names = new ArrayList<>();
			for (Object p : (Iterable<?>) call(call(e, "getWinner"), "getPlayers")) names.add(name(p));
			winners.add(names.toString());
		});
		// A death's killer coins and assists are the listener's to change.
		OtherPlugin.actions.put("SwPlayerDeathEvent", e -> {
			call(e, "setKillCoins", 25);
			call(e, "setAssistCoins", 7);
			call(e, "setAssists", Collections.singleton(call(e, "getKiller")));
		});
		await("the start", () -> received("p1").contains("[SkyWars] The game has started. Good luck!"));
		server.tick(81); // past the 4 s of invincibility after the start
		console("damage p2 30 by p1");
		Object death = seen("SwPlayerDeathEvent").get(0);
		assertEquals("p2 killed by p1 in a1", name(call(death, "getPlayer")) + " killed by " + name(call(death, "getKiller")) + " in "
				+ call(call(death, "getArena"), "getName"));
		await("the kill and assist coins", () -> received("p1").contains("[SkyWars] +25 coins") && received("p1").contains("[SkyWars] +7 coins"));

		Object finish = seen("SwArenaFinishEvent").get(0);
		assertEquals("p1's team won, no draw", "[p1] false", winners.get(0) + " " + call(finish, "isDraw"));
		await("both left and the arena reset", () -> seen("SwPlayerLeaveArenaEvent").size() == 2 && statuses().contains("finishing>lobby"));
		String leaves = describe(seen("SwPlayerLeaveArenaEvent"), "getBeforePlayers", "getAfterPlayers");
		assertTrue(leaves, leaves.matches("p(1|2) a1 2>1, p(1|2) a1 1>0") && leaves.contains("p1") && leaves.contains("p2"));
		assertEquals("[lobby>setting, setting>lobby, lobby>starting, starting>cells, cells>ingame, ingame>finishing, finishing>lobby]",
				statuses().subList(0, 7).toString());

		// SwAPI's other calls.
		assertEquals(true, api("isGame"));
		assertEquals(true, api("isLobby"));
		assertEquals("p1", call(api("getDataPlayer", player("p1")), "getPlayerName"));
	}

	private static List<Object> seen(String event) {
		List<Object> found = new ArrayList<>();
		for (Object e : OtherPlugin.events) if (e.getClass().getSimpleName().equals(event)) found.add(e);
		return found;
	}

	/** The arena status changes seen, as "old>new". */
	private static List<String> statuses() {
		List<String> changes = new ArrayList<>();
		for (Object e : seen("SwArenaChangeStatusEvent")) changes.add(call(e, "getOldStatus") + ">" + call(e, "getNewStatus"));
		return changes;
	}

	private static String describe(List<Object> events, String before, String after) {
		StringBuilder s = new StringBuilder();
		for (Object e : events) {
			s.append(s.length() == 0 ? "" : ", ").append(name(call(e, "getPlayer"))).append(' ').append((Object) call(call(e, "getArena"), "getName"))
					.append(' ').append((Object) call(e, before)).append('>').append((Object) call(e, after));
		}
		return s.toString();
	}

	private static String name(Object swPlayer) {
		return swPlayer == null ? "nobody" : (String) call(swPlayer, "getName");
	}

	// ---- reaching the plugin's classes as another plugin does ----

	static Class<?> skyWarsClass(String name) {
		try {
			return Class.forName("es.zalmetro.skywars." + name, true, org.bukkit.Bukkit.getPluginManager().getPlugin("SkyWars").getClass().getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Object api(String method, Object... args) {
		return call(skyWarsClass("api.SwAPI"), method, args);
	}

	private static Object enumValue(String type, String name) {
		return call(skyWarsClass(type), "valueOf", name);
	}

	static Object newInstance(String type, Object... args) {
		try {
			for (java.lang.reflect.Constructor<?> c : skyWarsClass(type).getConstructors()) {
				if (accepts(c.getParameterTypes(), args)) return c.newInstance(args);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		throw new IllegalArgumentException(type);
	}

	/** Calls the public method of that name that takes these arguments (static when target is a Class). */
	@SuppressWarnings("unchecked")
	static <T> T call(Object target, String method, Object... args) {
		Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
		for (Method m : type.getMethods()) {
			if (m.getName().equals(method) && accepts(m.getParameterTypes(), args)) {
				try {
					return (T) m.invoke(target instanceof Class ? null : target, args);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		throw new IllegalArgumentException(type + "." + method);
	}

	private static boolean accepts(Class<?>[] types, Object[] args) {
		if (types.length != args.length) return false;
		for (int i = 0; i < types.length; i++) {
			Class<?> t = types[i].isPrimitive() ? java.lang.invoke.MethodType.methodType(types[i]).wrap().returnType() : types[i];
			if (args[i] != null && !t.isInstance(args[i])) return false;
		}
		return true;
	}
}
