/*
 * Holds a schematic's blocks; getBlocks returns a fresh copy of the set on each call, sharing the
 * block objects.
 */
package es.zalmetro.skywars.resources.schematic;

import java.util.HashSet;
import java.util.Set;

public class Schematic {

    private Set<RelativeBlock> blocks;


    public Schematic(Set<RelativeBlock> blocks) {
        this.blocks = blocks;
    }

    public Set<RelativeBlock> getBlocks() {
        return new HashSet<>(blocks);
    }

}
