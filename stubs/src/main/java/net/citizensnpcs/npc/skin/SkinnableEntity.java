// Stand-in for Citizens' SkinnableEntity: an NPC body that wears a player's skin.
package net.citizensnpcs.npc.skin;

public interface SkinnableEntity {

    void setSkinName(String name, boolean forceUpdate);
}
