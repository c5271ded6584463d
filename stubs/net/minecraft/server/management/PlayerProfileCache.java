// Stand-in for Minecraft's PlayerProfileCache (host program, not rebuilt): the profiles of players
// who have joined, kept in usercache.txt in the server folder.
package net.minecraft.server.management;

import com.mojang.authlib.GameProfile;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerProfileCache {

    private final Map<String, GameProfile> profiles = new ConcurrentHashMap<>();
    private final File file;

    public PlayerProfileCache(File file) {
        this.file = file;
        try {
            if (file.exists()) {
                for (String line : Files.readAllLines(file.toPath())) {
                    String[] parts = line.split(" ", 2);
                    add(new GameProfile(UUID.fromString(parts[0]), parts[1]));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The profile of a player who has joined, by name ignoring case, else null. */
    public GameProfile func_152655_a(String name) {
        return profiles.get(name.toLowerCase());
    }

    public void add(GameProfile profile) {
        profiles.put(profile.getName().toLowerCase(), profile);
        List<String> lines = new ArrayList<>();
        for (GameProfile p : profiles.values()) lines.add(p.getId() + " " + p.getName());
        try {
            Files.write(file.toPath(), lines);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
