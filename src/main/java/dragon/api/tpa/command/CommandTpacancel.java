/*
 * Lets the player who received a teleport request turn it down. The sender is treated as the
 * target, and their pending request is looked up and removed through TpaManager. If the requester
 * can still be found, they are told the request was rejected.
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
 * Tpa request cancel command
 */
public class CommandTpacancel extends CommandBase {

    public String func_71517_b() {
        return TpaConfig.cmdTpacancel;
    }

    public String func_71518_a(ICommandSender sender) {
        return "/" + TpaConfig.cmdTpacancel;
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

        // The lookup is keyed by the sender, so only the target of a request can cancel it; a
        // requester cannot withdraw their own request with this command.
        TpaRequest request = TpaManager.getRequestFor(target.func_110124_au());
        if(request == null) {
            TpaMessages.send(target, TpaConfig.msgNoPendingRequest);
            return;
        }

        // Removal happens before the requester lookup, so the request is dropped even when the
        // requester is no longer found, and then nobody is notified.
        TpaManager.removeRequest(target.func_110124_au());

        EntityPlayerMP requester = server.func_184103_al().func_177451_a(request.requesterUuid);
        if(requester != null) {
            TpaMessages.send(requester, TpaConfig.msgRequestRejected, TpaMessages.PLAYER, target.func_70005_c_());
        }
    }
}
