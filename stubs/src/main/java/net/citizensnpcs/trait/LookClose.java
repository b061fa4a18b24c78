// Stand-in for Citizens' LookClose trait: whether the NPC turns to look at players near it.
package net.citizensnpcs.trait;

public class LookClose {

    private boolean enabled;

    public boolean toggle() {
        enabled = !enabled;
        return enabled;
    }
}
