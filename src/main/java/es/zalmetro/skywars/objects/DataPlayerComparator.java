/*
 * Reads one integer stat from each player through the given enum field and compares the two
 * values, so sorting with it puts the largest value first.
 */
package es.zalmetro.skywars.objects;

import es.zalmetro.skywars.enums.EnumDataPlayerField;

import java.util.Comparator;

/**
 * Ordena jugadores de mayor a menor segun el campo indicado
 */
public class DataPlayerComparator implements Comparator<DataPlayer> {
	private EnumDataPlayerField field;

	public DataPlayerComparator(EnumDataPlayerField field) {
		this.field = field;
	}

	@Override
	public int compare(DataPlayer p1, DataPlayer p2) {
		int p1DesiredValue = field.getValue(p1);
		int p2DesiredValue = field.getValue(p2);
		// Subtracting p1 from p2 sorts in descending order; for 10 and 4 it returns -6, so the
		// player with 10 comes first.
		return p2DesiredValue - p1DesiredValue;
	}
}
