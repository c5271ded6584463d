// Stand-in for Minecraft's CommandBase (host program, not rebuilt): the defaults and static helpers
// that the mod's commands use.
package net.minecraft.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

public abstract class CommandBase implements ICommand {

    public int func_82362_a() { return 4; }

    public boolean func_184882_a(MinecraftServer server, ICommandSender sender) {
        return sender.func_70003_b(func_82362_a(), func_71517_b());
    }

    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, BlockPos pos) {
        return Collections.emptyList();
    }

    public boolean func_82358_a(String[] args, int index) { return false; }

    /** The possibilities that start with the last argument, ignoring case. */
    public static List<String> func_71530_a(String[] args, String... possibilities) {
        String last = args[args.length - 1];
        List<String> matches = new ArrayList<>();
        for (String s : possibilities) {
            if (s.regionMatches(true, 0, last, 0, last.length())) matches.add(s);
        }
        return matches;
    }

    public static EntityPlayerMP func_184888_a(MinecraftServer server, ICommandSender sender, String name)
            throws PlayerNotFoundException {
        EntityPlayerMP player = server.func_184103_al().func_152612_a(name);
        if (player == null) throw new PlayerNotFoundException(name);
        return player;
    }

    /** The arguments from index on, joined by spaces. */
    public static String func_180529_a(String[] args, int index) {
        return String.join(" ", Arrays.copyOfRange(args, index, args.length));
    }
}
