// Stand-in for Minecraft's UserListBans (host program, not rebuilt): name bans, by lower-case name.
package net.minecraft.server.management;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserListBans {

    public final Map<String, UserListBansEntry> entries = new ConcurrentHashMap<>();

    public void func_152687_a(UserListBansEntry entry) {
        entries.put(entry.profile.getName().toLowerCase(), entry);
    }
}
