/*
 * Single-method contract; the managers shown build their state in load.
 */
package es.zalmetro.skywars.managers;

public interface Manager {

	void load();

}
