/*
 * A single entry point for a data import, where run reports whether anything was imported.
 */
package es.zalmetro.skywars.datatransfer;

public interface Importer {
    boolean run();
}
