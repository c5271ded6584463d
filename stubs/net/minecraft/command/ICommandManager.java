// Stand-in for Minecraft's server command manager (host program, not rebuilt): runs and completes
// command lines, and holds the two vanilla commands that /dragon unban runs, pardon and pardon-ip.
package net.minecraft.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.PlayerList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextFormatting;

public class ICommandManager {

    private final Map<String, ICommand> commands = new TreeMap<>();
    private final MinecraftServer server;

    public ICommandManager(MinecraftServer server) {
        this.server = server;
        register(new CommandPardon(false));
        register(new CommandPardon(true));
    }

    public void register(ICommand command) {
        commands.put(command.func_71517_b(), command);
    }

    /** Runs a command line for the sender: 1 when it ran, 0 when it failed and the sender was told why. */
    public int func_71556_a(ICommandSender sender, String line) {
        String[] words = (line.startsWith("/") ? line.substring(1) : line).trim().split(" ");
        ICommand command = commands.get(words[0]);
        String error;
        if (command == null) {
            error = "Unknown command. Try /help for a list of commands";
        } else if (!command.func_184882_a(server, sender)) {
            error = "You do not have permission to use this command.";
        } else {
            try {
                command.func_184881_a(server, sender, Arrays.copyOfRange(words, 1, words.length));
                return 1;
            } catch (CommandException e) {
                error = e.getMessage();
            }
        }
        sender.func_145747_a(new TextComponentString(TextFormatting.RED + error));
        return 0;
    }

    /** Completes the command name, or hands the arguments to the command. */
    public List<String> func_180524_a(ICommandSender sender, String input, BlockPos pos) {
        String[] words = (input.startsWith("/") ? input.substring(1) : input).split(" ", -1);
        if (words.length == 1) {
            List<String> names = new ArrayList<>();
            for (ICommand c : commands.values()) {
                if (c.func_184882_a(server, sender)) names.add(c.func_71517_b());
            }
            return CommandBase.func_71530_a(words, names.toArray(new String[0]));
        }
        ICommand command = commands.get(words[0]);
        if (command == null || !command.func_184882_a(server, sender)) return Collections.emptyList();
        return command.func_184883_a(server, sender, Arrays.copyOfRange(words, 1, words.length), pos);
    }

    /** Vanilla /pardon <name> and /pardon-ip <address>: lift a native name or IP ban. */
    private static class CommandPardon extends CommandBase {

        private final boolean ip;

        CommandPardon(boolean ip) { this.ip = ip; }

        public String func_71517_b() { return ip ? "pardon-ip" : "pardon"; }
        public String func_71518_a(ICommandSender sender) { return "/" + func_71517_b() + (ip ? " <address>" : " <name>"); }
        public int func_82362_a() { return 3; }

        public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
            if (args.length != 1) throw new WrongUsageException(func_71518_a(sender));
            PlayerList list = server.func_184103_al();
            Map<String, ?> bans = ip ? list.func_72363_f().entries : list.func_152608_h().entries;
            if (bans.remove(ip ? args[0] : args[0].toLowerCase()) == null) throw new CommandException("Could not unban " + args[0]);
            sender.func_145747_a(new TextComponentString("Unbanned " + args[0]));
        }
    }
}
