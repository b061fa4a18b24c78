// Stand-in for WorldEdit's LocalSession: one player's selection.
package com.sk89q.worldedit;

import com.sk89q.worldedit.bukkit.BukkitWorld;
import com.sk89q.worldedit.regions.Region;

public class LocalSession {

    private Region selection;

    public void select(Region region) {
        selection = region;
    }

    public Region getSelection(BukkitWorld world) throws IncompleteRegionException {
        if (selection == null || selection.getWorld() != world.getWorld()) {
            throw new IncompleteRegionException();
        }
        return selection;
    }
}
