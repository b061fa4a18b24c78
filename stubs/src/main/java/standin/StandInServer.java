// Stand-in for a Minecraft server's start (no server is served by a reachable registry): registers the
// stand-in Vault, Citizens and WorldEdit plug-ins, loads a plug-in jar as a server does, and acts out
// typed lines for the acting player, the last to join or the one picked with "as". Chat is handled on a
// thread of its own, as a server does, and what it hands to the main thread runs on the next tick.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.regions.Region;

import net.citizensnpcs.api.CitizensPlugin;
import net.citizensnpcs.api.event.NPCRightClickEvent;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer {

    private static final String INTERNAL_ERROR = "\u00a7cAn internal error occurred while attempting to perform this command";

    private final File folder;
    private final Server server;
    private final Economy economy = new Economy();
    private final CitizensPlugin citizens = new CitizensPlugin();
    private Player actor;

    /** A server whose folder is the given one; each name in without is a stand-in plug-in left out. */
    public StandInServer(File folder, PrintStream out, Collection<String> without) {
        this.folder = folder;
        server = new Server(out);
        Bukkit.setServer(server);
        if (!without.contains("Vault")) {
            register(new JavaPlugin() { }, Map.of("name", "Vault"), null);
            server.getServicesManager().register(Economy.class, economy);
        }
        if (!without.contains("Citizens")) {
            register(citizens, Map.of("name", "Citizens"), null);
        }
        if (!without.contains("WorldEdit")) {
            register(new WorldEditPlugin(), Map.of("name", "WorldEdit"), null);
        }
    }

    /** Gives the plug-in its description, folder and jar, then adds and enables it. */
    private void register(JavaPlugin plugin, Map<String, Object> description, URLClassLoader jar) {
        plugin.init(server, description, new File(folder, "plugins/" + description.get("name")), jar);
        server.getPluginManager().addPlugin(plugin);
        server.getPluginManager().enablePlugin(plugin);
    }

    /** Loads a plug-in jar, or folder of classes, as a server does: reads its plugin.yml, creates its main class and enables it. */
    public void load(File jar) throws IOException, ReflectiveOperationException {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = FileConfiguration.read(in);
        }
        // Unlike a server, this calls no onLoad and does not check plugin.yml's depend list before
        // enabling.
        register((JavaPlugin) loader.loadClass(String.valueOf(description.get("main"))).getDeclaredConstructor().newInstance(), description, loader);
    }

    /** Disables every plug-in, as a server does when it stops. */
    public void stop() {
        // Disables in load order, so the loaded jar goes after Vault, Citizens and WorldEdit,
        // while a server disables plug-ins in reverse load order.
        for (Plugin plugin : server.getPluginManager().getPlugins()) {
            server.getPluginManager().disablePlugin(plugin);
        }
    }

    /** Acts out one typed line; false once the line is stop. */
    public boolean run(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "stop":
                    return false;
                case "join":
                    join(words[1]);
                    break;
                case "quit":
                    // Removes the player without a quit event, which a real server fires for
                    // plug-ins.
                    server.getOnlinePlayers().remove(player(words[1]));
                    server.print(words[1] + " left the game");
                    break;
                case "as":
                    actor = player(words[1]);
                    break;
                case "op":
                case "deop":
                    player(words[1]).setOp(words[0].equals("op"));
                    break;
                case "console":
                    command(server.getConsoleSender(), line.trim().substring("console".length()).trim());
                    break;
                case "say":
                    chat(line.trim().substring("say".length()).trim());
                    break;
                case "tp":
                    actor.teleport(location(words));
                    break;
                case "block":
                    location(words).getBlock().setType(Material.valueOf(words[4]));
                    break;
                case "frame":
                    server.getPluginManager().callEvent(new PlayerInteractEntityEvent(actor, new ItemFrame(location(words), BlockFace.valueOf(words[4]))));
                    break;
                case "sign":
                    sign(location(words).getBlock(), line.trim().split("\\s+", 5)[4]);
                    break;
                case "rightclick":
                    server.getPluginManager().callEvent(new PlayerInteractEvent(actor, Action.RIGHT_CLICK_BLOCK, location(words).getBlock()));
                    break;
                case "npc":
                    server.getPluginManager().callEvent(new NPCRightClickEvent(citizens.getNPCRegistry().getById(Integer.parseInt(words[1])), actor));
                    break;
                case "click":
                    server.getPluginManager().callEvent(new InventoryClickEvent(actor.getOpenInventory(), actor, Integer.parseInt(words[1])));
                    break;
                case "select":
                    WorldEdit.getInstance().getSessionManager().get(BukkitAdapter.adapt(actor)).select(new Region(server.getWorld(),
                            new BlockVector3(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])),
                            new BlockVector3(Integer.parseInt(words[4]), Integer.parseInt(words[5]), Integer.parseInt(words[6]))));
                    break;
                case "money":
                    money(words);
                    break;
                case "wait":
                    // Counts 20 ticks a second, a server's normal rate, but runs them at once
                    // rather than in real time.
                    for (int tick = 0; tick < Integer.parseInt(words[1]) * 20; tick++) {
                        server.getScheduler().tick();
                    }
                    break;
                default:
                    if (words[0].startsWith("/")) {
                        command(actor, line.trim());
                    } else if (!words[0].isEmpty()) {
                        server.print("Unknown line: " + line);
                    }
            }
        } catch (RuntimeException e) {
            server.print("Could not act out \"" + line + "\": " + e);
        }
        return true;
    }

    private void join(String name) {
        // Gives the offline-mode UUID that a server uses only without account checks; in online
        // mode the UUID comes from the player's account. Every join spawns at this fixed spot,
        // where a server uses the saved position or the world spawn.
        actor = new Player(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)),
                new Location(server.getWorld(), 0.5, 64, 0.5));
        server.getOnlinePlayers().add(actor);
        server.print(name + " joined the game");
        server.getPluginManager().callEvent(new PlayerJoinEvent(actor));
    }

    private Player player(String name) {
        for (Player player : server.getOnlinePlayers()) {
            if (player.getName().equals(name)) {
                return player;
            }
        }
        throw new IllegalArgumentException(name + " is not online");
    }

    private Location location(String[] words) {
        return new Location(server.getWorld(), Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
    }

    /** Runs a typed command as a server does, by the plugin.yml of the plug-in that has it. */
    private void command(CommandSender sender, String typed) {
        String[] words = typed.substring(1).split("\\s+");
        for (Plugin plugin : server.getPluginManager().getPlugins()) {
            PluginCommand command = ((JavaPlugin) plugin).getCommand(words[0]);
            if (command != null) {
                try {
                    if (plugin.isEnabled()) {
                        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
                    } else {
                        sender.sendMessage(INTERNAL_ERROR);
                        server.print("Cannot execute command '" + words[0] + "' in plugin " + plugin.getName() + " - plugin is disabled.");
                    }
                } catch (RuntimeException e) {
                    sender.sendMessage(INTERNAL_ERROR);
                    server.error("Unhandled exception executing command '" + words[0] + "' in plugin " + plugin.getName(), e);
                }
                return;
            }
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
    }

    private void chat(String message) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(actor, message);
        CompletableFuture.runAsync(() -> server.getPluginManager().callEvent(event)).join();
        if (!event.isCancelled()) {
            server.broadcastMessage("<" + actor.getName() + "> " + message);
        }
        server.getScheduler().tick();
    }

    /** Places an oak sign and writes the lines given between bars. */
    private void sign(Block block, String text) {
        block.setType(Material.OAK_SIGN);
        String[] lines = {"", "", "", ""};
        String[] typed = text.split("\\|");
        System.arraycopy(typed, 0, lines, 0, Math.min(typed.length, lines.length));
        SignChangeEvent event = new SignChangeEvent(actor, lines);
        server.getPluginManager().callEvent(event);
        Sign sign = (Sign) block.getState();
        for (int index = 0; index < lines.length; index++) {
            sign.setLine(index, event.getLine(index));
        }
        sign.update();
    }

    private void money(String[] words) {
        if (words.length > 1) {
            double change = Double.parseDouble(words[1]) - economy.getBalance(actor);
            if (change >= 0) {
                economy.depositPlayer(actor, change);
            } else {
                economy.withdrawPlayer(actor, -change);
            }
        }
        server.print(actor.getName() + "'s wallet: " + economy.getBalance(actor));
    }

    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        List<String> without = new ArrayList<>();
        String jar = null;
        for (int index = 0; index < args.length; index++) {
            if (args[index].equals("--without")) {
                without.add(args[++index]);
            } else {
                jar = args[index];
            }
        }
        StandInServer standIn = new StandInServer(new File("."), System.out, without);
        standIn.load(new File(jar));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line = in.readLine();
        while (line != null && standIn.run(line)) {
            line = in.readLine();
        }
        standIn.stop();
    }
}
