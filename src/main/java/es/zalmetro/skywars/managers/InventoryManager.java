/*
 * Holds the inventory editors that other managers register during their own load, which must come
 * after this load because this load creates the set.
 */
package es.zalmetro.skywars.managers;

import es.zalmetro.skywars.objects.MultiInventoryEditor;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

public class InventoryManager implements Manager {
	
	private Set<MultiInventoryEditor> editors;

	@Override
	public void load() {
		this.editors = new HashSet<>();
	}
	
	public void addEditor(MultiInventoryEditor editor) {
		this.editors.add(editor);
	}

	public void removeEditor(MultiInventoryEditor editor) {
		this.editors.remove(editor);
	}
	
	public Set<MultiInventoryEditor> getEditors(){
		return new HashSet<>(editors);
	}
	
	/**
	 * The name match ignores case; with duplicate names any one of them may come back, and null
	 * comes back when none matches.
	 */
	public MultiInventoryEditor getEditorByName(String name) {
		Optional<MultiInventoryEditor> optional = editors.stream().filter(e -> e.getName().equalsIgnoreCase(name)).findAny();
		return optional.isPresent() ? optional.get() : null;
	}

}
