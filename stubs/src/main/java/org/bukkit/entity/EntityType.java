// Stand-in for the Bukkit API's EntityType: the kind of entity an NPC is made as.
package org.bukkit.entity;

public enum EntityType {
    PLAYER
}
