// Stand-in for the Bukkit API's ItemFlag: what an item hides from its tooltip.
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ENCHANTS
}
