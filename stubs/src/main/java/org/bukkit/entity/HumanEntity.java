// Stand-in for the Bukkit API's HumanEntity: a named entity that opens menus, on the server's main thread only; an opened menu is printed.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class HumanEntity extends Entity {

    private final String name;
    private InventoryView openInventory;

    public HumanEntity(String name, UUID uniqueId, Location location) {
        super(uniqueId, location);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public InventoryView openInventory(Inventory inventory) {
        if (!Bukkit.getServer().isPrimaryThread()) {
            throw new IllegalStateException("A menu opens only on the server's main thread");
        }
        openInventory = new InventoryView(inventory);
        Bukkit.getServer().print("[" + name + "] menu " + inventory.getTitle());
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null) {
                Bukkit.getServer().print("  " + slot + " " + item.getType() + " " + item.getItemMeta().getDisplayName());
            }
        }
        return openInventory;
    }

    /**
     * This gives null before any menu opens or after closeInventory, unlike Bukkit, which then
     * gives the player's own crafting view.
     */
    public InventoryView getOpenInventory() {
        return openInventory;
    }

    public void closeInventory() {
        openInventory = null;
    }
}
