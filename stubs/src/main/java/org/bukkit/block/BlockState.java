// Stand-in for the Bukkit API's BlockState: a copy of a block's state, taken by Block.getState.
package org.bukkit.block;

public class BlockState {

    protected final Block block;

    public BlockState(Block block) {
        this.block = block;
    }
}
