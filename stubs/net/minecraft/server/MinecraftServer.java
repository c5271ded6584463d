// Stand-in for Minecraft's dedicated server (host program, not rebuilt): its folder, players,
// commands, profile cache and world; as a command sender it has every permission.
package net.minecraft.server;

import java.io.File;

import net.minecraft.command.ICommandManager;
import net.minecraft.command.ICommandSender;
import net.minecraft.server.management.PlayerList;
import net.minecraft.server.management.PlayerProfileCache;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.WorldServer;

public class MinecraftServer implements ICommandSender {

    private final File dataDir;
    private final PlayerList playerList = new PlayerList(this);
    private final ICommandManager commandManager = new ICommandManager(this);
    private final PlayerProfileCache profileCache;
    private final WorldServer world;

    public MinecraftServer(File dataDir) {
        this.dataDir = dataDir;
        dataDir.mkdirs();
        profileCache = new PlayerProfileCache(new File(dataDir, "usercache.txt"));
        world = new WorldServer(new File(dataDir, "world"));
    }

    public File func_71238_n() { return dataDir; }
    public PlayerList func_184103_al() { return playerList; }
    public ICommandManager func_71187_D() { return commandManager; }
    public PlayerProfileCache func_152358_ax() { return profileCache; }

    /** One world stands for every dimension: the stand-in keeps no blocks, and all share one save folder. */
    public WorldServer func_71218_a(int dimension) { return world; }

    public String[] func_71213_z() {
        return playerList.players.stream().map(p -> p.func_70005_c_()).toArray(String[]::new);
    }

    public String func_70005_c_() { return "Server"; }
    public void func_145747_a(ITextComponent component) { Console.print("server", component); }
    public boolean func_70003_b(int permLevel, String commandName) { return true; }
}
