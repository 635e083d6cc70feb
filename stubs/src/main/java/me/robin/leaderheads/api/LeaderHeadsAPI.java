package me.robin.leaderheads.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in for LeaderHeads' API: ranks a map's entries by value, highest first. */
public class LeaderHeadsAPI {

	public static List<Map.Entry<?, Double>> sortMap(Map<?, Double> map) {
		List<Map.Entry<?, Double>> list = new ArrayList<>(map.entrySet());
		list.sort((a, b) -> Double.compare(b.getValue() == null ? 0 : b.getValue(), a.getValue() == null ? 0 : a.getValue()));
		return list;
	}
}
