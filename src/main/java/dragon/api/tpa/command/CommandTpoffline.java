/*
 * Lets a player move an offline player by name. TpaManager.teleportOfflinePlayer does the work and
 * returns an OfflineResult, and this class only turns that result into a message for the sender.
 * It returns 2 from func_82362_a where the request commands return 0. Unlike them, it does not
 * override func_184882_a to return a constant true.
 */
package dragon.api.tpa.command;

import dragon.api.tpa.TpaConfig;
import dragon.api.tpa.TpaManager;
import dragon.api.tpa.TpaMessages;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

/**
 * Offline player teleport command for operators.
 */
public class CommandTpoffline extends CommandBase {

    public String func_71517_b() {
        return TpaConfig.cmdTpoffline;
    }

    public String func_71518_a(ICommandSender sender) {
        return "/" + TpaConfig.cmdTpoffline + " <player>";
    }

    public int func_82362_a() {
        return 2;
    }

    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {

        if(!(sender instanceof EntityPlayerMP)) {
            // Only player senders are accepted, because the sender is passed to the teleport call
            // as op and every outcome is reported back to them.
            throw new CommandException("This command can only be used by a Player!");
        }

        EntityPlayerMP op = (EntityPlayerMP) sender;

        if(!TpaConfig.enabled) {
            TpaMessages.send(op, TpaConfig.msgTpaFeatureDisabled);
            return;
        }

        if(args.length < 1) {
            throw new WrongUsageException(func_71518_a(sender));
        }

        String targetName = args[0];

        // The name is passed exactly as typed, and the same string is echoed in every reply.
        TpaManager.OfflineResult result = TpaManager.teleportOfflinePlayer(server, op, targetName);

        switch(result) {
            case SUCCESS:
                TpaMessages.send(op, TpaConfig.msgTpOfflineSuccess, TpaMessages.PLAYER, targetName);
                break;

            case TARGET_ONLINE:
                TpaMessages.send(op, TpaConfig.msgTpOfflineTargetOnline, TpaMessages.PLAYER, targetName);
                break;

            case UNKNOWN_PLAYER:
                TpaMessages.send(op, TpaConfig.msgTpOfflineUnknownPlayer, TpaMessages.PLAYER, targetName);
                break;

            // Any OfflineResult value other than the three named above falls through to the
            // generic error message.
            default:
                TpaMessages.send(op, TpaConfig.msgTpOfflineError, TpaMessages.PLAYER, targetName);
                break;
        }
    }

    /**
     * No suggestions are offered for any argument position, unlike the request command, which
     * completes its first argument.
     */
    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, @Nullable BlockPos pos) {
        // No tab completion for offline player names.
        return Collections.emptyList();
    }
}
