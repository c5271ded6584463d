/*
 * Lets a request target accept it. The command looks up the pending request keyed by the sender,
 * resolves the requester, and hands both players to TpaManager.beginTeleport. Every path past the
 * lookup removes the request, so it is used up once whether or not the teleport starts.
 */
package dragon.api.tpa.command;

import dragon.api.tpa.TpaConfig;
import dragon.api.tpa.TpaManager;
import dragon.api.tpa.TpaMessages;
import dragon.api.tpa.TpaRequest;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

/**
 * Tpa request accept command
 */
public class CommandTpaccept extends CommandBase {

    public String func_71517_b() {
        return TpaConfig.cmdTpaccept;
    }

    public String func_71518_a(ICommandSender sender) {
        return "/" + TpaConfig.cmdTpaccept;
    }

    public int func_82362_a() {
        return 0;
    }

    public boolean func_184882_a(MinecraftServer server, ICommandSender sender) {
        return true;
    }

    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {

        if(!(sender instanceof EntityPlayerMP)) {
            throw new CommandException("This command can only be used by a player!");
        }

        EntityPlayerMP target = (EntityPlayerMP) sender;

        if(!TpaConfig.enabled) {
            TpaMessages.send(target, TpaConfig.msgTpaFeatureDisabled);
            return;
        }

        TpaRequest request = TpaManager.getRequestFor(target.func_110124_au());
        if(request == null) {
            TpaMessages.send(target, TpaConfig.msgNoPendingRequest);
            return;
        }

        EntityPlayerMP requester = server.func_184103_al().func_177451_a(request.requesterUuid);
        // If the requester is not found, the stale request is cleared and the target sees the same
        // message as when nothing was pending.
        if(requester == null) {
            TpaManager.removeRequest(target.func_110124_au());
            TpaMessages.send(target, TpaConfig.msgNoPendingRequest);
            return;
        }

        // The requester is checked for mounting again at accept time. If they are mounted, both
        // players are told, and the request is dropped rather than kept for another try.
        if(TpaManager.isMounted(requester)) {
            TpaManager.removeRequest(target.func_110124_au());
            TpaMessages.send(requester, TpaConfig.msgMustDismount);
            TpaMessages.send(target, TpaConfig.msgMustDismount);
            return;
        }

        // The request is removed before beginTeleport, so a repeated accept finds no request.
        TpaManager.removeRequest(target.func_110124_au());
        TpaManager.beginTeleport(server, requester, target);
    }
}
