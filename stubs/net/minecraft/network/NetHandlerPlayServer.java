// Stand-in for Minecraft's NetHandlerPlayServer (host program, not rebuilt): a player's connection.
package net.minecraft.network;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.Console;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.fml.common.FMLCommonHandler;

public class NetHandlerPlayServer {

    public final EntityPlayerMP field_147369_b;

    public NetHandlerPlayServer(EntityPlayerMP player) {
        field_147369_b = player;
    }

    /** Sets position and rotation. */
    public void func_147364_a(double x, double y, double z, float yaw, float pitch) {
        EntityPlayerMP p = field_147369_b;
        p.field_70165_t = x;
        p.field_70163_u = y;
        p.field_70161_v = z;
        p.field_70177_z = yaw;
        p.field_70125_A = pitch;
        Console.out.println("[moved " + p.func_70005_c_() + "] " + x + " " + y + " " + z + " " + p.field_71093_bK);
    }

    /** Kicks the player, who then leaves the server. */
    public void func_194028_b(ITextComponent reason) {
        Console.print("kicked " + field_147369_b.func_70005_c_(), reason);
        FMLCommonHandler.instance().getMinecraftServerInstance().func_184103_al().logout(field_147369_b);
    }
}
