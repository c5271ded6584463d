/*
 * Sets whether a player receives tpa requests. A sender that is not a player gets a
 * CommandException. If tpa is switched off in TpaConfig, the player gets only a message. Otherwise
 * TpaManager stores the flag under the player's UUID and the player gets a confirmation.
 */
package dragon.api.tpa.command;

import dragon.api.tpa.TpaConfig;
import dragon.api.tpa.TpaManager;
import dragon.api.tpa.TpaMessages;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

/**
 * Stop receiving tpa requests command; CommandTpaon is the same with disabled false.
 */
public class CommandTpaoff extends CommandBase {

    /**
     * True here and false when CommandTpaon uses the protected constructor; this one value picks
     * the name, the stored flag and the confirmation text.
     */
    private final boolean disabled;

    public CommandTpaoff() {
        this(true);
    }

    protected CommandTpaoff(boolean disabled) {
        this.disabled = disabled;
    }

    public String func_71517_b() {
        return disabled ? TpaConfig.cmdTpaoff : TpaConfig.cmdTpaon;
    }

    public String func_71518_a(ICommandSender sender) {
        return "/" + func_71517_b();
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

        EntityPlayerMP player = (EntityPlayerMP) sender;

        // With the feature off, the player's stored flag is left unchanged.
        if(!TpaConfig.enabled) {
            TpaMessages.send(player, TpaConfig.msgTpaFeatureDisabled);
            return;
        }

        // The flag is set to this command's value rather than toggled, so repeating a command only
        // confirms it again.
        TpaManager.setDisabled(player.func_110124_au(), disabled);
        TpaMessages.send(player, disabled ? TpaConfig.msgTpaOffConfirm : TpaConfig.msgTpaOnConfirm);
    }
}
