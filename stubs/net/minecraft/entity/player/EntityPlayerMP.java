// Stand-in for Minecraft's EntityPlayerMP (host program, not rebuilt): a connected player, whose
// chat and action bar are printed by the console.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.Entity;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.Console;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.fml.common.FMLCommonHandler;

public class EntityPlayerMP extends EntityPlayer implements ICommandSender {

    public final NetHandlerPlayServer field_71135_a = new NetHandlerPlayServer(this);
    private final String ip;
    private final int opLevel;

    public EntityPlayerMP(GameProfile profile, String ip, int opLevel) {
        super(profile);
        this.ip = ip;
        this.opLevel = opLevel;
    }

    public String func_71114_r() { return ip; }

    /** Changes dimension through the world's default teleporter, which builds a portal where the player lands. */
    public void func_184204_a(int dimension) {
        changeDimension(dimension, (world, entity, yaw) -> Console.out.println("[portal built] "
                + field_70165_t + " " + field_70163_u + " " + field_70161_v + " " + dimension));
    }

    public Entity changeDimension(int dimension, ITeleporter teleporter) {
        field_71093_bK = dimension;
        teleporter.placeEntity(FMLCommonHandler.instance().getMinecraftServerInstance().func_71218_a(dimension), this, field_70177_z);
        return this;
    }

    public boolean func_70003_b(int permLevel, String commandName) { return opLevel >= permLevel; }

    public void func_145747_a(ITextComponent component) { func_146105_b(component, false); }

    public void func_146105_b(ITextComponent component, boolean actionBar) {
        Console.print((actionBar ? "bar " : "to ") + func_70005_c_(), component);
    }
}
