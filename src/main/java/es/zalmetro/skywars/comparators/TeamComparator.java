/*
 * Orders teams by player count, smallest first, using the difference of the two player list sizes.
 */
package es.zalmetro.skywars.comparators;

import es.zalmetro.skywars.objects.SwTeam;

import java.util.Comparator;

public class TeamComparator implements Comparator<SwTeam> {
    @Override
    public int compare(SwTeam first, SwTeam second) {
        return first.getPlayers().size() - second.getPlayers().size();
    }
}
