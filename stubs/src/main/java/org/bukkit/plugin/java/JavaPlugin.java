// Stand-in for the Bukkit API's JavaPlugin: a plug-in's main class, its commands from plugin.yml and its
// config.yml in plugins/<name>/, with the jar's config.yml as defaults.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin, CommandExecutor {

    private Server server;
    private String name;
    private File dataFolder;
    private URLClassLoader jar;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;
    private boolean enabled;

    /** Done by the stand-in server as it loads the plug-in, from its plugin.yml. */
    public final void init(Server server, Map<String, Object> description, File dataFolder, URLClassLoader jar) {
        this.server = server;
        this.name = String.valueOf(description.get("name"));
        this.dataFolder = dataFolder;
        this.jar = jar;
        if (description.get("commands") instanceof Map<?, ?> names) {
            for (Object command : names.keySet()) {
                commands.put(command.toString().toLowerCase(), new PluginCommand(command.toString(), this));
            }
        }
    }

    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        for (Plugin plugin : Bukkit.getServer().getPluginManager().getPlugins()) {
            if (clazz.isInstance(plugin)) {
                return clazz.cast(plugin);
            }
        }
        // Gives null when no plug-in matches, where Bukkit throws instead.
        return null;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public final void setEnabled(boolean enable) {
        if (enabled != enable) {
            enabled = enable;
            if (enable) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public final String getName() {
        return name;
    }

    public final Server getServer() {
        return server;
    }

    public final File getDataFolder() {
        return dataFolder;
    }

    public PluginCommand getCommand(String command) {
        return commands.get(command.toLowerCase());
    }

    private File configFile() {
        return new File(dataFolder, "config.yml");
    }

    public InputStream getResource(String filename) {
        try {
            URL url = jar.findResource(filename);
            return url == null ? null : url.openStream();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    @Override
    public void reloadConfig() {
        File file = configFile();
        try (InputStream values = file.exists() ? new FileInputStream(file) : null; InputStream defaults = getResource("config.yml")) {
            config = new FileConfiguration(FileConfiguration.read(values), FileConfiguration.read(defaults));
        } catch (IOException e) {
            // Throws here, where Bukkit logs the failure and keeps the defaults.
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void saveConfig() {
        File file = configFile();
        try {
            getConfig().save(file);
        } catch (IOException e) {
            server.error("Could not save config to " + file, e);
        }
    }

    public void saveDefaultConfig() {
        File file = configFile();
        if (!file.exists()) {
            try (InputStream defaults = getResource("config.yml")) {
                dataFolder.mkdirs();
                Files.copy(defaults, file.toPath());
            } catch (IOException e) {
                server.error("Could not save config to " + file, e);
            }
        }
    }
}
