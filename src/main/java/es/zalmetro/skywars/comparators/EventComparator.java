/*
 * Orders arena events by start second, latest first, by subtracting the first event's start from
 * the second's.
 */
package es.zalmetro.skywars.comparators;

import es.zalmetro.skywars.arenaevents.ArenaEvent;

import java.util.Comparator;

public class EventComparator implements Comparator<ArenaEvent> {
    @Override
    public int compare(ArenaEvent first, ArenaEvent second) {
        return second.getStartSecond() - first.getStartSecond();
    }
}
