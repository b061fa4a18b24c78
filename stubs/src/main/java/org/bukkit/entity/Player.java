// Stand-in for the Bukkit API's Player: an op holds every permission, anyone else none; what it is told is printed as [NAME] text.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Player extends HumanEntity implements OfflinePlayer, CommandSender {

    private boolean op;

    public Player(String name, UUID uniqueId, Location location) {
        super(name, uniqueId, location);
    }

    public String getDisplayName() {
        return getName();
    }

    public String getCustomName() {
        return null;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("[" + getName() + "] " + message);
    }
}
