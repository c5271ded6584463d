// Stand-in for Minecraft's UserListIPBansEntry (host program, not rebuilt): an IP ban.
package net.minecraft.server.management;

import java.util.Date;

public class UserListIPBansEntry {

    public final String ip;
    public final String reason;

    public UserListIPBansEntry(String ip, Date start, String source, Date end, String reason) {
        this.ip = ip;
        this.reason = reason;
    }
}
