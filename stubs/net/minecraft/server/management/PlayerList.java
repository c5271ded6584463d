// Stand-in for Minecraft's PlayerList (host program, not rebuilt): the online players, the native
// name and IP bans, and joining and leaving with the player's file world/playerdata/<uuid>.dat.
package net.minecraft.server.management;

import com.mojang.authlib.GameProfile;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.DoubleBinaryTag;
import net.kyori.adventure.nbt.FloatBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.Console;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

public class PlayerList {

    public final List<EntityPlayerMP> players = new CopyOnWriteArrayList<>();
    private final MinecraftServer server;
    private final UserListBans bans = new UserListBans();
    private final UserListIPBans ipBans = new UserListIPBans();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public EntityPlayerMP func_177451_a(UUID uuid) {
        for (EntityPlayerMP p : players) if (p.func_110124_au().equals(uuid)) return p;
        return null;
    }

    public EntityPlayerMP func_152612_a(String name) {
        for (EntityPlayerMP p : players) if (p.func_70005_c_().equalsIgnoreCase(name)) return p;
        return null;
    }

    public UserListBans func_152608_h() { return bans; }
    public UserListIPBans func_72363_f() { return ipBans; }

    private File dataFile(UUID uuid) {
        return new File(server.func_71218_a(0).func_72860_G().func_75765_b(), "playerdata/" + uuid + ".dat");
    }

    /** A player connects: refused when the name or address is banned, else placed where its file says. */
    public EntityPlayerMP login(GameProfile profile, String ip, int opLevel) throws IOException {
        // Name bans here are keyed by lowercased name, where Minecraft keys them by profile UUID.
        UserListBansEntry ban = bans.entries.get(profile.getName().toLowerCase());
        UserListIPBansEntry ipBan = ipBans.entries.get(ip);
        if (ban != null || ipBan != null) {
            Console.out.println("[refused " + profile.getName() + "] You are banned from this server. Reason: "
                + (ban != null ? ban.reason : ipBan.reason));
            return null;
        }
        server.func_152358_ax().add(profile);
        EntityPlayerMP player = new EntityPlayerMP(profile, ip, opLevel);
        File file = dataFile(profile.getId());
        // A player with no file starts at 0 64 0, not at the world spawn as in Minecraft.
        player.field_70163_u = 64;
        if (file.exists()) {
            CompoundBinaryTag tag = BinaryTagIO.reader().read(file.toPath(), BinaryTagIO.Compression.GZIP);
            ListBinaryTag pos = tag.getList("Pos");
            ListBinaryTag rotation = tag.getList("Rotation");
            player.field_70165_t = pos.getDouble(0);
            player.field_70163_u = pos.getDouble(1);
            player.field_70161_v = pos.getDouble(2);
            player.field_70177_z = rotation.getFloat(0);
            player.field_70125_A = rotation.getFloat(1);
            player.field_71093_bK = tag.getInt("Dimension");
        }
        players.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** A player leaves: its file is written and the leaving announced. */
    public void logout(EntityPlayerMP player) {
        if (!players.remove(player)) return;
        File file = dataFile(player.func_110124_au());
        file.getParentFile().mkdirs();
        // Only position, rotation and dimension are written; Minecraft saves the whole player,
        // inventory included.
        CompoundBinaryTag tag = CompoundBinaryTag.builder()
            .put("Pos", ListBinaryTag.from(Arrays.asList(DoubleBinaryTag.doubleBinaryTag(player.field_70165_t),
                DoubleBinaryTag.doubleBinaryTag(player.field_70163_u), DoubleBinaryTag.doubleBinaryTag(player.field_70161_v))))
            .put("Rotation", ListBinaryTag.from(Arrays.asList(FloatBinaryTag.floatBinaryTag(player.field_70177_z),
                FloatBinaryTag.floatBinaryTag(player.field_70125_A))))
            .putInt("Dimension", player.field_71093_bK)
            .build();
        try {
            BinaryTagIO.writer().write(tag, file.toPath(), BinaryTagIO.Compression.GZIP);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Posted after saving, unlike Forge, which fires it before the save, so a handler's moves
        // are not saved here.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
    }
}
