// Stand-in for Minecraft's UserListBansEntry (host program, not rebuilt): a name ban.
package net.minecraft.server.management;

import com.mojang.authlib.GameProfile;

import java.util.Date;

public class UserListBansEntry {

    public final GameProfile profile;
    public final String reason;

    public UserListBansEntry(GameProfile profile, Date start, String source, Date end, String reason) {
        this.profile = profile;
        this.reason = reason;
    }
}
