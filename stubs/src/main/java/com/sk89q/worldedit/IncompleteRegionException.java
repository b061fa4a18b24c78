// Stand-in for WorldEdit's IncompleteRegionException: the player has no full selection.
package com.sk89q.worldedit;

public class IncompleteRegionException extends Exception {
}
