package be.maximvdw.placeholderapi;

/** Stand-in for MVdWPlaceholderAPI's PlaceholderReplacer: gives the value of one {placeholder}. */
public interface PlaceholderReplacer {

	String onPlaceholderReplace(PlaceholderReplaceEvent event);
}
