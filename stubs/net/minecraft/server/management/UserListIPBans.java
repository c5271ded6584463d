// Stand-in for Minecraft's UserListIPBans (host program, not rebuilt): IP bans, by address.
package net.minecraft.server.management;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserListIPBans {

    public final Map<String, UserListIPBansEntry> entries = new ConcurrentHashMap<>();

    public void func_152687_a(UserListIPBansEntry entry) {
        entries.put(entry.ip, entry);
    }
}
