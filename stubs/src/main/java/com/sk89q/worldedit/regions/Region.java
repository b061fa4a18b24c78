// Stand-in for WorldEdit's Region: the box between two selected corners of a world.
package com.sk89q.worldedit.regions;

import com.sk89q.worldedit.math.BlockVector3;

import org.bukkit.World;

/**
 * WorldEdit's Region is an interface; this stub is a class that always acts as a cuboid box.
 */
public class Region {

    private final World world;
    private final BlockVector3 first;
    private final BlockVector3 second;

    public Region(World world, BlockVector3 first, BlockVector3 second) {
        this.world = world;
        this.first = first;
        this.second = second;
    }

    public World getWorld() {
        return world;
    }

    public BlockVector3 getMaximumPoint() {
        return new BlockVector3(Math.max(first.getX(), second.getX()), Math.max(first.getY(), second.getY()), Math.max(first.getZ(), second.getZ()));
    }

    public BlockVector3 getMinimumPoint() {
        return new BlockVector3(Math.min(first.getX(), second.getX()), Math.min(first.getY(), second.getY()), Math.min(first.getZ(), second.getZ()));
    }
}
