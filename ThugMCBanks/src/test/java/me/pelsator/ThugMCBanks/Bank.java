package me.pelsator.ThugMCBanks;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;

import standin.StandInServer;

/** The stand-in server in a folder of its own, with the plug-in loaded from its classes as the start loads its jar. */
final class Bank {

    /** The lines that open a bank region from x -10 to 10, y 60 to 70 and z -10 to 10, around Alice, an op. */
    static final String[] ALICE_IN_A_BANK = {"join Alice", "op Alice", "select -10 60 -10 10 70 10", "/banks definebank"};

    private final File config;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final StandInServer server;
    private int seen;

    Bank(File folder, String... without) throws IOException, ReflectiveOperationException {
        config = new File(folder, "plugins/ThugMCBanks/config.yml");
        server = new StandInServer(folder, new PrintStream(out, true, StandardCharsets.UTF_8), List.of(without));
        server.load(new File("target/classes"));
    }

    /** Acts out the lines and returns all printed since the last call, the start included. */
    String run(String... lines) {
        for (String line : lines) {
            server.run(line);
        }
        String all = out.toString(StandardCharsets.UTF_8);
        String printed = all.substring(seen);
        seen = all.length();
        return printed;
    }

    /** Checks that each expected text was printed, and returns the print. */
    static String said(String printed, String... expected) {
        for (String text : expected) {
            assertTrue(printed.contains(text), "expected \"" + text + "\" in:\n" + printed);
        }
        return printed;
    }

    /** A value of the saved config.yml. */
    Object saved(String path) throws IOException {
        return read().get(path);
    }

    /** A value of a player's entry in the saved config.yml. */
    Object saved(String player, String key) throws IOException {
        return saved("ThugMCBanks.Players." + uuid(player) + "." + key);
    }

    /** Changes the saved config.yml, as an admin edits it before /banks reload. */
    void edit(String player, String key, Object value) throws IOException {
        FileConfiguration values = read();
        values.set(player == null ? key : "ThugMCBanks.Players." + uuid(player) + "." + key, value);
        values.save(config);
    }

    private FileConfiguration read() throws IOException {
        try (InputStream in = new FileInputStream(config)) {
            return new FileConfiguration(FileConfiguration.read(in), new LinkedHashMap<>());
        }
    }

    static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }
}
