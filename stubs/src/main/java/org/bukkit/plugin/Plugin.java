// Stand-in for the Bukkit API's Plugin: a plug-in by name, with its config.yml.
package org.bukkit.plugin;

import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {

    String getName();

    boolean isEnabled();

    FileConfiguration getConfig();

    void saveConfig();

    void reloadConfig();
}
