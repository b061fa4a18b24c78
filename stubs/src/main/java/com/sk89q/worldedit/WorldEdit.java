// Stand-in for WorldEdit (served by no reachable registry): the instance that holds the players' sessions.
package com.sk89q.worldedit;

import com.sk89q.worldedit.session.SessionManager;

public class WorldEdit {

    private static WorldEdit instance;

    private final SessionManager sessionManager = new SessionManager();

    /** Made by the WorldEdit plug-in as it loads; from then on it is the instance. */
    public WorldEdit() {
        instance = this;
    }

    public static WorldEdit getInstance() {
        return instance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
