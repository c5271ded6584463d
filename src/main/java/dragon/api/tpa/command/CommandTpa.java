/*
 * Handles a player's request to teleport to another player. A chain of checks each sends the
 * requester a message and returns early. If all pass, the request is recorded through TpaManager
 * and both sides are notified, with the target told the accept and cancel commands. TpaManager
 * holds the state these checks read, keyed by the value of func_110124_au: cooldowns, targets who
 * have requests disabled, and the one pending request per target.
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
 * Tpa request command
 */
public class CommandTpa extends CommandBase {

    public String func_71517_b() {
        return TpaConfig.cmdTpa;
    }

    public String func_71518_a(ICommandSender sender) {
        return "/" + TpaConfig.cmdTpa + " <player>";
    }

    public int func_82362_a() {
        return 0;
    }

    public boolean func_184882_a(MinecraftServer server, ICommandSender sender) {
        return true;
    }

    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {

        // This check comes first so the cast below cannot fail; any other kind of sender gets an
        // exception instead of a chat message.
        if(!(sender instanceof EntityPlayerMP)) {
            throw new CommandException("This command can only be used by a player!");
        }

        EntityPlayerMP requester = (EntityPlayerMP) sender;

        if(!TpaConfig.enabled) {
            TpaMessages.send(requester, TpaConfig.msgTpaFeatureDisabled);
            return;
        }

        if(args.length < 1) {
            throw new WrongUsageException(func_71518_a(sender));
        }

        String targetName = args[0];

        // The typed name is compared without regard to case and before any lookup, so a player
        // named "Alex" typing "alex" is refused without the target ever being resolved.
        if(targetName.equalsIgnoreCase(requester.func_70005_c_())) {
            TpaMessages.send(requester, TpaConfig.msgCannotTargetSelf);
            return;
        }

        // The cooldown is checked before the target lookup, so a requester still cooling down gets
        // the cooldown message even for a name that matches nobody; a remaining value of 12 is
        // sent as the seconds placeholder.
        long cooldownRemaining = TpaManager.getCooldownRemainingSeconds(requester.func_110124_au());
        if(cooldownRemaining > 0) {
            TpaMessages.send(requester, TpaConfig.msgCooldownActive, TpaMessages.SECONDS, String.valueOf(cooldownRemaining));
            return;
        }

        // A null result means no player by that name was found, and the reply echoes the name as
        // typed.
        EntityPlayerMP target = server.func_184103_al().func_152612_a(targetName);
        if(target == null) {
            TpaMessages.send(requester, TpaConfig.msgPlayerNotFound, TpaMessages.PLAYER, targetName);
            return;
        }

        if(TpaManager.isMounted(requester)) {
            TpaMessages.send(requester, TpaConfig.msgMustDismount);
            return;
        }

        if(TpaManager.isDisabled(target.func_110124_au())) {
            TpaMessages.send(requester, TpaConfig.msgRequestsDisabled, TpaMessages.PLAYER, target.func_70005_c_());
            return;
        }

        // A target holds at most one pending request, so a second requester is turned away instead
        // of replacing the first.
        if(TpaManager.hasPendingRequest(target.func_110124_au())) {
            TpaMessages.send(requester, TpaConfig.msgTargetHasPendingRequest, TpaMessages.PLAYER, target.func_70005_c_());
            return;
        }

        // The request is stored before either message is sent, so the accept or cancel command
        // shown to the target can already find it.
        TpaManager.createRequest(requester, target);

        TpaMessages.send(target, TpaConfig.msgIncomingRequest,
                TpaMessages.PLAYER, requester.func_70005_c_(),
                TpaMessages.ACCEPT_CMD, "/" + TpaConfig.cmdTpaccept,
                TpaMessages.CANCEL_CMD, "/" + TpaConfig.cmdTpacancel);
        TpaMessages.send(requester, TpaConfig.msgRequestSent, TpaMessages.PLAYER, target.func_70005_c_());
    }

    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, @Nullable BlockPos pos) {
        // Only the first argument gets suggestions; any later argument gets an empty list.
        if(args.length == 1) {
            return func_71530_a(args, server.func_71213_z());
        }
        return Collections.emptyList();
    }

    public boolean func_82358_a(String[] args, int index) {
        return index == 0;
    }
}
