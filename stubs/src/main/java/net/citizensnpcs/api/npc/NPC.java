// Stand-in for Citizens' NPC: a named NPC with its settings and traits; spawning it prints its id.
package net.citizensnpcs.api.npc;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.citizensnpcs.npc.skin.SkinnableEntity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;

public class NPC {

    /** The body a spawned player NPC stands in, which wears a skin. */
    private static final class Body extends Entity implements SkinnableEntity {
        private String skinName;

        Body(Location location) {
            super(UUID.randomUUID(), location);
        }

        @Override
        public void setSkinName(String name, boolean forceUpdate) {
            skinName = name;
        }
    }

    private final int id;
    private final String name;
    private final MetadataStore data = new MetadataStore();
    private final Map<Class<?>, Object> traits = new HashMap<>();
    private Entity entity;

    NPC(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public MetadataStore data() {
        return data;
    }

    public <T> T getTrait(Class<T> trait) {
        return trait.cast(traits.computeIfAbsent(trait, type -> {
            try {
                return type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }));
    }

    /**
     * Spawning here always succeeds and replaces any body already made, printing the id and name;
     * in Citizens spawn returns whether it worked and refuses an NPC already spawned.
     */
    public void spawn(Location location) {
        entity = new Body(location);
        Bukkit.getServer().print("NPC " + id + " " + name + " spawned");
    }

    public boolean isSpawned() {
        return entity != null;
    }

    public Entity getEntity() {
        return entity;
    }
}
