// Stand-in for the Bukkit API's ItemFrame: a frame hanging on the block toward its attached face.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.block.BlockFace;

public class ItemFrame extends Entity {

    private final BlockFace attachedFace;

    public ItemFrame(Location location, BlockFace attachedFace) {
        super(UUID.randomUUID(), location);
        this.attachedFace = attachedFace;
    }

    public BlockFace getAttachedFace() {
        return attachedFace;
    }
}
