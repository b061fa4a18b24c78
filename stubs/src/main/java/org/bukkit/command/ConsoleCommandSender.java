// Stand-in for the Bukkit API's console sender: what it is told is printed as it is.
package org.bukkit.command;

import org.bukkit.Bukkit;

public class ConsoleCommandSender implements CommandSender {

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print(message);
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }
}
