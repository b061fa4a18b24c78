// Stand-in for the Minecraft server behind the Bukkit API: one world, the players online, the plug-ins,
// their services and the scheduler; it prints what players and the console are told. Its main thread is the one that made it.
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    private final PrintStream out;
    private final World world = new World();
    private final List<Player> onlinePlayers = new ArrayList<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Thread mainThread = Thread.currentThread();

    public Server(PrintStream out) {
        this.out = out;
    }

    /** Prints a line of the server's output, chat colour codes left out. */
    public void print(String text) {
        out.println(text.replaceAll("\u00a7.", ""));
    }

    public void error(String text, Throwable cause) {
        print(text);
        cause.printStackTrace(out);
    }

    public World getWorld() {
        return world;
    }

    public List<Player> getOnlinePlayers() {
        return onlinePlayers;
    }

    public Player getPlayer(UUID id) {
        for (Player player : onlinePlayers) {
            if (player.getUniqueId().equals(id)) {
                return player;
            }
        }
        return null;
    }

    public void broadcastMessage(String message) {
        for (Player player : onlinePlayers) {
            player.sendMessage(message);
        }
        console.sendMessage(message);
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public boolean isPrimaryThread() {
        return Thread.currentThread() == mainThread;
    }
}
