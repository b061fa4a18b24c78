// Stand-in for Citizens' MetadataStore: an NPC's stored settings.
package net.citizensnpcs.api.npc;

import java.util.HashMap;
import java.util.Map;

public class MetadataStore {

    private final Map<String, Object> persistent = new HashMap<>();

    public void setPersistent(String key, Object value) {
        persistent.put(key, value);
    }
}
