// Stand-in for the Citizens plug-in (served by no reachable registry): the plug-in that holds the NPC registry.
package net.citizensnpcs.api;

import net.citizensnpcs.api.npc.NPCRegistry;

import org.bukkit.plugin.java.JavaPlugin;

public class CitizensPlugin extends JavaPlugin {

    private final NPCRegistry registry = new NPCRegistry();

    public NPCRegistry getNPCRegistry() {
        return registry;
    }
}
