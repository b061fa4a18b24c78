// Stand-in for WorldEdit's BlockVector3: a block position in whole numbers.
package com.sk89q.worldedit.math;

public class BlockVector3 {

    private final int x;
    private final int y;
    private final int z;

    public BlockVector3(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }
}
